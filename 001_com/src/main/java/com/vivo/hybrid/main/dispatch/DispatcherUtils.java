/*
 * Provides two dispatch helpers. addCustomParams merges one key and value into a JSON string
 * stored under KEY_CUSTOM_PARAMS in a source's internal map, so repeated calls add up keys.
 * reportBlockInfo flattens a BlockInfo into a string map and sends it as a delayed analytics
 * event.
 */
package com.vivo.hybrid.main.dispatch;

import android.text.TextUtils;

import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.json.JSONObject;
import org.brivirel.statistics.Source;
import org.json.JSONException;

/**
 * APK分发中心工具类
 *
 */
public class DispatcherUtils {
    public static final String TAG = "DispatcherUtils";

    /**
     * 保存来源的自定义参数
     */
    public static void addCustomParams(Source source, String key, String value) {
        try {
            // Returns without any change when the source is null or the key or value is empty.
            if (source != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                Map<String, String> sourceInternal = source.getInternal();
                String customParamsStr = sourceInternal.get(DispatcherConstants.KEY_CUSTOM_PARAMS);
                // A stored string that is not valid JSON throws JSONException, which is caught
                // below and logged, and the map is left as it was.
                JSONObject paramJSO = TextUtils.isEmpty(customParamsStr)
                        ? new JSONObject() : new JSONObject(customParamsStr);
                // An existing key is overwritten. Example: the stored value {"a":"1"} with b=2
                // becomes {"a":"1","b":"2"}.
                paramJSO.put(key, value);
                sourceInternal.put(DispatcherConstants.KEY_CUSTOM_PARAMS,
                        paramJSO.toString());
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "Failed to add custom params.", e);
        }
    }

    /**
     * A plain holder filled in by callers. reportBlockInfo sends five of its fields and never
     * sends mInterceptType.
     */
    public static class BlockInfo {
        //block请求者
        public String mSourcePkg;
        //block请求者的渠道来源
        public String mSourceChannel;
        //接收请求的包，可以是APP或RPK
        public String mRpkPkg;
        //分发APK的Uri
        public String mUri;
        //拦截类型
        public String mBlockType;
        //拦截结果
        public int mInterceptType;
    }

    /**
     * 上报block信息
     */
    public static void reportBlockInfo(BlockInfo blockInfo) {
        if (blockInfo == null) {
            LogUtils.e(TAG, "null of block info.");
            return;
        }
        // Fields that are null go into the HashMap as null values; they are not skipped.
        Map<String, String> blockInfoMap = new HashMap<>();
        blockInfoMap.put("rpk_package", blockInfo.mRpkPkg);
        blockInfoMap.put("uri", blockInfo.mUri);
        blockInfoMap.put("source_pkg", blockInfo.mSourcePkg);
        blockInfoMap.put("source_channel", blockInfo.mSourceChannel);
        blockInfoMap.put("block_type", blockInfo.mBlockType);
        ReportHelper.reportSingleDelayEvent("00120|022", blockInfoMap);
    }
}
