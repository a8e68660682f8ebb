/*
 * A card of appellation choices: the constructor stores a title and a list of number/appellation
 * pairs and marks the card as needing speech recognition. Each pair is a small nested value class.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.List;

public class AppellationSelectCardData extends BaseCardData {
    /**
     * Public and stored by reference, so the list given to the constructor is the same object
     * callers read back through getListData and can change directly.
     */
    public List<AppellationSelectItemData> mListData;

    public AppellationSelectCardData(String titleText, List<AppellationSelectItemData> listData) {
        super(CARD_APPELLATION_SELECT);
        this.titleText = titleText;
        this.mListData = listData;
        mNeedRecognizeFlag = true;

    }
    public List<AppellationSelectItemData> getListData() {
        return mListData;
    }

    private void setListData(List<AppellationSelectItemData> listData) {
        this.mListData = listData;
    }


    @Override
    public String toString() {
        return "AppellationSelectCardData{" +
                "mNlgText='" + titleText + '}';
    }


    /**
     * Nested value pair; the no-argument constructor leaves both fields null.
     */
    public static class AppellationSelectItemData {
        private String num;
        private String appellation;

        public AppellationSelectItemData() {
        }

        public AppellationSelectItemData(String num, String appellation) {
            this.num = num;
            this.appellation = appellation;
        }

        public String getAppellationNum() {
            return num;
        }
        public String getAppellation() {
            return appellation;
        }

        @Override
        public String toString() {
            return "AppellationSelectCardData{" +
                    "mNum='" + num + "mAppellation='" + appellation + "}";
        }

    }
}
