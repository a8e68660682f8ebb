/*
 * Holds shared string keys, intent action and extra names, a URI prefix and a message code for the
 * card code; it has no behaviour of its own.
 */
package org.brivirel.card.support;

/**
 * Constants used for Card
 */
public class CardConstants {
    public static final String CARD_URL = "cardUrl";
    public static final String DOWNLOADURL = "downloadUrl";
    public static final String RPK_NAME = "rpkName";
    public static final String VERSION_CODE = "versionCode";
    public static final String CODE = "hybrid_code";

    /**
     * Scheme and host prefix that ends with a slash.
     */
    public static final String HAP_CARD = "hap://card/";
    public static final String RPK_CARDPATH = "rpkCardPath";
    public static final int CARD_UI_MSG = 1001;
    /**
     * The extra and action names below are fully qualified strings under the org.brivirel prefix.
     */
    public static final String EXTRA_PACKAGE = "org.brivirel.extra.PACKAGE";
    public static final String EXTRA_PLATFORM = "org.brivirel.extra.PLATFORM";
    public static final String ACTION_PACKAGE_PACKAGE_ADDED = "org.brivirel.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_PACKAGE_REMOVED = "org.brivirel.action.PACKAGE_REMOVED";
    public static final String ACTION_PACKAGE_PACKAGE_UPDATED = "org.brivirel.action.PACKAGE_UPDATED";
}
