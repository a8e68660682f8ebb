/*
 * Holds hot-search cards and keywords and answers whether newly received data differs from what it
 * holds.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import com.vivo.vhome.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class HotSearchInfo extends BaseInfo {

    /**
     * 数据详情
     */
    private List<StoreSearchCardInfo> cards;

    private String[] searchKeywords;

    public List<StoreSearchCardInfo> getCards() {
        return cards;
    }

    /**
     * Returns the first card, or null when CollectionUtils reports the list empty.
     */
    public StoreSearchCardInfo getCard() {
        if (!CollectionUtils.isCollectionEmpty(cards)) {
            return cards.get(0);
        }
        return null;
    }

    public String[] getSearchKeywords() {
        return searchKeywords;
    }

    /**
     * Two nulls count as unchanged, and one null against a card counts as changed. When both are
     * present, an empty image or URL on the new card is ignored. For example, old id 5 with image
     * a, against new id 5 with an empty image and the same URL, gives false.
     */
    public boolean isCardChange(StoreSearchCardInfo mStoreInfo) {
        StoreSearchCardInfo oldInfo = getCard();
        if (mStoreInfo == null && oldInfo == null) {
            return false;
        }

        if (mStoreInfo != null && oldInfo != null) {
            int cardId = mStoreInfo.getId();
            String cardImg = mStoreInfo.getOperateImg();
            String redirectUrl = mStoreInfo.getRedirectUrl();
            if ((TextUtils.isEmpty(cardImg) || TextUtils.equals(cardImg, oldInfo.getOperateImg()))
                    && (TextUtils.isEmpty(redirectUrl) || TextUtils.equals(redirectUrl, oldInfo.getRedirectUrl()))
                    && cardId == oldInfo.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares with the Arrays.toString form, so the keywords a and b match only the text [a, b].
     */
    public boolean isSearchKeywordsChange(String newkeyword) {
        return !TextUtils.equals(Arrays.toString(searchKeywords), newkeyword);
    }

    @Override
    public String toString() {
        return "HotSearchInfo{" +
                "cards=" + cards +
                ", searchKeywords=" + Arrays.toString(searchKeywords) +
                '}';
    }
}
