/*
 * Holds one process-wide ScopeConfig of category word lists, created on the first getInstance call
 * through a holder class. The constructor reads a JSON string saved under a preference key. When
 * nothing is saved, it parses a built-in JSON instead. That JSON has a rough section (general,
 * similar, food and product lists) and a specific section (similar and product lists). The field
 * is set only in the constructor, so a later change to the saved preference does not reach the
 * existing instance.
 */
package com.vivo.aisdk.ir.dispatch;

import com.vivo.aisdk.ir.product.ScopeConfig;
import com.vivo.aisdk.support.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物种分发器
 *
 */
public final class AisdkDispatcher {

    /**
     * Null if the saved or built-in word list fails to parse.
     */
    private ScopeConfig config;

    private AisdkDispatcher() {
        // Null is the default so an absent key can be told apart from a saved value; an empty
        // saved string takes the else branch and fails to parse there.
        String config = PreferenceStore.getString2("aisdk_v3_dispatcher_mode", null);
        // 没有保存数据时使用默认词表
        if (config == null) {
            try {
                // The literal must stay valid JSON: on a syntax error the exception is only
                // printed, and getConfig returns null even though no saved data exists.
                JSONObject firstConfig = new JSONObject("{\"rough\":{\"general\":[\"\u6807\u5fd7\",\"\u74f6\u5b50\",\"\u888b\u88c5\u5546\u54c1\",\"\u52a8\u7269\",\"\u7f50\u5b50\",\"\u76d2\u5b50\",\"\u5316\u5986\u54c1\",\"\u5efa\u7b51\",\"\u4ea4\u901a\u5de5\u5177\",\"\u6606\u866b\",\"\u732b\",\"\u9e1f\",\"\u722c\u884c\u52a8\u7269\",\"\u72ac\",\"\u4eba\",\"\u6c34\u751f\u52a8\u7269\",\"\u56fe\u6587\u5b57\u753b\",\"\u7bb1\u5305\",\"\u9c7c\",\"\u690d\u7269\"],\"similar\":[\"\u98de\u673a\",\"\u8239\",\"\u975e\u673a\u52a8\u8f66\",\"\u6807\u5fd7\",\"\u74f6\u5b50\",\"\u888b\u88c5\u5546\u54c1\",\"\u52a8\u7269\",\"\u7f50\u5b50\",\"\u76d2\u5b50\",\"\u5316\u5986\u54c1\",\"\u5efa\u7b51\",\"\u4ea4\u901a\u5de5\u5177\",\"\u6606\u866b\",\"\u732b\",\"\u9e1f\",\"\u722c\u884c\u52a8\u7269\",\"\u72ac\",\"\u4eba\",\"\u6c34\u751f\u52a8\u7269\",\"\u56fe\u6587\u5b57\u753b\",\"\u7bb1\u5305\",\"\u9c7c\",\"\u690d\u7269\"],\"food\":[\"\u575a\u679c\",\"\u98df\u54c1\",\"\u98df\u7269\",\"\u852c\u83dc\",\"\u6c34\u679c\"],\"product\":[\"\u529e\u516c\u7528\u54c1\",\"\u6807\u5fd7\",\"\u8868\",\"\u9910\u5177\",\"\u8239\",\"\u5e8a\u4e0a\u7528\u54c1\",\"\u888b\u88c5\u5546\u54c1\",\"\u706f\",\"\u7535\u5b50\u4ea7\u54c1\",\"\u98de\u673a\",\"\u975e\u673a\u52a8\u8f66\",\"\u670d\u88c5\",\"\u7f50\u5b50\",\"\u76d2\u5b50\",\"\u5316\u5986\u54c1\",\"\u5bb6\u7535\",\"\u5bb6\u5177\",\"\u952e\u76d8\",\"\u6d01\u5177\",\"\u62c9\u6746\u7bb1\",\"\u4e50\u5668\",\"\u74f6\u5b50\",\"\u751f\u6d3b\u6742\u7269\",\"\u9996\u9970\u914d\u9970\",\"\u9f20\u6807\",\"\u73a9\u5177\",\"\u4e0b\u88c5\",\"\u7bb1\u5305\",\"\u978b\u889c\",\"\u5a74\u513f\u8f66\",\"\u8fd0\u52a8\",\"\u575a\u679c\",\"\u98df\u54c1\",\"\u98df\u7269\",\"\u852c\u83dc\",\"\u6c34\u679c\"]},\"specific\":{\"similar\":[\"\u9999\u70df\"],\"product\":[\"\u56fe\u6587\u5b57\u753b\",\"\u4e66\u753b\u4f5c\u54c1\",\"\u6f2b\u753b\",\"\u4e66\u753b\"]}}");
                this.config = new ScopeConfig(firstConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A saved string replaces the built-in lists entirely rather than merging with
                // them, so a saved object without "specific" leaves that ScopeConfig field null.
                this.config = new ScopeConfig(new JSONObject(config));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static AisdkDispatcher getInstance() {
        // The JVM initializes Holder, and so runs the constructor and its preference read, only on
        // this first access, and class initialization makes that step thread-safe.
        return AisdkDispatcher.Holder.instance;
    }

    public final ScopeConfig getConfig() {
        // Every call returns the same object, and ScopeConfig's fields are public and non-final,
        // so a change made through one caller is seen by all.
        return config;
    }

    private static final class Holder {
        private static AisdkDispatcher instance = new AisdkDispatcher();
    }
}
