/*
 * Collects the string keys used for shared preference entries, so callers name each setting
 * through one constant instead of repeating a literal; nothing here reads or writes preferences
 * itself.
 */
package com.hzy.tvmao.a;

/**
 * sharePreference使用的key，以做区分
 *
 */
public class PrefKeys {
    /**
     * The fields are static but not final, so any code may reassign a key at runtime, and every
     * later lookup through that field then uses the new string.
     */
    public static String  FIRST_ADD_ONLY_ONE_OR_MODEL = "KEY_FIRST_ADD_ONLY_ONE_OR_MODEL"; //第一次用或型号添加
    public static String AUTO_ADD_NUMBER = "KEY_AUTO_ADD_NUMBER";
    public static String CREATE_CHANNEL_FIRST = "KEY_CREATECHANNEL_FIRST";
    public static String LINEUP_PREFER_HD = "KEY_LINEUPSETTING_PREFER_HD"; //优先使用高清节目单
    public static String CREATE_CHANNEL_DIALOG = "KEY_CREATECHANNEL_DIALOG";
    public static String TESTCODE_TIP_NUM = "KEY_TESTCODE_TIP_NUM";
    public static String DEVICE_USED_TVWALL = "KEY_DEVICE_USEDTVWALL";
    public static String UPLOAD_IR_INFO = "KEY_UPLOAD_IRINFO";
    public static String DEVICE_ID = "KEY_DEVICE_ID";
    public static String IMEI = "KEY_IMEI";
    public static String CURRENT_DEVICE = "KEY_CURRENTDEVICE";
    public static String STB_NAME = "KEY_STBNAME";
    /**
     * Unlike most keys this value ends in an underscore, as do several keys further down, so a
     * lookup must match the exact string with the underscore included.
     */
    public static String WIFI_INFO = "KEY_WIFIINFO_";
    /**
     * The keys from here through SAVE_REPLY_DETAIL_VOTE are lowercase and lack the KEY_ prefix;
     * renaming them to match the rest would change the stored key and leave values saved under the
     * old name unreachable.
     */
    public static String FIRST_SHOW_NAME = "first_show_name";//首次显示姓名提示框
    public static String SAVE_COMMENTS = "save_comments";//保存评论内容
    public static String SAVE_REPLY = "save_reply";//保存回复评论内容
    public static String SAVE_COMMENTS_DETAIL = "save_comments_detail";//保存评论实拍图编辑内容
    public static String SAVE_REPLY_DETAIL = "save_reply_detail";//保存回复评论实拍图编辑内容
    public static String SAVE_COMMENTS_DETAIL_VOTE = "save_comments_detail_vote";//保存评论实拍图的投票信息
    public static String SAVE_REPLY_DETAIL_VOTE = "save_reply_detail_vote";//保存回复评论实拍图的投票信息
    public static String LINEUP_EDITED = "KEY_LINEUP_EDITED_"; //节目单是否编辑过
    public static String LINEUP_DEFAULT = "KEY_LINEUP_DEFAULT_"; //节目单是否默认用户
    public static String DEVICE_SELECTED_TAB = "KEY_DEVICE_SELECTEDTAB_"; //设备选取后，底部tab的选中内容设备or频道
    public static String STB_SELECTED_TAB = "KEY_STB_SELECTEDTAB_"; //机顶盒选取后，底部tab的选中内容设备or频道
    public static String AC_MODEL_STATE = "KEY_AC_MODEL_STATE_"; // 该品牌下的的模式
    public static String TVWALL_AIMED_NOTICE = "KEY_TVWALL_AIMED_NOTICE";
    public static String TVWALL_PIC_AIMED_NOTICE = "KEY_TVWALL_PIC_AIMED_NOTICE";
    public static String USER_CREATE_TIME = "KEY_USER_CREATETIME";
    public static String REMOTE_CHANGE_ABLE = "KEY_REMOTE_CHANGE_ABLE_"; // 遥控器是否可切换开关
    public static String TV_FIRST_ADD = "KEY_TV_FIRST_ADD"; // 电视第一次添加
    /**
     * These two use an OP_ prefix rather than KEY_; as with every key here, changing the string
     * loses whatever was already stored under the old one.
     */
    public static String EREA_ID = "OP_EREAID";
    public static String SP_ID = "OP_SPID";
    public static String SHOW_LEAD_PAGE = "KEY_SHOW_LEAD_PAGE"; // 显示引导页
    public static String OPEN_CHOOSE_LINEUP = "KEY_OPEN_CHOOSELINEUP"; // 开启切换节目单
}
