/*
 * Holds one hybrid app's record (identity, version, download data, timestamps and flags) and moves
 * it between server JSON, local JSON, a database row and the ContentValues that write that row.
 * The factories build items from an AppInfo, a Cursor, server JSON or local JSON, choose GameItem,
 * WebAppItem or the base class by app type, and then fill fields directly. The update overloads
 * merge newer data into an existing item. toJson feeds the appInfo column in toContentValues, and
 * the Cursor factory reads that column back through generateAppItem(JSONObject), so the key
 * constants must stay in step across these paths.
 */
package com.vivo.hybrid.main.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.List;

import org.brivirel.model.AppInfo;
import org.brivirel.model.SubpackageInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item for apps.
 */
public class AppItem {
    private static final String TAG = "AppItem";

    /**
     * Public keys are shared with other code. All JSON keys here must match across toJson,
     * toLocalJson and both JSON factories, or round trips lose fields.
     */
    public static final String KEY_PKG_NAME = "package_name";
    /**
     * This is the same string as KEY_TITLE, so in any JSON this class writes, the app name and the
     * title share one entry. The later put of mTitle wins, and reading back gives both fields the
     * title.
     */
    public static final String KEY_APP_NAME = "title_zh";
    public static final String KEY_LAST_OPEN_TIME = "last_open_time";
    public static final String KEY_LAST_CHECK_UPDATE_TIME = "last_check_update_time";
    public static final String KEY_CHECK_UPDATE_TYPE = "check_update_type";
    /**
     * Holds TYPE_APP, TYPE_GAME or TYPE_WEBVIEW. Both JSON factories use it to pick the subclass
     * and default to TYPE_APP when it is missing.
     */
    public static final String KEY_TYPE = "appType";
    private static final String KEY_INSTALLED = "isInstalled";
    private static final String KEY_HASUPDATE = "hasUpdate";
    private static final String KEY_NEW_PKG_NAME = "new_package_name";
    private static final String KEY_FLOAT_BUTTON_STYLE = "floatBtn";
    private static final String KEY_ADAPT_PROFILE_SCREEN_TYPE = "screenAdapter";
    /**
     * Only toLocalJson writes this array. On read, SubpackageInfo.parseInfosFromServer parses it
     * against the package name.
     */
    private static final String KEY_SUBPACKAGE = "sub_rpk_list";
    /**
     * Only generateAppItemFromLocal reads this key. The Cursor path takes the updateAppType column
     * instead.
     */
    public static final String KEY_UPDATE_APP_TYPE = "updateAppType";

    private String mPackageName;
    private String mAppName;

    /**
     * -1 means no id yet. update(AppItem) copies the other item's id only while this is still
     * negative.
     */
    private long mId = -1;
    /**
     * 0 means unknown. update(AppItem) copies only positive versions, so a partial record never
     * resets it.
     */
    private int mVersion = 0;
    private String mVersionName;
    private String mTitle;
    private long mSize;

    private String mSign;
    private String mMd5;

    private String mServerIconUrl;
    /**
     * Protected so subclasses and the sample factories can set it. It is read from JSON, merged by
     * update(AppItem), and written back only by toLocalJson, not by toJson.
     */
    protected String mDownloadUrl;
    /**
     * Filled from the soPath key by both JSON factories and written back only by toLocalJson.
     * update(AppItem) does not merge it.
     */
    protected String mPluginDownloadUrl;
    private boolean mSupportStreamDownload = false;
    private String mVivoId;
    private String mVivoKey;
    private String mNewPackageName;
    /**
     * Null when the JSON had no subpackage array. update(AppItem) does not merge it.
     */
    private List<SubpackageInfo> mSubpackageInfo;

    private static final String KEY_ID = "id";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_PLUGIN_DOWNLOAD_URL = "soPath";
    private static final String KEY_SIZE = "size";
    public static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_SUPPORT_STREAM_DOWNLOAD = "isStreamLoad";
    private static final String KEY_TITLE = "title_zh";
    /**
     * Nested object that carries the appId and appKey pair under KEY_VIVO_ID and KEY_VIVO_KEY.
     */
    private static final String KEY_KINFO = "kinfo";
    private static final String KEY_VIVO_ID = "appId";
    private static final String KEY_VIVO_KEY = "appKey";
    /**
     * Holds one of the SERVER_* status codes below.
     */
    private static final String KEY_SERVER_STATUS = "status";
    private static final String KEY_INSTALL_TIME = "install_time";

    /**
     * Zero means unset. The Cursor factory replaces these defaults only with positive column
     * values.
     */
    private long mLastOpenTime = 0;
    private long mLastCheckUpdateTime = 0;
    private long mInstallTime = 0;

    /**
     * Takes one of the OPEN_TIME_UPDATE_* values and starts at -1, the value of
     * OPEN_TIME_UPDATE_NO. Only its getter and setter touch it, and no serialisation path stores
     * it.
     */
    private int mLastOpenTimeUpdateFrom = -1;
    /**
     * update(AppItem) and the Cursor factory accept only non-negative values. Both JSON factories
     * default it to 0.
     */
    private int mFloatButtonStyle = 0;
    /**
     * Holds one of the CHECK_UPDATE_TYPE_* values. It is stored in the JSON and in the
     * checkUpdateType column, and the Cursor factory keeps this default unless the column is
     * positive.
     */
    private int mCheckUpdateType = CHECK_UPDATE_TYPE_INSTALL;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;
    public static final int TYPE_WEBVIEW = 3;

    /**
     * Status codes kept in mServerStatus. 0 is normal, and the negative values mark the other
     * cases.
     */
    public static final int SERVER_STATUS_NORMAL = 0;
    public static final int SERVER_STATUS_SOLDOUT = -1; // *.软件已下架
    public static final int SERVER_STATUS_COMPAT = -2; //您的设备不兼容此软件，暂时不可更新。
    public static final int SERVER_PACKAGE_NOT_EXIST = -3; //软件不存在，更新失败。
    /**
     * Values for mCheckUpdateType.
     */
    public static final int CHECK_UPDATE_TYPE_INSTALL = 1;
    public static final int CHECK_UPDATE_TYPE_SCHEDULE = 2;
    public static final int CHECK_UPDATE_TYPE_FORCE = 3;
    public static final int CHECK_UPDATE_TYPE_QUICK_APP_LAUNCHED = 4;
    public static final int CHECK_UPDATE_TYPE_RECEIVER = 5;
    public static final int CHECK_UPDATE_TYPE_MAIN_PROCESS = 6;

    /**
     * Values for mLastOpenTimeUpdateFrom.
     */
    public static int OPEN_TIME_UPDATE_NO = -1;
    public static int OPEN_TIME_UPDATE_INSTALL = 1;
    public static int OPEN_TIME_UPDATE_LAUNCH = 0;

    private int mServerStatus = SERVER_STATUS_NORMAL;
    /**
     * Written under the screenAdapter key in JSON and as the screenAdapter column. The Cursor
     * factory applies the column only when it is non-negative.
     */
    private int screenAdaptionType = 0;
    /**
     * Set by update(AppInfo) and by generateAppItem(JSONObject). It stays 0 when neither runs, as
     * in generateAppItemFromLocal. The type written to JSON comes from isGame() and isWebApp(),
     * not from this field.
     */
    private int mAppType;
    /**
     * -1 until set. It is written as the updateAppType column and read back from it with no range
     * check.
     */
    private int mUpdateAppType = -1;

    /**
     * Set only by update(AppInfo, boolean) and generateAppItemFromLocal. Only toLocalJson writes
     * it.
     */
    private boolean mInstalled = false;
    /**
     * Stored as 1 or 0 in the hasUpdate column. The Cursor factory turns only 1 into true.
     */
    private boolean mHasUpdate = false;

    /**
     * Package-private factory for the base class. Callers wanting a game or web app use the
     * subclass create methods instead.
     */
    static AppItem create(String pkgName, String appName) {
        return new AppItem(pkgName, appName);
    }

    /**
     * Sets only the two names. Every other field keeps its default until a factory or an update
     * fills it.
     */
    protected AppItem(String pkgName, String appName) {
        mPackageName = pkgName;
        mAppName = appName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed.
     */
    public void setSupportStreamDownload(Boolean supportStreamDownload) {
        this.mSupportStreamDownload = supportStreamDownload;
    }

    public String getAppName() {
        return mAppName;
    }

    public long getId() {
        return mId;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getPluginDownloadUrl() {
        return mPluginDownloadUrl;
    }

    public long getSize() {
        return mSize;
    }

    public String getSign() {
        return mSign;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setLastOpenTime(long lastOpenTime) {
        mLastOpenTime = lastOpenTime;
    }

    public void setInstallTime(long installTime) {
        mInstallTime = installTime;
    }

    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    public void setLastCheckUpdateTime(long lastCheckUpdateTime) {
        mLastCheckUpdateTime = lastCheckUpdateTime;
    }

    public long getLastCheckUpdateTime() {
        return mLastCheckUpdateTime;
    }

    public void setCheckUpdateType(int type) {
        mCheckUpdateType = type;
    }

    public int getCheckUpdateType() {
        return mCheckUpdateType;
    }

    public int getLastOpenTimeUpdateFrom() {
        return mLastOpenTimeUpdateFrom;
    }

    public void setLastOpenTimeUpdateFrom(int openTimeFrom) {
        mLastOpenTimeUpdateFrom = openTimeFrom;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public void setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
    }

    public boolean hasUpdate() {
        return mHasUpdate;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public boolean isSupportStreamDownload() {
        return mSupportStreamDownload;
    }

    public List<SubpackageInfo> getSubpackageInfo() {
        return mSubpackageInfo;
    }

    public void setSubpackageInfo(List<SubpackageInfo> subpackageInfoList) {
        mSubpackageInfo = subpackageInfoList;
    }

    public int getServerStatus() {
        return mServerStatus;
    }

    /**
     * Turns a null url into an empty string so callers always get a value. toJson still writes the
     * raw field.
     */
    public String getServerIconUrl() {
        return mServerIconUrl == null ? "" : mServerIconUrl;
    }

    /**
     * Replaces both values only when both are non-empty. A call with either one empty leaves the
     * old pair as it was, so the id and key always come from the same call.
     */
    public void setVivoId(String vivoId, String vivoKey) {
        if (!TextUtils.isEmpty(vivoId) && !TextUtils.isEmpty(vivoKey)) {
            mVivoId = vivoId;
            mVivoKey = vivoKey;
        }
    }

    public String getVivoId() {
        return mVivoId;
    }

    public String getVivoKey() {
        return mVivoKey;
    }

    public String getNewPackageName() {
        return mNewPackageName;
    }

    public void setNewPackageName(String newPackageName) {
        mNewPackageName = newPackageName;
    }

    public int getFloatButtonStyle() {
        return mFloatButtonStyle;
    }

    public void setFloatButtonStyle(int floatButtonStyle) {
        mFloatButtonStyle = floatButtonStyle;
    }

    public void setScreenAdaptionType(int screenAdaptionType) {
        this.screenAdaptionType = screenAdaptionType;
    }

    public int getScreenAdaptionType() {
        return screenAdaptionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setServerIconUrl(String serverIconUrl) {
        this.mServerIconUrl = serverIconUrl;
    }

    @Override
    public String toString() {
        // Shows only the install state, package, title and icon url.
        return "AppItem{" +
                "mInstalled=" + mInstalled +
                ", mPackageName='" + mPackageName + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mServerIconUrl='" + mServerIconUrl + '\'' +
                '}';
    }

    /**
     * Refreshes title, version code and version name from appInfo and returns true if any of them
     * differed. mInstalled and the app type are set whatever the result. A null appInfo returns
     * false and changes nothing.
     */
    public boolean update(AppInfo appInfo, boolean installed) {
        if (appInfo == null) {
            return false;
        }
        boolean hasUpdate = false;
        mInstalled = installed;

        // An empty current title always counts as a change. For example, a fresh item with a null
        // title returns true even though nothing was compared.
        if (TextUtils.isEmpty(mTitle) || !mTitle.equals(appInfo.getName())) {
            hasUpdate = true;
            mTitle = appInfo.getName();
        }
        if (mVersion != appInfo.getVersionCode()) {
            hasUpdate = true;
            mVersion = appInfo.getVersionCode();
        }
        if (TextUtils.isEmpty(mVersionName) || !mVersionName
                .equals(appInfo.getVersionName())) {
            hasUpdate = true;
            mVersionName = appInfo.getVersionName();
        }
        // Checked in this order, so an AppInfo reporting both quick app and game becomes TYPE_APP.
        // If none match, mAppType keeps its old value.
        if (appInfo.isQuickApp()) {
            mAppType = AppItem.TYPE_APP;
        } else if (appInfo.isWebview()) {
            mAppType = AppItem.TYPE_WEBVIEW;
        } else if (appInfo.isGame()) {
            mAppType = AppItem.TYPE_GAME;
        }
        return hasUpdate;
    }

    /**
     * Reads only the newPackageName key. A missing or empty value leaves the field alone and
     * returns false. appJson must not be null.
     */
    public boolean updateByUpdateAppItem(JSONObject appJson) {
        boolean updated = false;
        String newPkgName = appJson.optString("newPackageName");
        if (!TextUtils.isEmpty(newPkgName)) {
            mNewPackageName = newPkgName;
            updated = true;
        }
        return updated;
    }

    /**
     * Merges another record of the same package into this one. Each field is taken from another
     * only when it is set: a non-empty string, a positive number, or a non-negative float style.
     * This way a partial record doesn't blank existing data. Timestamps, flags, the plugin url and
     * subpackages are not merged. A null argument is ignored, and a different package only logs an
     * error with a stack trace.
     */
    public void update(AppItem another) {
        if (another != null && mPackageName.equals(another.getPackageName())) {
            // The id is kept once assigned. For example, this id 5 and another id 9 keeps 5, while
            // this id -1 takes 9.
            if (mId < 0) {
                mId = another.getId();
            }
            if (another.mVersion > 0) {
                mVersion = another.mVersion;
            }
            if (!TextUtils.isEmpty(another.mVersionName)) {
                mVersionName = another.mVersionName;
            }
            if (!TextUtils.isEmpty(another.mTitle)) {
                mTitle = another.mTitle;
            }
            if (another.mSize > 0) {
                mSize = another.mSize;
            }
            if (!TextUtils.isEmpty(another.mServerIconUrl)) {
                mServerIconUrl = another.mServerIconUrl;
            }
            if (!TextUtils.isEmpty(another.mDownloadUrl)) {
                mDownloadUrl = another.mDownloadUrl;
            }
            if (!TextUtils.isEmpty(another.mSign)) {
                mSign = another.mSign;
            }
            if (!TextUtils.isEmpty(another.mMd5)) {
                mMd5 = another.mMd5;
            }
            if (!TextUtils.isEmpty(another.mVivoId)) {
                mVivoId = another.mVivoId;
            }
            if (!TextUtils.isEmpty(another.mVivoKey)) {
                mVivoKey = another.mVivoKey;
            }
            if (!TextUtils.isEmpty(another.mAppName)) {
                mAppName = another.mAppName;
            }
            if (!TextUtils.isEmpty(another.mNewPackageName)) {
                mNewPackageName = another.mNewPackageName;
            }
            if (another.mFloatButtonStyle >= 0) {
                mFloatButtonStyle = another.mFloatButtonStyle;
            }
            // These three are copied even when another holds defaults. For example, false
            // streaming from a partial record replaces true.
            mSupportStreamDownload = another.mSupportStreamDownload;
            mServerStatus = another.mServerStatus;
            screenAdaptionType = another.screenAdaptionType;
        } else if (another != null) {
            LogUtils.e(TAG, "update, pkg name mismatched, mPackageName = "
                            + mPackageName + ", pkgName = " + another.getPackageName(),
                    new Throwable());
        }
    }

    /**
     * Builds the JSON stored in the appInfo column. It carries no download urls, no kinfo, no
     * subpackages and no install or update flags; those go into separate columns or only into
     * toLocalJson. Null strings are left out, because JSONObject.put removes the key when given
     * null.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, mId);
        json.put(KEY_PKG_NAME, mPackageName);
        json.put(KEY_NEW_PKG_NAME, mNewPackageName);
        json.put(KEY_APP_NAME, mAppName);
        json.put(KEY_VERSION_CODE, mVersion);
        json.put(KEY_VERSION_NAME, mVersionName);
        json.put(KEY_TITLE, mTitle);
        json.put(KEY_SIZE, mSize);
        json.put(KEY_ICON_URL, mServerIconUrl);
        json.put(KEY_SIGN, mSign);
        json.put(KEY_MD5, mMd5);
        json.put(KEY_SUPPORT_STREAM_DOWNLOAD, mSupportStreamDownload);
        json.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        json.put(KEY_LAST_CHECK_UPDATE_TIME, mLastCheckUpdateTime);
        json.put(KEY_CHECK_UPDATE_TYPE, mCheckUpdateType);
        json.put(KEY_INSTALL_TIME, mInstallTime);
        json.put(KEY_SERVER_STATUS, mServerStatus);
        json.put(KEY_FLOAT_BUTTON_STYLE, mFloatButtonStyle);
        json.put(KEY_ADAPT_PROFILE_SCREEN_TYPE, screenAdaptionType);
        // The subclass decides the type. A GameItem gives 2, a subclass whose isWebApp returns
        // true gives 3, and the base class gives 1.
        json.put(KEY_TYPE, isGame() ? TYPE_GAME : (isWebApp() ? TYPE_WEBVIEW : TYPE_APP));
        return json.toString();
    }

    /**
     * Fills the caller's ContentValues with one row's columns, using appId for the package name.
     * If toJson throws, the appInfo column is left out, and the id and key columns are added only
     * when non-empty.
     */
    public void toContentValues(ContentValues contentValues) {
        contentValues.put("appId", mPackageName);

        contentValues.put("newPackageName", mNewPackageName);

        String json = null;
        try {
            json = toJson();
        } catch (JSONException e) {
            LogUtils.e(TAG, "toContentValues exception: ", e);
        }
        if (!TextUtils.isEmpty(json)) {
            contentValues.put("appInfo", json);
        }

        contentValues.put("lastUseTime", mLastOpenTime);
        contentValues
                .put("lastCheckUpdateTime",
                        mLastCheckUpdateTime);
        contentValues.put("checkUpdateType",
                mCheckUpdateType);
        contentValues.put("installTime", mInstallTime);
        // Stored as 1 or 0 because the Cursor factory compares the column with 1.
        contentValues.put("hasUpdate", mHasUpdate ? 1 : 0);
        contentValues.put("updateAppType", mUpdateAppType);
        if (!TextUtils.isEmpty(mVivoId)) {
            contentValues.put("vivoId", mVivoId);
        }
        if (!TextUtils.isEmpty(mVivoKey)) {
            contentValues.put("vivoKey", mVivoKey);
        }
        contentValues
                .put("floatButtonStyle", mFloatButtonStyle);
        contentValues.put("screenAdapter",
                screenAdaptionType);
        contentValues
                .put("supportStreamDownload",
                        mSupportStreamDownload);
    }

    /**
     * Returns null for a null AppInfo or an empty package. Only games get a GameItem. Everything
     * else, web apps included, becomes a base AppItem whose mAppType is then set by update.
     */
    public static AppItem generateAppItem(AppInfo appInfo, boolean installed) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage())) {
            return null;
        }
        AppItem appItem = null;
        if (appInfo.isGame()) {
            appItem = GameItem.create(appInfo.getPackage(), appInfo.getName());
        } else {
            appItem = AppItem.create(appInfo.getPackage(), appInfo.getName());
        }
        appItem.update(appInfo, installed);
        return appItem;
    }

    /**
     * Rebuilds an item from a row written by toContentValues. The appInfo JSON gives the base
     * fields through generateAppItem(JSONObject), and then the columns override them. Returns null
     * when appId is empty, the JSON fails to parse, or the JSON package differs from appId. The
     * cursor must already be on a row.
     */
    public static AppItem generateAppItem(Cursor cursor) {
        String pkg = cursor
                .getString(cursor.getColumnIndex("appId"));

        if (TextUtils.isEmpty(pkg)) {
            LogUtils.d(TAG, "generateAppItem " + pkg + " is empty");
            return null;
        }

        AppItem appItem = null;
        String json = cursor
                .getString(cursor.getColumnIndex("appInfo"));
        try {
            appItem = generateAppItem(new JSONObject(json));
        } catch (JSONException e) {
            LogUtils.e(TAG, "generateAppItem exception: ", e);
        }
        if (appItem == null) {
            return null;
        }

        // Rejects a row whose stored JSON belongs to a different package. For example, appId "a"
        // with JSON package "b" gives null.
        if (!appItem.getPackageName().equals(pkg)) {
            LogUtils.e(TAG, "update, pkg name mismatched, db pkg = "
                            + pkg + ", json pkg = " + appItem.getPackageName());
            return null;
        }

        long lastOpenTime = cursor.getLong(
                cursor.getColumnIndex("lastUseTime"));
        long lastCheckUpdateTime = cursor.getLong(cursor
                .getColumnIndex("lastCheckUpdateTime"));
        int checkUpdateType = cursor.getInt(cursor
                .getColumnIndex("checkUpdateType"));
        long installTime = cursor
                .getLong(cursor.getColumnIndex("installTime"));
        // generateAppItem(JSONObject) doesn't read these keys, so the fields still hold their
        // defaults here. Non-positive columns keep 0 for the times and CHECK_UPDATE_TYPE_INSTALL
        // for the type.
        if (lastOpenTime > 0) {
            appItem.mLastOpenTime = lastOpenTime;
        }
        if (lastCheckUpdateTime > 0) {
            appItem.mLastCheckUpdateTime = lastCheckUpdateTime;
        }
        if (checkUpdateType > 0) {
            appItem.mCheckUpdateType = checkUpdateType;
        }
        if (installTime > 0) {
            appItem.mInstallTime = installTime;
        }

        // Unlike the times, this always overwrites the field. Any value other than 1, such as 0 or
        // 2, gives false.
        boolean hasUpdate = cursor
                .getInt(cursor.getColumnIndex("hasUpdate")) == 1;
        appItem.mHasUpdate = hasUpdate;

        String vivoId = cursor
                .getString(cursor.getColumnIndex("vivoId"));
        if (!TextUtils.isEmpty(vivoId)) {
            appItem.mVivoId = vivoId;
        }

        String vivoKey = cursor
                .getString(cursor.getColumnIndex("vivoKey"));
        if (!TextUtils.isEmpty(vivoKey)) {
            appItem.mVivoKey = vivoKey;
        }

        String newPkg = cursor.getString(
                cursor.getColumnIndex("newPackageName"));
        if (!TextUtils.isEmpty(newPkg)) {
            appItem.mNewPackageName = newPkg;
        }

        // A negative column keeps the style already taken from the JSON.
        int floatStyle = cursor.getInt(cursor
                .getColumnIndex("floatButtonStyle"));
        if (floatStyle >= 0) {
            appItem.mFloatButtonStyle = floatStyle;
        }

        int screenAdaptionType = cursor.getInt(cursor
                .getColumnIndex("screenAdapter"));
        if (screenAdaptionType >= 0) {
            appItem.screenAdaptionType = screenAdaptionType;
        }
        // Taken as read, with no range check.
        appItem.mUpdateAppType = cursor.getInt(
                cursor.getColumnIndex("updateAppType"));
        return appItem;
    }

    /**
     * Parses server or stored JSON. Missing strings come back empty from optString, and numbers
     * default to 0, except the id (-1) and the type (TYPE_APP). The type picks GameItem,
     * WebAppItem or AppItem. Install and update flags and timestamps are not read here.
     */
    public static AppItem generateAppItem(JSONObject appJson) {
        if (appJson == null) {
            return null;
        }
        String pkg = appJson.optString(KEY_PKG_NAME);
        String appName = appJson.optString(KEY_APP_NAME);
        long id = appJson.optLong(KEY_ID, -1);
        int version = appJson.optInt(KEY_VERSION_CODE);
        String title = appJson.optString(KEY_TITLE);
        String url = appJson.optString(KEY_DOWNLOAD_URL);
        String soUrl = appJson.optString(KEY_PLUGIN_DOWNLOAD_URL);
        long size = appJson.optLong(KEY_SIZE);
        String icon = appJson.optString(KEY_ICON_URL);
        String sign = appJson.optString(KEY_SIGN);
        String md5 = appJson.optString(KEY_MD5);
        // The flag is read as an int, and any positive value means streaming is supported.
        int isStreamLoad = appJson.optInt(KEY_SUPPORT_STREAM_DOWNLOAD, 0);
        int serverStatus = appJson.optInt(KEY_SERVER_STATUS, 0);

        String vivoId = null;
        String vivoKey = null;
        // If kinfo holds an empty id or key, that field keeps its previous value, which is null
        // for a new item.
        if (appJson.has(AppItem.KEY_KINFO)) {
            JSONObject jsonKinfo = appJson.optJSONObject(AppItem.KEY_KINFO);
            vivoId = jsonKinfo.optString(KEY_VIVO_ID);
            vivoKey = jsonKinfo.optString(KEY_VIVO_KEY);
        }
        AppItem app;
        int adaptProScreenType = appJson.optInt(KEY_ADAPT_PROFILE_SCREEN_TYPE, 0);
        int type = appJson.optInt(KEY_TYPE, TYPE_APP);
        // Null when the key is missing or not an array, so mSubpackageInfo becomes null too.
        JSONArray subPkgArray = appJson.optJSONArray(KEY_SUBPACKAGE);
        List<SubpackageInfo> subResultInfolist = null;
        if (subPkgArray != null) {
            subResultInfolist = SubpackageInfo.parseInfosFromServer(pkg,
                    subPkgArray.toString());
        }
        if (TYPE_GAME == type) {
            app = GameItem.create(pkg, appName);
        } else if (TYPE_WEBVIEW == type) {
            app = WebAppItem.create(pkg, appName);
        } else {
            app = AppItem.create(pkg, appName);
        }
        app.mId = id;
        app.mVersion = version;
        app.mTitle = title;
        app.mDownloadUrl = url;
        app.mPluginDownloadUrl = soUrl;
        app.mSize = size;
        app.mServerIconUrl = icon;
        app.mSign = sign;
        app.mMd5 = md5;
        app.mServerStatus = serverStatus;
        app.screenAdaptionType = adaptProScreenType;
        app.mAppType = type;
        // Passing null as the fallback keeps a missing version name null rather than an empty
        // string.
        app.mVersionName = appJson.optString(KEY_VERSION_NAME, null);
        if (!TextUtils.isEmpty(vivoId)) {
            app.mVivoId = vivoId;
        }
        if (!TextUtils.isEmpty(vivoKey)) {
            app.mVivoKey = vivoKey;
        }

        if (isStreamLoad > 0) {
            app.mSupportStreamDownload = true;
        } else {
            app.mSupportStreamDownload = false;
        }

        String newPkg = appJson.optString(KEY_NEW_PKG_NAME);
        if (!TextUtils.isEmpty(newPkg)) {
            app.mNewPackageName = newPkg;
        }

        app.mFloatButtonStyle = appJson.optInt(KEY_FLOAT_BUTTON_STYLE, 0);

        // GameItem.update receives the whole JSON again after the shared fields are set.
        if (app instanceof GameItem) {
            ((GameItem) app).update(appJson);
        }
        app.mSubpackageInfo = subResultInfolist;
        return app;
    }

    /**
     * Writes everything toJson writes, plus the install and update flags, the kinfo object, both
     * download urls and the subpackage array, so generateAppItemFromLocal can restore them. It
     * does not write updateAppType.
     */
    public String toLocalJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, mId);
        json.put(KEY_PKG_NAME, mPackageName);
        json.put(KEY_NEW_PKG_NAME, mNewPackageName);
        json.put(KEY_APP_NAME, mAppName);
        json.put(KEY_VERSION_CODE, mVersion);
        json.put(KEY_VERSION_NAME, mVersionName);
        json.put(KEY_TITLE, mTitle);
        json.put(KEY_SIZE, mSize);
        json.put(KEY_ICON_URL, mServerIconUrl);
        json.put(KEY_SIGN, mSign);
        json.put(KEY_MD5, mMd5);
        json.put(KEY_SUPPORT_STREAM_DOWNLOAD, mSupportStreamDownload);
        json.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        json.put(KEY_LAST_CHECK_UPDATE_TIME, mLastCheckUpdateTime);
        json.put(KEY_CHECK_UPDATE_TYPE, mCheckUpdateType);
        json.put(KEY_INSTALL_TIME, mInstallTime);
        json.put(KEY_SERVER_STATUS, mServerStatus);
        json.put(KEY_FLOAT_BUTTON_STYLE, mFloatButtonStyle);
        json.put(KEY_ADAPT_PROFILE_SCREEN_TYPE, screenAdaptionType);
        json.put(KEY_TYPE, isGame() ? TYPE_GAME : (isWebApp() ? TYPE_WEBVIEW : TYPE_APP));
        json.put(KEY_INSTALLED, mInstalled);
        json.put(KEY_HASUPDATE, mHasUpdate);

        // kinfo is always written. When both values are null it is an empty object.
        JSONObject jsonKinfo = new JSONObject();
        jsonKinfo.put(KEY_VIVO_ID, mVivoId);
        jsonKinfo.put(KEY_VIVO_KEY, mVivoKey);
        json.put(KEY_KINFO, jsonKinfo);
        json.put(KEY_DOWNLOAD_URL, mDownloadUrl);
        json.put(KEY_PLUGIN_DOWNLOAD_URL, mPluginDownloadUrl);
        JSONArray jsonSub = SubpackageInfo.toJson(mSubpackageInfo);
        json.put(KEY_SUBPACKAGE, jsonSub);
        return json.toString();
    }

    /**
     * Does the same parsing as generateAppItem(JSONObject), plus the local-only fields. Each local
     * field is applied only when its key is present, so absent keys keep the field defaults.
     * mAppType is not set here.
     */
    public static AppItem generateAppItemFromLocal(JSONObject appJson) {
        if (appJson == null) {
            return null;
        }
        String pkg = appJson.optString(KEY_PKG_NAME);
        String appName = appJson.optString(KEY_APP_NAME);
        long id = appJson.optLong(KEY_ID, -1);
        int version = appJson.optInt(KEY_VERSION_CODE);
        String title = appJson.optString(KEY_TITLE);
        String url = appJson.optString(KEY_DOWNLOAD_URL);
        String soUrl = appJson.optString(KEY_PLUGIN_DOWNLOAD_URL);
        long size = appJson.optLong(KEY_SIZE);
        String icon = appJson.optString(KEY_ICON_URL);
        String sign = appJson.optString(KEY_SIGN);
        String md5 = appJson.optString(KEY_MD5);
        int isStreamLoad = appJson.optInt(KEY_SUPPORT_STREAM_DOWNLOAD, 0);
        int serverStatus = appJson.optInt(KEY_SERVER_STATUS, 0);

        String vivoId = null;
        String vivoKey = null;
        if (appJson.has(AppItem.KEY_KINFO)) {
            JSONObject jsonKinfo = appJson.optJSONObject(AppItem.KEY_KINFO);
            vivoId = jsonKinfo.optString(KEY_VIVO_ID);
            vivoKey = jsonKinfo.optString(KEY_VIVO_KEY);
        }
        AppItem app;
        int adaptProScreenType = appJson.optInt(KEY_ADAPT_PROFILE_SCREEN_TYPE, 0);
        int type = appJson.optInt(KEY_TYPE, TYPE_APP);
        JSONArray subPkgArray = appJson.optJSONArray(KEY_SUBPACKAGE);
        List<SubpackageInfo> subResultInfolist = null;
        if (subPkgArray != null) {
            subResultInfolist = SubpackageInfo.parseInfosFromServer(pkg,
                    subPkgArray.toString());
        }
        if (TYPE_GAME == type) {
            app = GameItem.create(pkg, appName);
        } else if (TYPE_WEBVIEW == type) {
            app = WebAppItem.create(pkg, appName);
        } else {
            app = AppItem.create(pkg, appName);
        }
        app.mId = id;
        app.mVersion = version;
        app.mTitle = title;
        app.mDownloadUrl = url;
        app.mPluginDownloadUrl = soUrl;
        app.mSize = size;
        app.mServerIconUrl = icon;
        app.mSign = sign;
        app.mMd5 = md5;
        app.mServerStatus = serverStatus;
        app.screenAdaptionType = adaptProScreenType;

        // Unlike the server path, a missing key leaves mVersionName at its default of null.
        if (appJson.has(KEY_VERSION_NAME)) {
            app.mVersionName = appJson.optString(KEY_VERSION_NAME);
        }
        if (appJson.has(KEY_INSTALLED)) {
            app.mInstalled = appJson.optBoolean(KEY_INSTALLED);
        }
        if (appJson.has(KEY_HASUPDATE)) {
            app.mHasUpdate = appJson.optBoolean(KEY_HASUPDATE);
        }
        if (appJson.has(KEY_LAST_OPEN_TIME)) {
            app.mLastOpenTime = appJson.optLong(KEY_LAST_OPEN_TIME);
        }
        //最近检查更新时间，取不到有效值时用当前时间作为默认值。
        if (appJson.has(KEY_LAST_CHECK_UPDATE_TIME)) {
            // The fallback applies only when the key exists but isn't a number, because the has()
            // check skips missing keys.
            app.mLastCheckUpdateTime = appJson.optLong(KEY_LAST_CHECK_UPDATE_TIME,
                    System.currentTimeMillis());
        }
        if (appJson.has(KEY_CHECK_UPDATE_TYPE)) {
            app.mCheckUpdateType = appJson.optInt(KEY_CHECK_UPDATE_TYPE,
                    CHECK_UPDATE_TYPE_INSTALL);
        }
        if (appJson.has(KEY_INSTALL_TIME)) {
            app.mInstallTime = appJson.optLong(KEY_INSTALL_TIME);
        }
        if (appJson.has(KEY_UPDATE_APP_TYPE)) {
            app.mUpdateAppType = appJson.optInt(KEY_UPDATE_APP_TYPE);
        }
        if (!TextUtils.isEmpty(vivoId)) {
            app.mVivoId = vivoId;
        }
        if (!TextUtils.isEmpty(vivoKey)) {
            app.mVivoKey = vivoKey;
        }

        if (isStreamLoad > 0) {
            app.mSupportStreamDownload = true;
        } else {
            app.mSupportStreamDownload = false;
        }

        String newPkg = appJson.optString(KEY_NEW_PKG_NAME);
        if (!TextUtils.isEmpty(newPkg)) {
            app.mNewPackageName = newPkg;
        }

        app.mFloatButtonStyle = appJson.optInt(KEY_FLOAT_BUTTON_STYLE, 0);

        if (app instanceof GameItem) {
            ((GameItem) app).update(appJson);
        }
        app.mSubpackageInfo = subResultInfolist;
        return app;
    }

    /**
     * Builds a fixed sample item with only the package, name and download url set.
     */
    public static AppItem testApp() {
        AppItem app = AppItem.create("com.hybrid.demo.sample", "示例应用");
        app.mDownloadUrl =
                "http://172.25.2.114:8088/advertisement/rpks/com.hybrid.demo.sample.rpk";
        return app;
    }

    public static GameItem testGame() {
        GameItem quickgame = GameItem.create("com.application.demo.game", "示例快游戏");
        quickgame.mDownloadUrl = "http://172.25.2.114:8088/advertisement/rpks/"
                + "com.application.demo.game.rpk";
        return quickgame;
    }

    /**
     * The url ends with the given package followed by .rpk. For example, "p" gives a path ending
     * "p.rpk".
     */
    public static GameItem testGame(String pkg) {
        GameItem quickgame = GameItem.create(pkg, "快游戏");
        quickgame.mDownloadUrl = "http://172.25.2.114:8088/advertisement/rpks/" + pkg + ".rpk";
        return quickgame;
    }

    /**
     * Returns 0 when neither update(AppInfo) nor generateAppItem(JSONObject) has set it.
     */
    public int getAppType() {
        return mAppType;
    }

    public int getUpdateAppType() {
        return mUpdateAppType;
    }

    public void setUpdateAppType(int updateAppType) {
        this.mUpdateAppType = updateAppType;
    }

    /**
     * Base items are neither games nor web apps. toJson and toLocalJson derive the stored type
     * from isGame() and isWebApp().
     */
    public boolean isGame() {
        return false;
    }

    /**
     * The base class returns false. A subclass returning true makes toJson and toLocalJson store
     * TYPE_WEBVIEW, unless isGame is also true, since isGame is checked first.
     */
    public boolean isWebApp() {
        return false;
    }
}
