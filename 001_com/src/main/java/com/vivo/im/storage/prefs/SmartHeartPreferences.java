/*
 * Keeps heartbeat records as JSON strings in one SharedPreferences file, keyed by network id, with
 * cacheKeys as an in-memory copy of the file's keys. getInstance builds the single instance lazily
 * from IMManager's context. The constructor fills cacheKeys from every key in the file. saveCache
 * adds a record; when more than 20 keys are tracked, it first removes the record with the smallest
 * stored modifyTime, which findOldestKey looks up.
 */
package com.vivo.im.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.log.RemoteLogger;
import com.vivo.im.sys.SysLog;
import com.vivo.im.util.Logger;
import com.vivo.im.util.PrefsHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SmartHeartPreferences extends PrefsHelper {

    /**
     * Public and static; in this code only getInstance assigns it.
     */
    public static SmartHeartPreferences instance;

    // 存放缓存到本地的key
    public Set<String> cacheKeys;

    /**
     * synchronized, so concurrent first calls create a single instance. It returns null until
     * IMManager has a context, so callers must handle null.
     */
    public static synchronized SmartHeartPreferences getInstance() {
        if (null == instance) {
            IMContext imContext = IMManager.getManager().getContext();
            if (null != imContext) {
                Context context = imContext.context;
                if (null != context) {
                    instance = new SmartHeartPreferences(context,
                            "com.vivo.vim.smart_heart");
                }
            }
        }
        return instance;
    }

    public SmartHeartPreferences(Context context, String file) {
        super(context, file);
        // Loaded after super so that getPrefs can reach the file.
        cacheKeys = loadCacheKeys();
    }

    /**
     * Eviction starts only when more than 20 keys are tracked. With 20 keys a new key makes 21.
     * The next new key sees 21, removes the oldest and adds itself, so the count settles at 21.
     */
    public final void saveCache(String key, String values) {
        int maxCaches = 0;
        try {
            SharedPreferences sharedPreferences = getPrefs();
            // Null preferences, or an error counting keys, leave maxCaches at 0, so nothing is
            // evicted but the write is still attempted.
            if (null == sharedPreferences) {
                Logger.log("SmartHeartSharePreferen", "sp init error");
            } else {
                if (null == cacheKeys) {
                    cacheKeys = loadCacheKeys();
                }
                maxCaches = cacheKeys.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            maxCaches = 0;
        }
        try {
            if (maxCaches > 20) {
                SysLog.info("SmartHeartSharePreferen", "配置信息条数达到最大，最大数为" + maxCaches);
                RemoteLogger.getInstance().log("配置信息条数达到最大，最大数为" + maxCaches,
                        0);
                // 移除一条最久没有更新的数据
                String removeKey = findOldestKey();
                SysLog.info("SmartHeartSharePreferen", "移除一条记录");
                RemoteLogger.getInstance().log("移除一条缓存记录",
                        0);
                // An empty key (no record could be parsed) removes nothing, yet the new record is
                // still added.
                if (!TextUtils.isEmpty(removeKey)) {
                    try {
                        SharedPreferences sharedPreferences2 = getPrefs();
                        if (null != sharedPreferences2) {
                            SharedPreferences.Editor editor = sharedPreferences2
                                    .edit();
                            editor.remove(removeKey);
                            // commit writes synchronously, so the removal is on disk before the
                            // new record is put.
                            editor.commit();
                            if (null != cacheKeys) {
                                cacheKeys.remove(removeKey);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            SysLog.info("SmartHeartSharePreferen", "新增缓存信息");
            RemoteLogger.getInstance().log("新增缓存信息",
                    0);
            putString(key, values);
            if (null != cacheKeys) {
                cacheKeys.add(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找修改时间最早的key
     */
    public final String findOldestKey() {
        // Parses the JSON of each tracked key and keeps the strictly smallest modifyTime, so ties
        // keep the first key in HashSet order. Records that parse to null are skipped, and "" is
        // returned when none qualifies.
        Long smallTime = Long.MAX_VALUE;
        String removeKey = "";
        try {
            if (cacheKeys == null) {
                cacheKeys = loadCacheKeys();
            }
            Iterator<String> iterator = cacheKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String json = getString(key);
                NetworkInfoIdentity networkInfoIdentity = NetworkInfoIdentity.fromJson(json);
                if (null != networkInfoIdentity && networkInfoIdentity.modifyTime < smallTime) {
                    smallTime = networkInfoIdentity.modifyTime;
                    removeKey = key;
                }
            }
        } catch (Exception e) {
            // An exception ends the scan; the best key found before it is still returned.
            e.printStackTrace();
        }
        return removeKey;
    }

    /**
     * 初始化所有的key
     */
    public final HashSet<String> loadCacheKeys() {
        // Copies the key set into a new HashSet so edits to cacheKeys never touch the map from
        // getAll. Any failure, such as null preferences, gives an empty set.
        try {
            return new HashSet<>(getPrefs().getAll().keySet());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashSet<>();
    }
}
