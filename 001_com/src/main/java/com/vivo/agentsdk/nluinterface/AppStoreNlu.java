/*
 * Names the app-download and app-search actions and, under each, the slot keys read from its
 * result; the keys "app" and "app_name" repeat the same strings found in GlobalNlu and
 * IManagerNLU.
 */
package com.vivo.agentsdk.nluinterface;

public class AppStoreNlu {
    // 应用下载
    public static final String ACTION_APP_DOWNLOAD = "system.app_download";
    public static final String SLOT_APP = "app";
    public static final String SLOT_APP_STORE = "app_store";
    public static final String SLOT_ID = "id";
    public static final String SLOT_VERSION_CODE = "version_code";
    public static final String SLOT_THIRD_PARAM = "third_param";
    public static final String SLOT_THIRD_ST_PARAM = "third_st_param";
    // 应用搜索
    public static final String ACTION_APP_SEARCH = "system.app_search";
    public static final String SLOT_APP_NAME = "app_name";
    public static final String SLOT_ICON = "icon";
    public static final String SLOT_TH_VERSION = "th_version";
    public static final String SLOT_FILTER_STATUS = "filter_status";

}
