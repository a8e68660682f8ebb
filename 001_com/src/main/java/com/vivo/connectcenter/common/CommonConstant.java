/*
 * Collects shared constants and a few mutable globals for the card code. They cover list item view
 * types, kinds of change notification, card enable states, device connection codes, background and
 * text alpha values, a cache key, and the package, action, permission and extra-key strings used
 * when adding a device. Nothing here computes anything. BaseDevice.getConnectStr maps the
 * CONNECT_STATE_* codes back to readable names, so those codes and that switch must change
 * together.
 */
package com.vivo.connectcenter.common;

import android.content.Context;

public class CommonConstant {
    /**
     * CONTEXT and HOST_CONTEXT are static and not final, and they stay null until some code
     * assigns them. Every reader depends on that assignment having happened first. A Context held
     * in a static field also stays reachable for as long as the class is loaded.
     */
    public static Context CONTEXT;
    public static Context HOST_CONTEXT;

    /**
     * Parent id that marks the top level of the passive function tree;
     * BaseDevice.getRootPassiveFunctionList filters on it.
     */
    public static final String ROOT = "root";

    public static final String LOAD_VIEW_BY_REMOTE = "remote";
    public static final String LOAD_TYPE_BY_LOCAL = "local";

    public static final int VALUE_ON = 1;

    /**
     * Item view type codes. HEADER and FOOTER sit far away from the small EMPTY, ITEM and TITLE
     * values, so none of the five share a number.
     */
    public static final int ITEM_TYPE_EMPTY = -1;
    public static final int ITEM_TYPE_ITEM = 0;
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_HEADER = 1000000;
    public static final int ITEM_TYPE_FOOTER = 9000000;

    /**
     * Kinds of list change to report, each with its own value from 0 to 4 so that code can switch
     * on them.
     */
    public static final int NOTIFY_ITEM_TYPE_NONE = 0;
    public static final int NOTIFY_ITEM_TYPE_INSERT = 1;
    public static final int NOTIFY_ITEM_TYPE_UPDATE = 2;
    public static final int NOTIFY_ITEM_TYPE_DELETE = 3;
    public static final int NOTIFY_ITEM_TYPE_UPDATE_ALL = 4;

    public static final int CARD_STATE_DISABLE = 0;
    public static final int CARD_STATE_ENABLE = 1;
    public static final int CARD_STATE_HIGHLIGHT = 2;

    /**
     * STATE_USING together with STATE_STARTING through STATE_ADDING (1 to 4) form a series
     * separate from the CONNECT_STATE_* codes between them. Both series reuse the same small
     * numbers, so a value must be read against the series it came from.
     */
    public static final int STATE_USING = 1;
    //无连接
    public static final int CONNECT_STATE_NOT_FOUND = 0;
    //搜索中
    public static final int CONNECT_STATE_SEARCHING = 1;
    //搜索失败
    public static final int CONNECT_STATE_SEARCH_FAILED = 2;
    // 未连接
    public static final int CONNECT_STATE_NOT_CONNECTED = 3;
    //连接中
    public static final int CONNECT_STATE_CONNECTING = 4;
    //连接失败
    public static final int CONNECT_STATE_CONNECT_FAILED = 5;
    //已连接
    public static final int CONNECT_STATE_CONNECTED = 6;
    //使用中
    public static final int CONNECT_STATE_USING = 7;
    //投屏异常
    public static final int CONNECT_STATE_CASTING_FAILED = 8;
    public static final int STATE_STARTING = 2;
    public static final int STATE_START_FAIL = 3;
    public static final int STATE_ADDING = 4;

    // Device Card alpha config
    public static float ALPHA_DEVICE_CARD_EXPAND_USING_BG = 0.41f;      // 展开页使用中设备卡片背景透明度
    /**
     * The alpha values are public static but not final. They can be reassigned at run time, and
     * readers see the current value rather than a compile-time constant.
     */
    public static float ALPHA_DEVICE_CARD_EXPAND_MIDDLE_BG = 0.1f;     // 展开页中间区域设备卡片背景透明度

    public static float ALPHA_DEVICE_CARD_HEADER_FOOTER_USING_BG = 1f;  // 使用中状态首尾service卡片背景透明度
    public static float ALPHA_DEVICE_CARD_HEADER_FOOTER_NORMAL_BG = 1f; // 非使用中状态首尾service卡片背景透明度

    public static float ALPHA_DEVICE_CARD_COLLAPSE_USING_BG = 0.9f;     // 折叠页使用中设备卡片背景透明度
    public static float ALPHA_DEVICE_CARD_NORMAL_BG = 0.41f;            // 非折叠页使用中状态设备卡片背景透明度

    public static float ALPHA_DEVICE_CARD_TITLE_TEXT_COLLAPSE_USING = 1f;           // 折叠页使用中设备卡片标题文字透明度
    public static float ALPHA_DEVICE_CARD_TITLE_TEXT_USING = 0.8f;                  // 展开页使用中设备卡片标题文字透明度
    public static float ALPHA_DEVICE_CARD_TITLE_TEXT_ENABLE = 0.8f;                 // enable状态设备卡片标题文字透明度
    public static float ALPHA_DEVICE_CARD_TITLE_TEXT_DISABLE = 0.3f;                // disable状态设备卡片标题文字透明度

    public static final String KEY_SP_CACHE_DEVICE_INFO = "DEVICE_INFO_CACHE";

    public static final String PKG_CONNECT_CENTER = "com.vivo.connbase.connectcenter";

    public static final String SERVICE_ID_ADD_DEVICE = "id_add_device";

    /**
     * Action and permission strings for adding a device; whoever sends and whoever handles the
     * request must use the identical strings.
     */
    public static final String ACTION_ADD_DEVICE = "ACTION_ADD_DEVICE";
    public static final String PERMISSION_ADD_DEVICE = "com.vivo.connbase.connectcenter.ADD_DEVICE";

    /**
     * Extra keys for passing add-device data; each side must read and write the same key strings.
     */
    public static final String KEY_ADD_DEVICE_RESULT = "add_device_result";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_SERVICE_ID = "service_id";
    public static final String KEY_IS_START_ADD = "is_start_add";
    public static final String KEY_FROM = "from";
}
