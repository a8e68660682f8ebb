/*
 * Names the columns of a table row that describes an app, as plain string keys, plus the two
 * integer values its update flag takes; through BaseColumns it also carries the standard _ID and
 * _COUNT names.
 */
package org.brivirel.vcard.card.persistence;

import android.provider.BaseColumns;

public class AppsColumns implements BaseColumns {
    public static final String APP_ID = "appId";
    public static final String VIVO_ID = "vivoId";
    public static final String VIVO_KEY = "vivoKey";
    /**
     * The column name is "hasUpdate"; CardItem writes 1 or 0 here and treats only 1 as true when
     * reading.
     */
    public static final String UPDATE_STATE = "hasUpdate";
    public static final String APP_INFO = "appInfo";
    public static final String LAST_USE_TIME = "lastUseTime";
    public static final String INSTALL_TIME = "installTime";
    public static final String NEW_PACKAGE_NAME = "newPackageName";
    public static final String NOTIFY_ALLOW_COMMON = "notifyConmmonAllow";
    public static final String NOTIFY_ALLOW_PUSH = "notifyPushAllow";
    public static final String NOTIFY_ALLOW_ALL = "notifyAllAllow";
    public static final String FLOAT_BUTTON_STYLE = "floatButtonStyle";
    public static final String SCREEN_ADAPTER_TYPE = "screenAdapter";
    public static final String SUPPORT_STREAM_DOWNLOAD = "supportStreamDownload";

    /**
     * NO_UPDATE and HAS_UPDATE match the 0 and 1 that CardItem writes to UPDATE_STATE.
     */
    public static final int NO_UPDATE = 0;
    public static final int HAS_UPDATE = 1;
}
