/*
 * Column names and stored flag values for the apps table. The _ID column from BaseColumns serves
 * as the table's autoincrement key.
 */
package com.vivo.hybrid.main.persistence;

import android.provider.BaseColumns;

/**
 * 所有APP信息
 **/
public class AppsColumns implements BaseColumns {

    public static final String APP_ID = "appId";
    public static final String APP_INFO = "appInfo";
    /**
     * The column is named hasUpdate and holds HAS_UPDATE or NO_UPDATE.
     */
    public static final String UPDATE_STATE = "hasUpdate";
    public static final String LAST_USE_TIME = "lastUseTime";
    public static final String INSTALL_TIME = "installTime";

    /* 上次检查更新的时间 */
    public static final String LAST_CHECK_UPDATE_TIME = "lastCheckUpdateTime";
    /**
     * Set together with the update flag by AppsModel.updateAppCheckTime when a package has an
     * update.
     */
    public static final String CHECK_UPDATE_TYPE = "checkUpdateType";

    /* 更新类型 */
    public static final String UPDATE_APPTYPE = "updateAppType";
    public static final String NEW_PACKAGE_NAME = "newPackageName";

    /**
     * Values written to UPDATE_STATE. AppsModel.updateAppUpdateState maps true to 1 and false to
     * 0.
     */
    public static final int HAS_UPDATE = 1;
    public static final int NO_UPDATE = 0;

    public static final String VIVO_ID = "vivoId";
    public static final String VIVO_KEY = "vivoKey";

    /* 通知相关权限控制 */
    public static final String NOTIFY_ALLOW_ALL = "notifyAllAllow";
    public static final String NOTIFY_ALLOW_PUSH = "notifyPushAllow";
    public static final String NOTIFY_ALLOW_COMMON = "notifyConmmonAllow";

    public static final String FLOAT_BUTTON_STYLE = "floatButtonStyle";

    public static final String SCREEN_ADAPTER_TYPE = "screenAdapter";

    public static final String SUPPORT_STREAM_DOWNLOAD = "supportStreamDownload";
}
