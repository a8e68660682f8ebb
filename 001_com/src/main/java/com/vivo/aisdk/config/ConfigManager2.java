/*
 * Process-wide holder for SDK configuration. The lazily created singleton loads its values from
 * PreferenceStore once, and each setter writes its value back. Request modes are an integer map
 * stored as semicolon-separated key:value pairs, and the NLP order is a list stored as
 * semicolon-separated strings. Both are parsed from stored text at construction and serialized
 * again when set. Defaults apply to any key that was never stored.
 */
package com.vivo.aisdk.config;

import android.text.TextUtils;

import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager2 {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ConfigManager2 instance;

    private Map<Integer, Integer> requestModes;
    private int uploadMode;
    private List<String> nlpOrder;
    private long lastSyncTime;

    private double documentConfidence;

    //NMT
    private long syncInterval;
    private long syncTime;
    private String languageList;

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    private ConfigManager2() {
        // Holds -1 when no sync has been recorded.
        lastSyncTime = PreferenceStore.getLong2("aisdk_last_config_sync_time", -1);
        // Stored as text and parsed here; a stored value that is not a number throws
        // NumberFormatException out of the constructor.
        documentConfidence = Double.valueOf(PreferenceStore.getString2("aisdk_document_confidence", "0.5"));

        //NMT
        syncInterval = PreferenceStore.getLong2("aisdk_nmtConfigSyncInterval", 3 * 24 * 3600 * 1000);
        syncTime = PreferenceStore.getLong2("aisdk_nmtConfigSyncTime", -1);
        languageList = PreferenceStore.getString2("aisdk_languageList", "[]");
        

        String modes = PreferenceStore.getString2("aisdk_classes_requestMode",
                "1:1;3:1;4:1;5:1;6:1;7:4;8:4;9:4;12:1;13:4;14:1;15:1;16:1;17:1;18:1");
        // An empty stored string skips parsing; the null check below still guarantees a non-null
        // map.
        if (!TextUtils.isEmpty(modes)) {
            requestModes = parseRequestModes(modes);
        }
        if (requestModes == null) {
            requestModes = new HashMap<>();
        }
        uploadMode = Integer.valueOf(PreferenceStore.getString2("aisdk_uploadMode", "0"));
        String nlps = PreferenceStore.getString2("aisdk_nlp_order", "0;24;27;10;11;3;16;15;19;17;18;22;2;21;20;23;1");
        nlpOrder = parseList(nlps);
    }

    private static List<String> parseList(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        list.addAll(Arrays.asList(str.split(";")));
        return list;
    }

    /**
     * Splits on ';' then ':' and skips any entry without exactly two parts, so "1:1;bad;3:4"
     * yields {1=1, 3=4}. A non-numeric part ends parsing at that entry: pairs read before it are
     * kept and later ones are lost.
     */
    private static Map<Integer, Integer> parseRequestModes(String str) {
        Map<Integer, Integer> modeMap = new HashMap<>();
        try {
            String[] modes = str.split(";");
            for (String mode : modes) {
                String[] typeAndMode = mode.split(":");
                if (typeAndMode.length != 2) {
                    continue;
                }
                modeMap.put(Integer.valueOf(typeAndMode[0]), Integer.valueOf(typeAndMode[1]));
            }
        } catch (NumberFormatException e) {
            AiLogger.infoWithTag("ConfigManager", "parse ERROR!! " + e);
        }

        return modeMap;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    public final void updateLastSyncTime() {
        this.lastSyncTime = System.currentTimeMillis();
        PreferenceStore.putLong("aisdk_last_config_sync_time", lastSyncTime);
    }

    public final void setDocumentConfidence(double documentConfidence) {
        this.documentConfidence = documentConfidence;
        PreferenceStore.putString("aisdk_document_confidence", String.valueOf(documentConfidence));
    }

    public final double getDocumentConfidence() {
        return documentConfidence;
    }

    public final Map<Integer, Integer> getRequestModes() {
        return requestModes;
    }

    /**
     * Merges rather than replaces: each given key overwrites or adds its mode, other keys are
     * kept, and then the whole map is stored. For example, {1=1, 7=4} merged with {7=1} becomes
     * {1=1, 7=1}, stored as pairs such as "1:1;7:1" in the map's iteration order.
     */
    public final void setRequestModes(Map<Integer, Integer> requestModes) {
        if (requestModes.size() == 0) {
            return;
        }
        for (Integer key : requestModes.keySet()) {
            this.requestModes.put(key, requestModes.get(key));
        }
        StringBuilder sb = new StringBuilder();
        for (Integer key : this.requestModes.keySet()) {
            sb.append(key).append(":").append(this.requestModes.get(key)).append(";");
        }
        if (sb.length() != 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        PreferenceStore.putString("aisdk_classes_requestMode", sb.toString());
    }

    public final void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
        PreferenceStore.putString("aisdk_uploadMode", String.valueOf(this.uploadMode));
    }

    public final int getUploadMode() {
        return uploadMode;
    }

    /**
     * A null or empty string is ignored and the current order kept; otherwise the list is replaced
     * and stored joined again, so "3;1;2" becomes [3, 1, 2] and is stored as "3;1;2".
     */
    public final void setNlpOrder(String nlpOrder) {
        List<String> nlpOrderList = parseList(nlpOrder);
        if (nlpOrderList.size() == 0) {
            return;
        }
        this.nlpOrder = nlpOrderList;

        StringBuilder sb = new StringBuilder();
        for (String order : this.nlpOrder) {
            sb.append(order).append(";");
        }
        if (sb.length() != 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        PreferenceStore.putString("aisdk_nlp_order", sb.toString());
    }

    public final List<String> getNlpOrder() {
        return nlpOrder;
    }
}
