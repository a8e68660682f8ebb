/*
 * Extends the app column names with those of a card row, so one set of constants covers both
 * shared columns, such as APP_ID and LAST_USE_TIME, and card ones; CardItem uses them as the keys
 * of its ContentValues and Cursor lookups.
 */
package org.brivirel.vcard.card.persistence;

public class CardColumns extends AppsColumns {
    public static final String CARD_PATH = "cardPath";
    /**
     * Holds the JSON text built by CardItem.toJson; it is the only column that keeps the server
     * id, sign, md5, server icon URL and status.
     */
    public static final String CARD_INFO = "cardInfo";
    public static final String CARD_VERSION = "cardVersion";
    public static final String CARD_MINENGINEVERSION = "minEngineVersion";
    public static final String CARD_HYBRIDPARAM = "hybridParam";
    public static final String CARD_ICONURL = "iconUrl";
    public static final String CARD_DOWNLOADURI = "downloaduri";
    public static final String CARD_HOST = "cardHost";
    public static final String CARD_PACKAGE = "cardPackage";
    public static final String CARD_NAME = "cardName";
    public static final String CARD_DESC = "cardDesc";
    public static final String START_DATE = "startDate";
    public static final String TOTAL_TRAFFIC = "cardTraffic";
    public static final String COUNT_REQUEST = "requestCount";
    public static final String HOST_VERSION = "hostVersion";
    public static final String NETWORK_TYPE = "networkType";
    public static final String EXCEPTION_INFO = "exceptionInfo";
    public static final String EXCEPTION_COUNT = "exceptionCount";
    /**
     * Stored as an int; CardItem.update keeps the old value unless the new one is above zero.
     */
    public static final String CARD_ENABLEFOLD = "enableFold";
}
