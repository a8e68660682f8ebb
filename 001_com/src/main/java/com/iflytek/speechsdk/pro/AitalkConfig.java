/*
 * Holds the settings of the Aitalk local engine and keeps, in a KeyValueStore, the grammar build
 * directories created under the current version. The constructor sets defaults and derives
 * grmBuildPath from pluginPath. setParameter and getParameter read and write a few fields by
 * string key, and the typed getters expose the rest. checkVersionChanged, insertGrmPath and
 * isContainGrmPath share the store keys "version" and "grm_paths". A version change deletes each
 * recorded path and clears the set, so paths recorded before a change are no longer listed after
 * it.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Aitalk 本地引擎的配置信息。
 */
public class AitalkConfig {
    private String pluginPath = null;
    /**
     * Store shared by the version and grammar path methods; it is dereferenced without a check, so
     * it must be non-null before any of them is called.
     */
    private KeyValueStore prefStore = null;

    // 引擎参数
    private String language = "cn";
    private int inputType = 0;
    private boolean denoise = false;
    private int nbest = 1;
    private int localWbest = 5;
    private String pkBnfFactor = "1.07";
    private boolean useSecretCodec = false;
    // 通用参数
    private String resInfo = "";

    /**
     * Set to 0x483 in the constructor, or to the value that setParameter("lauguage") chose when
     * checkResource returns 0.
     */
    private int resVersion = 0;

    private String grmBuildPath = ""; // 语法构建路径
    /**
     * 构造函数。
     *
     */
    public AitalkConfig(Context context, String pluginPath, String resInfo, KeyValueStore pref) {
        DebugLog.logDebug("AitalkConfig", "AitalkConfig, pluginpath:" + pluginPath);
        this.pluginPath = pluginPath;
        this.prefStore = pref;

        inputType = 0;
        language = "cn";
        this.resInfo = resInfo;
        // pluginPath is joined without adding a separator, so it needs a trailing one for
        // grmBuild/ to become a subdirectory of it.
        grmBuildPath = this.pluginPath + "grmBuild/";

        resVersion = 0x483; // 1155
    }

    /**
     * 设置配置参数。
     *
     * @param key Key名称。
     * @param value Value.
     * @return 0为成功。
     */
    public int setParameter(String key, String value) {
        if ("input_type".equals(key)) {
            if ("1".equals(value) || "0".equals(value)) {
                // Only "0" and "1" are parsed; any other value is logged and ignored, and the call
                // still returns 0.
                inputType = Integer.parseInt(value);
            } else {
                DebugLog.logDebug("AitalkConfig", "setParameter error inputtype:" + value);
            }
            return 0;
        } else if ("lauguage".equals(key)) {
            int resver = 0;
            int ret = 0;
            // Only "cn" maps to a resource version; any other value leaves resver at 0, and that 0
            // is passed on to checkResource.
            if ("cn".equals(value))
                resver = 0x483;

            ret = checkResource("", resver);

            // On 0, resVersion and language are committed together; otherwise neither changes and
            // 23107 is returned.
            if (ret == 0) {
                resVersion = resver;
                language = value;
            } else {
                ret = 23107;
                DebugLog.logDebug("AitalkConfig", "setParameter error lang:" + value + " res= ver=" + resver);
            }
            return ret;
        } else if ("is_denoise".equals(key)) {
            // Boolean.parseBoolean never throws: any value other than "true" in any case, null
            // included, gives false.
            denoise = Boolean.parseBoolean(value);
        } else if ("nbest".equals(key)) {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, and so
            // does local_wbest below; unknown keys fall through and return 0.
            nbest = Integer.parseInt(value);
        } else if ("local_wbest".equals(key)) {
            localWbest = Integer.parseInt(value);
        } else if ("pk_bnf_factor".equals(key)) {
            pkBnfFactor = value;
        } else if ("is_use_secret_codec".equals(key)) {
            useSecretCodec = Boolean.parseBoolean(value);
        }

        return 0;
    }

    public String getParameter(String key) {
        // Only four keys are answered and any other key returns the empty string, so nbest,
        // denoise and the codec flag need their typed getters.
        String ret = "";
        if ("lauguage".equals(key)) {
            ret = language;
        } else if ("input_type".equals(key)) {
            ret = inputType + "";
        } else if ("res_info".equals(key)) {
            ret = resInfo;
        } else if ("local_wbest".equals(key)) {
            ret = localWbest + "";
        }
        DebugLog.logDebug("AitalkConfig", "getParameter key=" + key + " ret=" + ret);
        return ret;
    }

    private int checkResource(String resPath, int resVersion) {

        DebugLog.logError("AitalkConfig", "checkResouce do not implement");
        return 0;
    }

    public String getLanguage() {
        return language;
    }

    public String getResInfo() {
        return resInfo;
    }

    public String getGrmBuildPath() {
        return grmBuildPath;
    }

    public int getResVersion() {
        return resVersion;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isDenoise() {
        return denoise;
    }

    public int getNbest() {
        return nbest;
    }

    public String getPkBnfFactor() {
        return pkBnfFactor;
    }

    public boolean isUseSecretCodec() {
        return useSecretCodec;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * 检验版本是否变化，变化时删除已保存的语法构建路径。
     *
     * @param curVer 当前版本字符串
     * @return 已保存的版本非空且跟本次不一致返回 true，否则返回 false.
     */
    public boolean checkVersionChanged(String curVer) {
        boolean ret = false;
        // getString can give null when nothing has been stored; equals below treats that as a
        // difference, and TextUtils.isEmpty treats it as empty.
        String savedVer = prefStore.getString("version");
        DebugLog.logInfo("AitalkConfig", "curVer = " + curVer + ", savedVer = " + savedVer);

        if (null == curVer) {
            curVer = "";
        }
        // A null curVer was turned into "" above, so it is compared and stored as the empty
        // string.
        if (!curVer.equals(savedVer)) {
            ret = true;
            prefStore.putString("version", curVer);
            Set<String> grmPaths = prefStore.getStringSet("grm_paths");
            if (null != grmPaths && !grmPaths.isEmpty()) {
                for (String path : grmPaths) {
                    // Each path recorded through insertGrmPath is deleted on disk before the key
                    // is removed, so the set and the files are cleared together.
                    AssetCopier.delete(path);
                    DebugLog.logDebug("AitalkConfig", "delete " + path);
                }
            }
            prefStore.remove("grm_paths");
        }

        // A missing or empty saved version forces false even though the version was stored and the
        // paths deleted. For example, saved null and curVer "1.2" stores "1.2" and returns false;
        // a later call with "1.3" returns true.
        if (TextUtils.isEmpty(savedVer)) {
            DebugLog.logInfo("AitalkConfig", "savedVer is empty");
            ret = false;
        }

        DebugLog.logInfo("AitalkConfig", "isVersionChanged = " + ret);
        return ret;
    }

    /**
     * 加入离线语法构建路径。
     *
     * @param grmPath 离线语法构建路径。
     * @return 该构建路径之前不存在才返回 true.
     */
    public boolean insertGrmPath(String grmPath) {
        boolean ret = false;
        // The whole set is read, updated and written back; a null or empty grmPath adds nothing,
        // but the set is still saved.
        Set<String> grmPaths = prefStore.getStringSet("grm_paths");
        if (null == grmPaths) {
            grmPaths = new HashSet<String>();
        }

        if (!TextUtils.isEmpty(grmPath)) {
            // Set.add returns false for a path that is already present, which is what the caller
            // gets back for a duplicate.
            ret = grmPaths.add(grmPath);
        }

        prefStore.putStringSet("grm_paths", grmPaths);
        DebugLog.logInfo("AitalkConfig", "insertGrmPath | isModified = " + ret);
        return ret;
    }

    /**
     * 判断是否存在指定构建路径。
     *
     * @param grmPath 离线语法构建路径。
     * @return 如果存在指定路径返回 true, 否则返回 false.
     */
    public boolean isContainGrmPath(String grmPath) {
        boolean ret = false;
        Set<String> grmPaths = prefStore.getStringSet("grm_paths");
        // A missing or empty set gives false without calling contains.
        if (null != grmPaths && !grmPaths.isEmpty()) {
            ret = grmPaths.contains(grmPath);
        }
        DebugLog.logInfo("AitalkConfig", "isContainGrmPath = " + ret + ", grmPath = " + grmPath);
        return ret;
    }
}
