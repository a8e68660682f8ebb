/*
 * Holds the operation cards fetched from the server, together with the on/off switch for showing
 * them, all as static state. queryOperationCard fetches the cards, skipping the fetch after the
 * first success unless forced. updateCards carries over each card's reported flag, sorts the cards
 * and posts an OperationEvent. reportCards sends exposure reports for the cards a caller passes
 * in.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.OperationEvent;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OperationManager {
    /**
     * Replaced as a whole on each update and set to null after a failed query; readers must handle
     * null.
     */
    private static ArrayList<OperationCardInfo> operationCards = new ArrayList<>();
    /**
     * Set only after a response with code 200, so unforced queries keep fetching until one
     * succeeds.
     */
    private static boolean initialized = false;
    private static boolean operationEnabled = true;
    /**
     * Ascending numeric order of actionType: "1" sorts before "3". A non-numeric actionType makes
     * Integer.parseInt throw during the sort.
     */
    private static Comparator<OperationCardInfo> actionTypeComparator = new Comparator<OperationCardInfo>() {
        public int compare(OperationCardInfo cardInfo1, OperationCardInfo cardInfo2) {
            return Integer.parseInt(cardInfo1.getActionType()) - Integer.parseInt(cardInfo2.getActionType());
        }
    };
    /**
     * Loads the saved switch, defaulting to true when it has never been stored.
     */
    public static void loadOperationEnabled() {
        operationEnabled = SharedPreferencesUtils.getBoolean3("key_home_operation",
                true);
    }

    public static boolean isOperationEnabled() {
        return operationEnabled;
    }

    /**
     * Updates the in-memory flag and persists it under the same key loadOperationEnabled reads.
     */
    public static void setOperationEnabled(boolean enabled) {
        operationEnabled = enabled;
        SharedPreferencesUtils.putBoolean3("key_home_operation",
                operationEnabled);
    }

    /**
     * Unforced calls return at once after a successful fetch. Otherwise a request is sent, and its
     * result either clears the cards or replaces them.
     */
    public static void queryOperationCard(boolean force,String cardType, String cardScene) {
        VHomeLog.logDebug("OperationManager", "[queryOperationCard] force " + force + ", sHasInitData "
                + initialized);
        if (!force && initialized) {
            return;
        }
        RequestHelper.queryOperationCard(new RequestHelper.ResultCallback3<OperationCardInfo>() {
            @Override
            public void onResult(RequestHelper.RequestResult<OperationCardInfo> result) {
                if (VHomeLog.DEBUG_ENABLE) {
                    VHomeLog.logDebug("OperationManager", "[updateInfo.onResponse] result: " + result);
                }
                // On any non-200 code the cards are dropped and observers are still notified, so
                // they can hide stale cards.
                if (result.resultCode != 200) {
                    operationCards = null;
                    RxBus.getInstance().post(new OperationEvent());
                    return;
                }
                initialized = true;
                updateCards(result.data);
            }
        },0, cardType, cardScene);
    }

    /**
     * Synchronized on the class so two responses cannot interleave their merges. A new card takes
     * hasReported from any old card with the same snapshot id, so a card reported before a refresh
     * is not counted as new.
     */
    private static synchronized void updateCards(ArrayList<OperationCardInfo> newCards) {
        ArrayList<OperationCardInfo> oldCards = new ArrayList<>();
        if (operationCards != null) {
            oldCards.addAll(operationCards);
        }
        if (newCards != null) {
            // Without earlier cards there are no flags to carry over, and the new cards keep their
            // own.
            if (oldCards.size() > 0) {
                for (int i = 0; i < newCards.size(); i++) {
                    for (OperationCardInfo cardInfo : oldCards) {
                        if (TextUtils.equals(newCards.get(i).getCardSnapShotId(), cardInfo.getCardSnapShotId())) {
                            newCards.get(i).setReported(cardInfo.hasReported());
                        }
                    }
                }
            }
            // Sorting happens after the flags are copied; a null newCards skips both and simply
            // clears the list.
            Collections.sort(newCards, actionTypeComparator);
        }
        operationCards = newCards;
        RxBus.getInstance().post(new OperationEvent());
    }

    /**
     * Locks the passed list and walks a copy of it. Grade 1 cards are skipped. Page resource "5"
     * uses the operation-card exposure report, and any other card reports each nested card, or
     * itself when it has none.
     */
    public static void reportCards(List<OperationCardInfo> list) {
        if (list != null && list.size() > 0) {
            synchronized (list) {
                List<OperationCardInfo> tempList = new ArrayList<>();
                tempList.addAll(list);
                for (OperationCardInfo card : tempList) {
                    if (card.getGrade() == 1) {
                        continue;
                    }
                    if (TextUtils.equals(card.getPageResource(),"5")) {
                        DataReportHelper.reportOperationCardExposure(card,null);
                    } else {
                        if (!CollectionUtils.isCollectionEmpty(card.getOperationCardInfoList())) {
                            ArrayList<OperationCardInfo> templist = card.getOperationCardInfoList();
                            for (int i = 0; i < templist.size(); i++) {
                                DataReportHelper.reportCardExposure(templist.get(i));
                            }
                        } else {
                            DataReportHelper.reportCardExposure(card);
                        }
                    }
                }
            }
        }
    }

}
