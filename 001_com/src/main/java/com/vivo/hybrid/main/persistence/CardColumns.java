/*
 * Column-name constants for stored card records, extending AppsColumns so callers can reach the
 * inherited column names and these card-specific ones through one class.
 */
package com.vivo.hybrid.main.persistence;

/**
 * Each constant is the exact column key, so changing a value breaks access to rows already stored
 * under the old name.
 */
public class CardColumns extends AppsColumns {
    public static final String CARD_NAME = "cardName";
    public static final String CARD_DESC = "cardDesc";
    public static final String CARD_ICONURL = "iconUrl";
    public static final String CARD_INFO = "cardInfo";
    public static final String CARD_DOWNLOADURI = "downloaduri";
    public static final String CARD_PATH = "cardPath";
    public static final String CARD_VERSION = "cardVersion";
    public static final String CARD_MINENGINEVERSION = "minEngineVersion";
    public static final String CARD_ENABLEFOLD = "enableFold";
    public static final String CARD_HYBRIDPARAM = "hybridParam";
}
