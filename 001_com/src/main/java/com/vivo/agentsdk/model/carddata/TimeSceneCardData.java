/*
 * Card data (type 29) for a titled list of ReminderTaskBean items plus a remind-type string, all
 * read through getters.
 */
package com.vivo.agentsdk.model.carddata;

import com.vivo.agentsdk.model.bean.ReminderTaskBean;

import java.util.ArrayList;

public class TimeSceneCardData extends BaseCardData {
    private String mTimeSceneTitle;

    public ArrayList<ReminderTaskBean> getTimeSceneList() {
        return mArrayList;
    }

    private ArrayList<ReminderTaskBean> mArrayList = new ArrayList<ReminderTaskBean>();

    private String mCardRemindType;

    /**
     * The caller's list replaces the default empty list, so getTimeSceneList returns that same
     * list object, or null if null was passed.
     */
    public TimeSceneCardData(String timeSceneTitle, ArrayList<ReminderTaskBean> arrayList, String cardRemindType) {
        super(29);
        this.mTimeSceneTitle = timeSceneTitle;
        this.mArrayList = arrayList;
        this.mCardRemindType = cardRemindType;
        if ("card_remind".equals(this.mCardRemindType)) {
        }
    }

    public String getTimeSceneTitle() {
        return mTimeSceneTitle;
    }

    public String getCardRemindType() {
        return mCardRemindType;
    }

}
