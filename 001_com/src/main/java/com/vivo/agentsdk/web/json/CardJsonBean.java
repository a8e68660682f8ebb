package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the card title request: code 0 means success, data holds one title per card type.
 */
public class CardJsonBean {

    private int code;
    private List<CardJsonData> data;

    public int getCode() {
        return code;
    }

    public List<CardJsonData> getData() {
        return data;
    }

    public class CardJsonData {
        private int cardType;
        private String cardTitle;

        public int getCardType() {
            return cardType;
        }

        public String getCardTitle() {
            return cardTitle;
        }
    }
}
