/*
 * Turns raw upgrade-server response text into result objects. parseData can first decrypt the text
 * with SecurityCipher, then passes it to a dispatcher that picks a parser by request type.
 * App-update replies map the server return code to internal status values and read package,
 * version, size, hash and patch fields from a nested data object, splitting the patch string into
 * numbers. System-update replies are read flat into their own holder. Failures are logged and give
 * null or a partly filled object instead of an exception.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPraserManager {
    /**
     * Returns null for null or empty text and for any request type other than the two upgrade
     * queries. Otherwise it returns the parser's object, typed as Object, so callers cast by
     * request type.
     */
    private static Object parseResponseData(NetRequestParams.RequestType requestType, String result) {
        LogPrinter.print("JsonPraserManager", "parseData RequestType>>", requestType);
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        switch (requestType) {
            case QueryAppUpdateServer:
                return parseQueryUpgradeData(result);
            case QuerySystemUpdateServer:
                return parseQuerySystemUpgradeData(result);
            default:
                break;
        }
        return null;
    }

    /**
     * With enableEncrpt false the text is parsed unchanged. Otherwise it is decoded first. Any
     * Throwable is caught, whether from building the cipher, decoding, or the parse call that sits
     * in the same try. The error is logged and the method returns null.
     */
    public static Object parseData(Context context, NetRequestParams.RequestType requestType, String result, boolean enableEncrpt) {
        LogPrinter.print("JsonPraserManager", "parseData RequestType>>", requestType,
                ", shouldEncrypt = ", enableEncrpt);
        if (!enableEncrpt) {
            return parseResponseData(requestType, result);
        } else {
            try {
                SecurityCipher cipher = new SecurityCipher(context.getApplicationContext());
                String json = cipher.decodeString(result);
                return parseResponseData(requestType, json);
            } catch (Throwable e) {
                LogPrinter.print("JsonPraserManager", "decrypt data error", e);
                return null;
            }
        }
    }
    /**
     * Builds a fresh ResponseKeys each call, so the key names are fixed. The result is never null,
     * because the inner parser always returns an object.
     */
    private static AppUpdateInfo parseQueryUpgradeData(String result) {
        LogPrinter.print("JsonPraserManager", "parseQueryUpgradeData");

        AppUpdateInfo updateInfo = null;
        updateInfo = parseQueryUpgradeData_Version_2(result,
                new ResponseKeys());


        return updateInfo;
    }
    private static SystemUpgradeInfo parseQuerySystemUpgradeData(String result) {
        LogPrinter.print("JsonPraserManager", "parseQuerySystemUpgradeData");

        // The object is created before parsing, so malformed JSON still returns it with its
        // defaults: stat -1, verCode -1 and null strings.
        SystemUpgradeInfo updateInfo = new SystemUpgradeInfo();
        try {
            JSONObject json = new JSONObject(result);

            // parse data
            updateInfo.stat        = JsonUtils.getInt("stat", json);
            updateInfo.appName     = JsonUtils.getString("appName", json);
            updateInfo.verName     = JsonUtils.getString("verName", json);
            updateInfo.verCode     = JsonUtils.getInt("verCode", json);
            updateInfo.instruction = JsonUtils.getString("instruction", json);
            updateInfo.url         = JsonUtils.getString("url", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return updateInfo;
    }
    private static AppUpdateInfo parseQueryUpgradeData_Version_2(String result,
                                                                 ResponseKeys keys) {
        // An exception partway through leaves the fields read so far set and the rest at their
        // defaults. For example, bad JSON text returns stat -1.
        AppUpdateInfo updateInfo = new AppUpdateInfo();
        try {
            JSONObject json = new JSONObject(result);

            updateInfo.stat = JsonUtils.getInt(keys.retCode, json);
            updateInfo.msg = JsonUtils.getString(keys.message, json);
            LogPrinter.print("JsonPraserManager", "praseQueryUpgradeData_Version_2",
                    "state>>", updateInfo.stat);

            // Any nonzero return code becomes 300, e.g. retcode 5 gives stat 300 while msg keeps
            // the server's message. A zero code gives 210, or 200 when getJSONObject returns null
            // for the data key.
            if (updateInfo.stat != 0) {
                //服务器错误
                updateInfo.stat = 300;
                LogPrinter.print("JsonPraserManager", "praseQueryUpgradeData_Version_2",
                        "server failed");
            } else {
                // success
                updateInfo.stat = 210;
                // parse data
                JSONObject data = JsonUtils.getJSONObject(keys.data, json);
                if (null == data) {
                    updateInfo.stat = 200;
                } else {
                    updateInfo.filename = JsonUtils.getString(keys.pkgName, data);
                    updateInfo.vercode = JsonUtils.getInt(keys.versionCode, data);
                    updateInfo.vername = JsonUtils.getString(keys.versionName, data);
                    updateInfo.durl = JsonUtils.getString(keys.downloadUrl, data);
                    updateInfo.patch = JsonUtils.getString(keys.patch, data);
                    // patchProperties is filled only when the patch text is non-empty and parses
                    // fully. Otherwise it stays null while patch keeps the raw text.
                    if (!TextUtils.isEmpty(updateInfo.patch)) {
                        long[] patchInfo = parsePatchProperties(updateInfo.patch);
                        if (patchInfo != null) {
                            updateInfo.patchProperties = new AppUpdateInfo.PatchProperties();
                            // The two version codes are narrowed from long to int by cast; size
                            // and the two hashes stay long.
                            updateInfo.patchProperties.newVersionCode = (int) patchInfo[0];
                            updateInfo.patchProperties.oldVersionCode = (int) patchInfo[1];
                            updateInfo.patchProperties.patchSize = patchInfo[2];
                            updateInfo.patchProperties.patchMd5Hash = patchInfo[3];
                            updateInfo.patchProperties.oldMd5Hash = patchInfo[4];
                        }
                    }
                    updateInfo.size = JsonUtils.getInt(keys.apkSize, data);
                    updateInfo.md5 = JsonUtils.getString(keys.apkMd5, data);
                    updateInfo.patchSize = JsonUtils.getInt(keys.patchSize, data);
                    updateInfo.patchMd5 = JsonUtils.getString(keys.patchMd5, data);
                    updateInfo.level = JsonUtils.getInt(keys.level, data);
                    // Keeps the value as received, so it stays available even if level is changed
                    // afterwards.
                    updateInfo.originalLevel = updateInfo.level;
                    updateInfo.description = JsonUtils.getString(keys.notifyContent, data);
                }
            }
        } catch (Exception e) {
            LogPrinter.print("JsonPraserManager", "Exception");
            e.printStackTrace();
        }
        return updateInfo;
    }
    /**
     * Splits text of the form newCode_oldCode:size:hash:hash into five longs, e.g.
     * "12_10:2048:345:678" gives {12, 10, 2048, 345, 678}. It returns null for empty text, text
     * that fails the pattern, or a number too long for a long.
     */
    private static long[] parsePatchProperties(String patchStr) {
        final char[] periodBlock = new char[] { // index
                // newVersionCode
                '_', // 0
                // oldVersionCode
                ':', // 1
                // patchSize
                ':', // 2
                // hash
                ':', // 3
        };

        long[] patchPropertiesArray = null;
        if (TextUtils.isEmpty(patchStr)) {
            return patchPropertiesArray;
        }

        // Passing this pattern guarantees each separator appears in order, so indexOf below never
        // returns -1. It also rejects signs, spaces and empty fields.
        String regex = "[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+";
        if (!patchStr.matches(regex)) {
            return patchPropertiesArray;
        }

        // Four separators give five numbers, so the array has five slots.
        int elementNum = periodBlock.length + 1;
        patchPropertiesArray = new long[elementNum];
        try {
            int i = 0;
            String tmp;
            int pos;
            // Each pass cuts off one field and its separator. For "12_10:2048:345:678": '_' gives
            // 12, the colons then give 10, 2048 and 345, and the loop stops with "678" left over.
            while ((patchStr.length() > 0) && (i < periodBlock.length)) {
                pos = patchStr.indexOf(periodBlock[i]);
                tmp = patchStr.substring(0, pos);
                patchPropertiesArray[i] = Long.parseLong(tmp);
                patchStr = patchStr.substring(pos + 1);
                i += 1;
            }
            // The remaining text is the fifth field, taken whole.
            if (patchStr.length() > 0) {
                patchPropertiesArray[i] = Long.parseLong(patchStr);
            }
        } catch (Exception e) {
            // A number that fails parseLong discards all fields, not just the bad one.
            patchPropertiesArray = null;
        }

        return patchPropertiesArray;
    }

    /**
     * APK 升级信息类
     */
    public static class AppUpdateInfo {
        /**
         * Stays -1 if parsing fails before the return code is read. Otherwise the parser sets 300,
         * 210 or 200.
         */
        public int                stat         = -1;
        public String             msg          = null; // message

        public String             filename     = null; // package name
        public int                vercode      = 0; // version code
        public String             vername      = null; // version name
        public String             durl         = null; // download url
        public String             patch        = null; // patch formatted
        // newVersionCode, oldVersionCode, patchSize, hash
        public int                size         = -1;   // apk size
        public String             md5          = null; // md5 hash

        public int                patchSize    = -1;   // patch size
        public String             patchMd5     = null; // patch md5 hash

        public int                level        = -1;
        public int                originalLevel = -1;
        public String             description  = null; // notify content

        public int                patchVersion = -1;   // patch version
        public PatchProperties    patchProperties = null;


        // for local use (客户端升级过程需要的字段)
        public boolean            needUpdate = false;
        public boolean            willShowDialog = false;
        public boolean            haveToasted = false;
        public boolean            userMode = false;
        public int                modeFlag = 0;

        public AppUpdateInfo() {
        }
        /**
         * Sets only stat; every other field keeps its default.
         */
        public AppUpdateInfo(int state) {
            stat = state;
        }

        /**
         * Static, so it is shared by every AppUpdateInfo and PatchProperties instance.
         */
        private static String tag = ", ";

        /**
         * Changes only the shared delimiter, which then affects the toString of all instances, not
         * just this one.
         */
        public AppUpdateInfo(String delimiter) {
            tag = delimiter;
        }

        /**
         * Leaves out originalLevel, patchVersion and the local-use fields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(200);
            sb.append("[");
            sb.append("stat:").append(stat).append(tag);
            sb.append("msg:").append(msg).append(tag);

            sb.append("filename:").append(filename).append(tag);
            sb.append("vercode:").append(vercode).append(tag);
            sb.append("vername:").append(vername).append(tag);
            sb.append("durl:").append(durl).append(tag);
            sb.append("patch:").append(patch).append(tag);
            sb.append("patchProperties:").append(patchProperties).append(tag);
            sb.append("size:").append(size).append(tag);
            sb.append("md5:").append(md5).append(tag);

            sb.append("patchSize:").append(patchSize).append(tag);
            sb.append("patchMd5:").append(patchMd5).append(tag);

            sb.append("level:").append(level).append(tag);
            sb.append("description:").append(description).append(tag);
            sb.append("]");
            return sb.toString();
        }

        /**
         * Nested inside AppUpdateInfo, so its toString reads the same static delimiter.
         */
        public static final class PatchProperties {
            public int newVersionCode;
            public int oldVersionCode;
            public long patchSize;
            public long patchMd5Hash;
            public long oldMd5Hash;

            @Override
            public final String toString() {
                StringBuilder sb = new StringBuilder(60);
                sb.append("[");
                sb.append("newVersionCode:").append(newVersionCode).append(tag);
                sb.append("oldVersionCode:").append(oldVersionCode).append(tag);

                sb.append("patchSize:").append(patchSize).append(tag);
                sb.append("patchMd5Hash:").append(patchMd5Hash).append(tag);
                sb.append("oldMd5Hash:").append(oldMd5Hash).append(tag);

                sb.append("]");
                return sb.toString();
            }
        }
    }

    /**
     * Each final field holds one JSON key name. The app-update parser reads retcode, message and
     * data at the top level and the other keys inside data.
     */
    public static final class ResponseKeys {
        public final String retCode = "retcode";
        public final String message = "message";
        public final String data = "data";

        public final String pkgName = "pkgName";
        public final String versionCode = "versionCode";
        public final String versionName = "versionName";
        public final String downloadUrl = "downloadUrl";
        public final String patch = "patch";
        public final String apkSize = "apkSize";
        public final String apkMd5 = "apkMd5";

        public final String patchSize = "patchSize";
        public final String patchMd5 = "patchMd5";

        public final String level = "level";
        public final String notifyContent = "notifyContent";
    }
    /**
     * Filled from top-level keys of the system-update reply. Its toString uses a fixed comma
     * rather than the shared delimiter, and ends with a comma before the closing bracket.
     */
    public static final class SystemUpgradeInfo {
        public int                stat        = -1;
        public String             appName     = null;
        public String             verName     = null;
        public int                verCode     = -1;
        public String             instruction = null;
        public String             url         = null;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");
            sb.append("stat:").append(stat).append(',');
            sb.append("appName:").append(appName).append(',');
            sb.append("verName:").append(verName).append(',');
            sb.append("verCode:").append(verCode).append(',');
            sb.append("instruction:").append(instruction).append(',');
            sb.append("url:").append(url).append(',');
            sb.append("]");
            return sb.toString();
        }
    }
}
