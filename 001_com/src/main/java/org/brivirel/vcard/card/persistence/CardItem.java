/*
 * Models one card and converts it between three forms: a row in the card table read through a
 * Cursor, the ContentValues written back to it, and JSON from a server or produced by toJson.
 * generateCardItem builds an instance from a cursor row or from server JSON, update merges a
 * second instance into this one field by field, and toContentValues serializes the result for
 * storage. Server data such as the id, sign and md5 has no column of its own and survives a save
 * only inside the CARD_INFO JSON.
 */
package org.brivirel.vcard.card.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.brivirel.card.sdk.utils.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CardItem {
    /**
     * Default for the status field when the server JSON has no "status" key.
     */
    public static final int SERVER_STATUS_NORMAL = 0;
    public static final int SERVER_STATUS_SOLDOUT = -1; // 下架

    /**
     * Keys read from server JSON by generateCardItem(JSONObject, String); toJson writes the same
     * names, so its output carries those fields under keys that parser reads.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PKG_NAME = "package_name";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_APP_NAME = "title_zh";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_MD5 = "md5";

    /**
     * Keys written only by toJson; KEY_ICONURL carries mIconurl while KEY_ICON_URL carries
     * mServerIconUrl, so the two icons are kept apart.
     */
    private static final String KEY_LAST_OPEN_TIME = "last_open_time";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_CARD_PATH = "card_path";
    private static final String KEY_SERVER_STATUS = "status";
    private static final String KEY_MINENGINEVERSION = "minEngineVersion";
    private static final String KEY_HYBRIDPARAM = "hybridParam";
    private static final String KEY_ICONURL = "iconUrl";
    private static final String KEY_CARDNAME = "cardName";
    private static final String KEY_CARDDESC = "cardDesc";
    private static final String KEY_ENABLEFOLD = "enableFold";

    private static final String TAG = "CardItem";
    private String mPackageName;
    private String mPath;

    /**
     * -1 means no server id yet; update fills it only while it is still negative.
     */
    private long mId = -1;

    /**
     * 0 means unknown; update replaces it only with a positive version.
     */
    private int mVersion = 0;
    private String mDownloadUrl;
    private String mServerIconUrl;
    private String mSign;
    private String mMd5;

    /**
     * 0 means not recorded; the cursor reader keeps 0 for stored values that are 0 or negative.
     */
    private long mLastOpenTime = 0;
    private long mInstallTime = 0;

    private int mServerStatus;

    private boolean mHasUpdate = false;
    /**
     * Raw CARD_INFO text, set only by the cursor reader; toContentValues writes a fresh toJson
     * result instead of this.
     */
    private String mCardInfo;

    private int mMinEngineVersion;
    private String mHybridparam;
    private String mIconurl;
    private String mCardName;
    private String mCardDesc;
    private int mEnablefold;

    public CardItem(String pkgName, String path) {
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

    public void setHasUpdate(boolean hasUpdate) {
        this.mHasUpdate = hasUpdate;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public void setLastOpenTime(long lastOpenTime) {
        mLastOpenTime = lastOpenTime;
    }

    public void setInstallTime(long installTime) {
        mInstallTime = installTime;
    }

    public void setMinEngineVersion(int minEngineVersion) {
        mMinEngineVersion = minEngineVersion;
    }

    public void setHybridparam(String hybridparam) {
        mHybridparam = hybridparam;
    }

    public void setIconurl(String iconurl) {
        mIconurl = iconurl;
    }

    public void setCardName(String cardName) {
        mCardName = cardName;
    }

    public void setCardDesc(String cardDesc) {
        mCardDesc = cardDesc;
    }

    public void setEnablefold(int enablefold) {
        mEnablefold = enablefold;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * Fills the caller's ContentValues with this card's columns; APP_ID receives the package name,
     * the JSON is put only when non-empty, and mHasUpdate becomes 1 or 0 to match the reader's
     * test for exactly 1.
     */
    public void toContentValues(ContentValues values) {
        values.put(CardColumns.APP_ID, mPackageName);
        values.put(CardColumns.CARD_PATH, mPath);
        String cardInfo = toJson();
        if (!TextUtils.isEmpty(cardInfo)) {
            values.put(CardColumns.CARD_INFO, cardInfo);
        }
        values.put(CardColumns.LAST_USE_TIME, mLastOpenTime);
        values.put(CardColumns.CARD_VERSION, mVersion);
        values.put(CardColumns.INSTALL_TIME, mInstallTime);
        values.put(CardColumns.UPDATE_STATE, mHasUpdate ? 1 : 0);
        values.put(CardColumns.CARD_MINENGINEVERSION, mMinEngineVersion);
        values.put(CardColumns.CARD_HYBRIDPARAM, mHybridparam);
        values.put(CardColumns.CARD_ICONURL, mIconurl);
        values.put(CardColumns.CARD_NAME, mCardName);
        values.put(CardColumns.CARD_DESC, mCardDesc);
        values.put(CardColumns.CARD_ENABLEFOLD, mEnablefold);
        values.put(CardColumns.CARD_DOWNLOADURI, mDownloadUrl);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first. Returns
     * null when the package name is null or empty, so callers must handle that for such rows.
     * Sign, md5, status and the server icon are not restored from columns, and mId stays -1.
     */
    public static CardItem generateCardItem(Cursor cursor) {
        String pkgName = cursor.getString(cursor.getColumnIndex(CardColumns.APP_ID));
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        String path = cursor.getString(cursor.getColumnIndex(CardColumns.CARD_PATH));

        CardItem item = new CardItem(pkgName, path);
        item.mCardInfo = cursor.getString(cursor.getColumnIndex(CardColumns.CARD_INFO));
        item.setVersion(cursor.getInt(cursor.getColumnIndex(CardColumns.CARD_VERSION)));

        long lastOpenTime = cursor.getLong(cursor.getColumnIndex(CardColumns.LAST_USE_TIME));
        long installTime = cursor.getLong(cursor.getColumnIndex(CardColumns.INSTALL_TIME));
        // Non-positive times leave the default of 0, e.g. a stored -5 reads back as 0.
        if (lastOpenTime > 0) {
            item.setLastOpenTime(lastOpenTime);
        }
        if (installTime > 0) {
            item.setInstallTime(installTime);
        }

        // Only exactly 1 means true; a stored 2 or 0 gives false.
        boolean hasUpdate =
                (cursor.getInt(cursor.getColumnIndex(CardColumns.UPDATE_STATE))) == 1;
        item.setHasUpdate(hasUpdate);
        item.setMinEngineVersion(cursor.getInt(cursor.getColumnIndex(CardColumns.CARD_MINENGINEVERSION)));
        item.setHybridparam(cursor.getString(cursor.getColumnIndex(CardColumns.CARD_HYBRIDPARAM)));
        item.setIconurl(cursor.getString(cursor.getColumnIndex(CardColumns.CARD_ICONURL)));
        item.setCardDesc(cursor.getString(cursor.getColumnIndex(CardColumns.CARD_DESC)));
        item.setCardName(cursor.getString(cursor.getColumnIndex(CardColumns.CARD_NAME)));
        item.setEnablefold(cursor.getInt(cursor.getColumnIndex(CardColumns.CARD_ENABLEFOLD)));
        item.setDownloadUrl(cursor.getString(cursor.getColumnIndex(CardColumns.CARD_DOWNLOADURI)));
        return item;
    }

    /**
     * Returns null for any argument; the overload taking a path does the parsing.
     */
    public static CardItem generateCardItem(JSONObject server) throws JSONException {
        return null;
    }

    /**
     * Builds an item from server JSON and a local path, or null when the JSON is null. Only
     * package_name is required: getString throws JSONException if it is missing, while the rest
     * fall back to defaults. For example {"package_name":"a.b","version_code":3} gives id -1,
     * version 3, empty URLs, sign and md5, and status 0. Card fields such as minEngineVersion are
     * not read and stay at their defaults.
     */
    public static CardItem generateCardItem(JSONObject server, String path) throws JSONException {
        if (server == null) {
            return null;
        }
        String pkgName = server.getString(KEY_PKG_NAME);
        long appId = server.optLong(KEY_ID, -1);
        int versionCode = server.optInt(KEY_VERSION_CODE);
        String downloadUrl = server.optString(KEY_DOWNLOAD_URL);
        String iconUrl = server.optString(KEY_ICON_URL);
        String sign = server.optString(KEY_SIGN);
        String md5 = server.optString(KEY_MD5);
        int status = server.optInt(KEY_SERVER_STATUS, SERVER_STATUS_NORMAL);

        CardItem cardItem = new CardItem(pkgName, path);
        cardItem.mId = appId;
        cardItem.mVersion = versionCode;
        cardItem.mDownloadUrl = downloadUrl;
        cardItem.mServerIconUrl = iconUrl;
        cardItem.mSign = sign;
        cardItem.mMd5 = md5;
        cardItem.mServerStatus = status;
        return cardItem;
    }

    /**
     * Merges item into this card, copying a field only when the new value is non-empty text or a
     * positive number, so an update never clears or zeroes a field. Package or path mismatches are
     * only logged, with a Throwable for the stack trace, and merging goes on. Times, the update
     * flag, server status, package and path are never taken from item. For example, version 2
     * merged with version 0 stays 2, and with 5 becomes 5.
     */
    public void update(CardItem item) {
        if (null == item) {
            return;
        }
        if (!mPackageName.equals(item.getPackageName())) {
            LogUtils.e(TAG, "update card item, pkg name mismatched, "
                    + "mPackageName = " + mPackageName + ", pkgName = " + item.getPackageName(), new Throwable());
        }
        if (!mPath.equals(item.getPath())) {
            LogUtils.e(TAG, "update card item, path name mismatched, "
                    + "mPath = " + mPath + ", pkgName = " + item.getPath(), new Throwable());
        }
        // An id of 0 or more is kept; only a negative id gets filled in from item.
        if (mId < 0) {
            mId = item.getId();
        }
        if (item.mVersion > 0) {
            mVersion = item.mVersion;
        }
        if (!TextUtils.isEmpty(item.mServerIconUrl)) {
            mServerIconUrl = item.mServerIconUrl;
        }
        if (!TextUtils.isEmpty(item.mDownloadUrl)) {
            mDownloadUrl = item.mDownloadUrl;
        }
        if (!TextUtils.isEmpty(item.mSign)) {
            mSign = item.mSign;
        }
        if (!TextUtils.isEmpty(item.mMd5)) {
            mMd5 = item.mMd5;
        }
        if (item.mMinEngineVersion > 0) {
            mMinEngineVersion = item.mMinEngineVersion;
        }
        if (!TextUtils.isEmpty(item.mHybridparam)) {
            mHybridparam = item.mHybridparam;
        }
        if (!TextUtils.isEmpty(item.mIconurl)) {
            mIconurl = item.mIconurl;
        }
        if (!TextUtils.isEmpty(item.mCardName)) {
            mCardName = item.mCardName;
        }
        if (!TextUtils.isEmpty(item.mCardDesc)) {
            mCardDesc = item.mCardDesc;
        }
        if (item.mEnablefold > 0) {
            mEnablefold = item.mEnablefold;
        }
    }

    /**
     * Serializes every field except mPath, mCardInfo and mHasUpdate into a JSON string, which
     * toContentValues stores in CARD_INFO.
     */
    public String toJson() {
        // Used the jsonString format
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(KEY_ID, mId);
        jsonObject.put(KEY_PKG_NAME, mPackageName);
        jsonObject.put(KEY_VERSION_CODE, mVersion);
        jsonObject.put(KEY_ICON_URL, mServerIconUrl);
        jsonObject.put(KEY_SIGN, mSign);
        jsonObject.put(KEY_MD5, mMd5);

        jsonObject.put(KEY_LAST_OPEN_TIME, mLastOpenTime);
        jsonObject.put(KEY_INSTALL_TIME, mInstallTime);
        jsonObject.put(KEY_SERVER_STATUS, mServerStatus);
        jsonObject.put(KEY_MINENGINEVERSION, mMinEngineVersion);
        jsonObject.put(KEY_HYBRIDPARAM, mHybridparam);
        jsonObject.put(KEY_ICONURL, mIconurl);
        jsonObject.put(KEY_CARDNAME, mCardName);
        jsonObject.put(KEY_CARDDESC, mCardDesc);
        jsonObject.put(KEY_ENABLEFOLD, mEnablefold);
        jsonObject.put(KEY_DOWNLOAD_URL, mDownloadUrl);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Package and path are joined with no separator between them.
        return "CardItem:" + mPackageName + mPath + "," + mVersion + "," + mDownloadUrl;
    }
}
