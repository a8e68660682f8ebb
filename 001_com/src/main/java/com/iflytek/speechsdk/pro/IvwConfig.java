/*
 * Keeps, in a KeyValueStore, the wake-up resource paths saved under the current version.
 * checkVersionChanged compares curVer with the stored "version". On a difference it deletes each
 * recorded path on disk and clears "res_paths". insertResPath, deleteResPath and isContainResPath
 * maintain and query that same set.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 唤醒资源配置。
 */
public class IvwConfig {
    private KeyValueStore prefStore = null;

    /**
     * 构造函数。
     *
     */
    public IvwConfig(KeyValueStore pref) {
        this.prefStore = pref;
    }

    /**
     * 检验版本是否变化，变化时删除已保存的唤醒资源路径。
     *
     * @param curVer 当前版本字符串
     * @return 如果从未保存版本，或者已保存的版本跟本次不一致返回 true，否则返回 false.
     */
    public boolean checkVersionChanged(String curVer) {
        boolean ret = false;
        String savedVer = prefStore.getString("version");
        DebugLog.logInfo("IvwConfig", "curVer = " + curVer + ", savedVer = " + savedVer);

        if (null == curVer) {
            curVer = "";
        }
        // Unlike AitalkConfig, a missing saved version also counts as a change and returns true; a
        // null curVer is stored as "".
        if (!curVer.equals(savedVer)) {
            prefStore.putString("version", curVer);

            Set<String> resPaths = prefStore.getStringSet("res_paths");
            if (null != resPaths && !resPaths.isEmpty()) {
                for (String path : resPaths) {
                    // Each path in the set is deleted through AssetCopier before the key is
                    // removed, so the files and the record are cleared together.
                    AssetCopier.delete(path);
                    DebugLog.logDebug("IvwConfig", "delete " + path);
                }
            }
            prefStore.remove("res_paths");
            ret = true;
        }

        DebugLog.logInfo("IvwConfig", "isVersionChanged = " + ret);
        return ret;
    }

    /**
     * 加入唤醒资源路径。
     *
     * @param resPath 唤醒资源路径。
     * @return 该路径之前不存在才返回 true.
     */
    public boolean insertResPath(String resPath) {
        boolean ret = false;
        // The whole set is read and written back; a null or empty path adds nothing but still
        // triggers the write.
        Set<String> resPaths = prefStore.getStringSet("res_paths");
        if (null == resPaths) {
            resPaths = new HashSet<String>();
        }

        if (!TextUtils.isEmpty(resPath)) {
            ret = resPaths.add(resPath);
        }

        prefStore.putStringSet("res_paths", resPaths);
        DebugLog.logInfo("IvwConfig", "insertResPath | isModified = " + ret);
        return ret;
    }

    /**
     * 删除唤醒资源路径。
     *
     * @param resPath 唤醒资源路径。
     * @return 该路径之前存在才返回 true.
     */
    public boolean deleteResPath(String resPath) {
        boolean ret = false;
        // A missing or empty set returns false, and the set as read is written back either way.
        Set<String> resPaths = prefStore.getStringSet("res_paths");

        if (null != resPaths && !resPaths.isEmpty()) {
            ret = resPaths.remove(resPath);
        }

        prefStore.putStringSet("res_paths", resPaths);
        DebugLog.logInfo("IvwConfig", "deleteResPath | isModified = " + ret);
        return ret;
    }

    /**
     * 判断是否存在指定唤醒资源路径。
     *
     * @param resPath 唤醒资源路径
     * @return 如果存在指定路径返回 true, 否则返回 false.
     */
    public boolean isContainResPath(String resPath) {
        boolean ret = false;
        Set<String> resPaths = prefStore.getStringSet("res_paths");
        if (null != resPaths && !resPaths.isEmpty()) {
            // A missing or empty set gives false without calling contains.
            ret = resPaths.contains(resPath);
        }
        DebugLog.logInfo("IvwConfig", "isContainResPath = " + ret + ", path = " + resPath);
        return ret;
    }
}
