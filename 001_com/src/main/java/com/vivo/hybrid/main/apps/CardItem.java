/*
 * Holds one card's metadata and converts it between a database row, server JSON and a JSON string.
 * toContentValues writes a row and embeds the fastjson output of toJson in the cardInfo column.
 * generateCardItem(Cursor) rebuilds an item from such a row but keeps that column only as the raw
 * string in mCardInfo, so id, sign, md5, server icon URL and status come back at their defaults.
 * generateCardItem(JSONObject, String) builds an item from a server record. update merges such a
 * record into an existing item field by field, skipping empty strings and non-positive numbers so
 * that blanks never erase stored values.
 */
package com.vivo.hybrid.main.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItem {
    /**
     * Values of the server's "status" key; generateCardItem(JSONObject, String) falls back to
     * SERVER_STATUS_NORMAL when the key is absent.
     */
    public static final int SERVER_STATUS_NORMAL = 0;
    public static final int SERVER_STATUS_SOLDOUT = -1;

    private static final String TAG = "CardItem";

    /**
     * These keys name fields in the server JSON and in the toJson output, which differ from the
     * database column names written by toContentValues and read by generateCardItem(Cursor).
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PKG_NAME = "package_name";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_LAST_OPEN_TIME = "last_open_time";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_SERVER_STATUS = "status";
    private static final String KEY_MINENGINEVERSION = "minEngineVersion";
    private static final String KEY_HYBRIDPARAM = "hybridParam";
    private static final String KEY_ICONURL = "iconUrl";
    private static final String KEY_CARDNAME = "cardName";
    private static final String KEY_APP_NAME = "title_zh";
    private static final String KEY_CARDDESC = "cardDesc";
    private static final String KEY_ENABLEFOLD = "enableFold";
    private static final String KEY_CARD_PATH = "card_path";

    /**
     * -1 marks an id not yet known; update copies the incoming id only while this is negative.
     */
    private long mId;
    private String mPackageName;
    private String mPath;
    private int mVersion;
    /**
     * Raw cardInfo column string as read by generateCardItem(Cursor); nothing in this class parses
     * it or writes it back.
     */
    private String mCardInfo;
    private long mLastOpenTime;
    private long mInstallTime;
    private boolean mHasUpdate;
    private String mDownloadUrl;
    /**
     * Icon URL taken from the server's icon_url key, kept apart from mIconurl, which is serialized
     * under iconUrl and stored in the iconUrl column.
     */
    private String mServerIconUrl;
    private String mSign;
    private String mMd5;
    private int mServerStatus;
    private int mMinEngineVersion;
    private String mHybridparam;
    private String mIconurl;
    private String mCardName;
    private String mCardDesc;
    private int mEnablefold;

    /**
     * Starts with id -1, version 0, zero times and no pending update; the other fields stay null
     * or 0 until a factory, setter or update fills them.
     */
    public CardItem(String pkgName, String path) {
        mId = -1;
        mVersion = 0;
        mLastOpenTime = 0;
        mInstallTime = 0;
        mHasUpdate = false;
        mPackageName = pkgName;
        mPath = path;
    }

    public long getId() {
        return mId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPath() {
        return mPath;
    }

    public int getVersion() {
        return mVersion;
    }

    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public String getSign() {
        return mSign;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getServerIconUrl() {
        return mServerIconUrl;
    }

    public int getServerStatus() {
        return mServerStatus;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public void setHasUpdate(boolean mHasUpdate) {
        this.mHasUpdate = mHasUpdate;
    }

    public void setVersion(int mVersion) {
        this.mVersion = mVersion;
    }

    public void setLastOpenTime(long mLastOpenTime) {
        this.mLastOpenTime = mLastOpenTime;
    }

    public void setInstallTime(long mInstallTime) {
        this.mInstallTime = mInstallTime;
    }

    public void setMinEngineVersion(int mMinEngineVersion) {
        this.mMinEngineVersion = mMinEngineVersion;
    }

    public void setHybridparam(String mHybridparam) {
        this.mHybridparam = mHybridparam;
    }

    public void setIconurl(String mIconurl) {
        this.mIconurl = mIconurl;
    }

    public void setCardName(String mCardName) {
        this.mCardName = mCardName;
    }

    public void setCardDesc(String mCardDesc) {
        this.mCardDesc = mCardDesc;
    }

    public void setEnablefold(int mEnablefold) {
        this.mEnablefold = mEnablefold;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    /**
     * Fills the caller's ContentValues with this item's columns and leaves entries under other
     * keys alone. cardInfo is written only when toJson yields a non-empty string. The boolean
     * mHasUpdate is stored as 1 or 0, matching the "== 1" check when the row is read back.
     */
    public void toContentValues(ContentValues value) {
        value.put("appId", mPackageName);
        value.put("cardPath", mPath);
        String cardInfo = toJson();
        if (!TextUtils.isEmpty(cardInfo)) {
            value.put("cardInfo", cardInfo);
        }
        value.put("lastUseTime", mLastOpenTime);
        value.put("cardVersion", mVersion);
        value.put("installTime", mInstallTime);
        value.put("hasUpdate", mHasUpdate ? 1 : 0);
        value.put("minEngineVersion", mMinEngineVersion);
        value.put("hybridParam", mHybridparam);
        value.put("iconUrl", mIconurl);
        value.put("cardName", mCardName);
        value.put("cardDesc", mCardDesc);
        value.put("enableFold", mEnablefold);
        value.put("downloaduri", mDownloadUrl);
    }

    /**
     * Rebuilds an item from the cursor's current row and returns null when appId is null or empty;
     * columns are looked up by name, so their order in the projection does not matter.
     */
    public static CardItem generateCardItem(Cursor c) {
        String appId = c.getString(c.getColumnIndex("appId"));
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        String cardPath = c.getString(c.getColumnIndex("cardPath"));
        CardItem appItem = new CardItem(appId, cardPath);
        appItem.mCardInfo = c.getString(c.getColumnIndex("cardInfo"));
        appItem.mVersion = c.getInt(c.getColumnIndex("cardVersion"));
        long lastOpenTime = c
                .getLong(c.getColumnIndex("lastUseTime"));
        long installTime = c
                .getLong(c.getColumnIndex("installTime"));
        // Non-positive times keep the constructor's 0, so a stored -5 is read back as 0.
        if (lastOpenTime > 0) {
            appItem.mLastOpenTime = lastOpenTime;
        }
        if (installTime > 0) {
            appItem.mInstallTime = installTime;
        }
        appItem.mHasUpdate = c.getInt(c.getColumnIndex("hasUpdate")) == 1;
        appItem.mMinEngineVersion = c
                .getInt(c.getColumnIndex("minEngineVersion"));
        appItem.mHybridparam = c.getString(c.getColumnIndex("hybridParam"));
        appItem.mIconurl = c.getString(c.getColumnIndex("iconUrl"));
        appItem.mCardDesc = c.getString(c.getColumnIndex("cardDesc"));
        appItem.mCardName = c.getString(c.getColumnIndex("cardName"));
        appItem.mEnablefold = c.getInt(c.getColumnIndex("enableFold"));
        appItem.mDownloadUrl = c.getString(c.getColumnIndex("downloaduri"));
        return appItem;
    }

    public static CardItem generateCardItem(JSONObject jsonObject) throws JSONException {
        return null;
    }

    /**
     * Builds an item from one server record; the path comes from the caller, not from the JSON.
     * getString throws JSONException when package_name is absent, but the other keys are optional:
     * a missing id gives -1, version and status give 0, and strings give "", which update later
     * treats as empty and skips.
     */
    public static CardItem generateCardItem(JSONObject jsonObject, String path)
            throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        String pkgName = jsonObject.getString(KEY_PKG_NAME);
        long id = jsonObject.optLong(KEY_ID, -1);
        int version = jsonObject.optInt(KEY_VERSION_CODE);
        String downloadUrl = jsonObject.optString(KEY_DOWNLOAD_URL);
        String iconUrl = jsonObject.optString(KEY_ICON_URL);
        String sign = jsonObject.optString(KEY_SIGN);
        String md5 = jsonObject.optString(KEY_MD5);
        int status = jsonObject.optInt(KEY_SERVER_STATUS, SERVER_STATUS_NORMAL);
        CardItem appItem = new CardItem(pkgName, path);
        appItem.mId = id;
        appItem.mVersion = version;
        appItem.mDownloadUrl = downloadUrl;
        appItem.mServerIconUrl = iconUrl;
        appItem.mSign = sign;
        appItem.mMd5 = md5;
        appItem.mServerStatus = status;
        return appItem;
    }

    /**
     * Merges another item into this one. A differing package name or path is only logged, with a
     * Throwable to capture the call stack, and the merge still goes ahead. Last open time, install
     * time, the update flag and server status are never copied.
     */
    public void update(CardItem cardItem) {
        if (cardItem == null) {
            return;
        }
        if (!mPackageName.equals(cardItem.getPackageName())) {
            LogUtils.e(TAG,
                    "update card item, pkg name mismatched, mPackageName = "
                            + mPackageName
                            + ", pkgName = " + cardItem.getPackageName(),
                    new Throwable());
        }
        if (!mPath.equals(cardItem.getPath())) {
            LogUtils.e(TAG,
                    "update card item, path name mismatched, mPath = " + mPath
                            + ", pkgName = " + cardItem.getPath(),
                    new Throwable());
        }
        if (mId < 0) {
            mId = cardItem.getId();
        }
        // Only positive numbers replace current ones: an incoming version 0 keeps a current
        // version 3, while 5 replaces it. By the same rule, update can never reset
        // mMinEngineVersion or mEnablefold back to 0.
        if (cardItem.mVersion > 0) {
            mVersion = cardItem.mVersion;
        }
        // Null or empty strings keep the current value, so a server record lacking download_url
        // leaves the stored URL in place.
        if (!TextUtils.isEmpty(cardItem.mServerIconUrl)) {
            mServerIconUrl = cardItem.mServerIconUrl;
        }
        if (!TextUtils.isEmpty(cardItem.mDownloadUrl)) {
            mDownloadUrl = cardItem.mDownloadUrl;
        }
        if (!TextUtils.isEmpty(cardItem.mSign)) {
            mSign = cardItem.mSign;
        }
        if (!TextUtils.isEmpty(cardItem.mMd5)) {
            mMd5 = cardItem.mMd5;
        }
        if (cardItem.mMinEngineVersion > 0) {
            mMinEngineVersion = cardItem.mMinEngineVersion;
        }
        if (!TextUtils.isEmpty(cardItem.mHybridparam)) {
            mHybridparam = cardItem.mHybridparam;
        }
        if (!TextUtils.isEmpty(cardItem.mIconurl)) {
            mIconurl = cardItem.mIconurl;
        }
        if (!TextUtils.isEmpty(cardItem.mCardName)) {
            mCardName = cardItem.mCardName;
        }
        if (!TextUtils.isEmpty(cardItem.mCardDesc)) {
            mCardDesc = cardItem.mCardDesc;
        }
        if (cardItem.mEnablefold > 0) {
            mEnablefold = cardItem.mEnablefold;
        }
    }

    /**
     * Serializes the fields with fastjson under the KEY_ names. Both icon URLs appear: the server
     * icon under icon_url and mIconurl under iconUrl. The card path, mCardInfo and mHasUpdate are
     * left out.
     */
    public String toJson() {
        com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
        ret.put(KEY_ID, mId);
        ret.put(KEY_PKG_NAME, mPackageName);
        ret.put(KEY_VERSION_CODE, mVersion);
        ret.put(KEY_ICON_URL, mServerIconUrl);
        ret.put(KEY_SIGN, mSign);
        ret.put(KEY_MD5, mMd5);
        ret.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        ret.put(KEY_INSTALL_TIME, mInstallTime);
        ret.put(KEY_SERVER_STATUS, mServerStatus);
        ret.put(KEY_MINENGINEVERSION, mMinEngineVersion);
        ret.put(KEY_HYBRIDPARAM, mHybridparam);
        ret.put(KEY_ICONURL, mIconurl);
        ret.put(KEY_CARDNAME, mCardName);
        ret.put(KEY_CARDDESC, mCardDesc);
        ret.put(KEY_ENABLEFOLD, mEnablefold);
        ret.put(KEY_DOWNLOAD_URL, mDownloadUrl);
        return ret.toString();
    }

    /**
     * Debug text only; package name and path are appended with no separator, giving for example
     * "CardItem:com.example/card,3,null" when the download URL is unset.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CardItem");
        builder.append(":");
        builder.append(mPackageName);
        builder.append(mPath);
        builder.append(",");
        builder.append(mVersion);
        builder.append(",");
        builder.append(mDownloadUrl);
        return builder.toString();
    }
}
