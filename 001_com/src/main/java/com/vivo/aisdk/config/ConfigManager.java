/*
 * Process-wide singleton that caches SDK configuration loaded through SPUtils. Each value is read
 * once in the private constructor, with built-in defaults for missing keys. Every update method
 * changes the cached value and writes it back under its own key. Request modes are stored as
 * "key:value" pairs joined by ";" and kept as an integer map. The NLP order is stored as
 * ";"-separated entries and kept as a string list. Getters return the cached values without
 * re-reading storage.
 */
package com.vivo.aisdk.config;

import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.SPUtils;
import com.vivo.aisdk.support.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {
    private static final String SP_IR_CONFIG_SYNC_TIME = "aisdk_last_config_sync_time";
    private static final String SP_CLASSES_REQUESTMODE = "aisdk_classes_requestMode";
    /**
     * Default request modes, used when nothing is stored; for example "7:4" parses to key 7 mapped
     * to 4.
     */
    private static final String SP_DV_REQUESTMODE = "1:1;3:1;4:1;5:1;6:1;"
            + "7:4;8:4;9:4;12:1;13:4;14:1;15:1;16:1;17:1;18:1";
    /**
     * Default NLP order; the entries are kept as strings in this order.
     */
    private static final String SP_DV_NLPORDER =
            "0;24;27;10;11;3;16;15;19;17;18;22;2;21;20;23;1";
    private static final String SP_NLP_ORDER = "aisdk_nlp_order";
    private static final String SP_DOCUMENT_CONFIDENCE = "aisdk_document_confidence";
    private static final String SP_UPLOAD_MODE = "aisdk_uploadMode";
    private static final String SP_NMT_SYNC_INTERVAL = "aisdk_nmtConfigSyncInterval";
    private static final String SP_NMT_SYNC_TIME = "aisdk_nmtConfigSyncTime";
    private static final String SP_LANGUAGE_LIST = "aisdk_languageList";
    private static final String TAG = "ConfigManager";

    public static final int VersionCode = 2;
    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000.
     */
    public static final long DEFAULT_QUERY_INTERVAL = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ConfigManager sInstance;
    /**
     * -1 until updateIRConfigSyncTime first stores the current epoch milliseconds.
     */
    private long irConfigSyncTime;
    private double documentConfidence;
    private long nmtConfigSyncInterval;
    private long nmtConfigSyncTime;
    private String olAvailableLanguage;

    private int uploadMode;
    private List<String> nlpOrderList;
    private Map<Integer, Integer> requestModesMap;

    /**
     * Double-checked locking: only the first call builds the instance and reads storage.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    private ConfigManager() {
        irConfigSyncTime = SPUtils.readSp(SP_IR_CONFIG_SYNC_TIME, -1L);
        // Stored as a string and parsed here; a stored value that is not a number makes
        // Double.valueOf throw.
        documentConfidence = Double.valueOf(SPUtils.readSp(SP_DOCUMENT_CONFIDENCE, "0.5"));
        nmtConfigSyncInterval = SPUtils.readSp(SP_NMT_SYNC_INTERVAL, DEFAULT_QUERY_INTERVAL);
        nmtConfigSyncTime = SPUtils.readSp(SP_NMT_SYNC_TIME, -1L);
        olAvailableLanguage = SPUtils.readSp(SP_LANGUAGE_LIST, "[]");

        String requestModes = SPUtils.readSp(SP_CLASSES_REQUESTMODE, SP_DV_REQUESTMODE);
        // An empty stored string skips parsing, and the null check then gives an empty map.
        if (!TextUtils.isEmpty(requestModes)) {
            requestModesMap = parseClassesRequestMode(requestModes);
        }
        if (requestModesMap == null) {
            requestModesMap = new HashMap<>();
        }
        // Stored as a string, matching what updateUploadMode writes.
        uploadMode = Integer.valueOf(SPUtils.readSp(SP_UPLOAD_MODE, "0"));
        String nlpOrder = SPUtils.readSp(SP_NLP_ORDER, SP_DV_NLPORDER);
        nlpOrderList = parseNlpOrder(nlpOrder);
    }

    /**
     * Empty or null input gives an empty list. split drops trailing empty entries, so "a;b;" gives
     * [a, b], while "a;;b" keeps the inner empty entry.
     */
    private List<String> parseNlpOrder(String nlpOrder) {
        List<String> orderList = new ArrayList<>();
        if (TextUtils.isEmpty(nlpOrder)) {
            return orderList;
        }
        String[] splitArray = nlpOrder.split(";");
        orderList.addAll(Arrays.asList(splitArray));
        return orderList;
    }

    /**
     * Entries without exactly one ':' are skipped. A non-numeric part stops parsing and keeps what
     * was parsed so far, so "1:1;x:2;3:1" gives {1=1}.
     */
    private Map<Integer, Integer> parseClassesRequestMode(String classesRequestMode) {
        Map<Integer, Integer> requestModesMap = new HashMap<>();
        try {
            String[] requestArr = classesRequestMode.split(";");
            for (String s : requestArr) {
                String[] s1 = s.split(":");
                if (s1.length == 2) {
                    requestModesMap.put(Integer.valueOf(s1[0]), Integer.valueOf(s1[1]));
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, "parse ERROR!! " + e);
        }
        return requestModesMap;
    }

    public long getIrConfigSyncTime() {
        return irConfigSyncTime;
    }

    public void updateIRConfigSyncTime() {
        this.irConfigSyncTime = System.currentTimeMillis();
        SPUtils.writeSp(SP_IR_CONFIG_SYNC_TIME, irConfigSyncTime);
    }

    public void updateDocumentConfidence(double documentConfidence) {
        this.documentConfidence = documentConfidence;
        // Written as a string so the constructor's Double.valueOf can read it back.
        SPUtils.writeSp(SP_DOCUMENT_CONFIDENCE, String.valueOf(documentConfidence));
    }

    public double getDocumentConfidence() {
        return documentConfidence;
    }

    public long getNmtConfigSyncTime() {
        return nmtConfigSyncTime;
    }

    public void updateNmtConfigSyncTime() {
        this.nmtConfigSyncTime = System.currentTimeMillis();
        SPUtils.writeSp(SP_NMT_SYNC_TIME, nmtConfigSyncTime);
    }

    public long getNmtConfigSyncInterval() {
        return nmtConfigSyncInterval;
    }

    /**
     * Values rejected by Utils.isQueryIntervalValid are replaced by DEFAULT_QUERY_INTERVAL before
     * the write.
     */
    public void updateNmtConfigSyncInterval(long nmtConfigSyncInterval) {
        this.nmtConfigSyncInterval = nmtConfigSyncInterval;
        if (!Utils.isQueryIntervalValid(nmtConfigSyncInterval)) {
            this.nmtConfigSyncInterval = DEFAULT_QUERY_INTERVAL;
        }

        SPUtils.writeSp(SP_NMT_SYNC_INTERVAL, this.nmtConfigSyncInterval);
    }

    public String getOLAvailableLanguage() {
        return olAvailableLanguage;
    }

    public void updateOLAvailableLanguage(String olAvailableLanguage) {
        // TextUtils.equals handles nulls; an unchanged list skips the storage write.
        if (TextUtils.equals(this.olAvailableLanguage, olAvailableLanguage)) {
            LogUtils.d(TAG, "new langs is equals than old one, return");
            return;
        }
        this.olAvailableLanguage = olAvailableLanguage;
        SPUtils.writeSp(SP_LANGUAGE_LIST, olAvailableLanguage);
    }

    /**
     * Returns the cached map itself; changes made through it are seen by later readers but are not
     * written to storage.
     */
    public Map<Integer, Integer> getRequestModesMap() {
        return requestModesMap;
    }

    /**
     * Merges into the existing map: incoming keys overwrite, other keys stay. The whole map is
     * then written back. With {1=1} stored and {1=4, 2=1} passed in, the result is "1:4;2:1" in
     * HashMap iteration order. Null or empty input does nothing.
     */
    public void updateRequestModesMap(Map<Integer, Integer> mTempMap) {
        int size = mTempMap == null ? 0 : mTempMap.size();
        if (size != 0) {
            for (Integer i : mTempMap.keySet()) {
                requestModesMap.put(i, mTempMap.get(i));
            }
            StringBuilder result = new StringBuilder();
            for (Integer i : requestModesMap.keySet()) {
                result.append(i).append(":").append(requestModesMap.get(i)).append(";");
            }
            if (result.length() != 0) {
                // Removes the trailing ';' left by the loop.
                result.delete(result.length() - 1, result.length());
            }
            SPUtils.writeSp(SP_CLASSES_REQUESTMODE, result.toString());
        }
    }

    public void updateUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
        SPUtils.writeSp(SP_UPLOAD_MODE, String.valueOf(this.uploadMode));
    }

    public int getUploadMode() {
        return this.uploadMode;
    }

    /**
     * Keeps the caller's list object as the cached order, then stores it joined by ';'. Null or
     * empty input leaves the previous order.
     */
    public void updateNlpOrder(List<String> mTempList) {
        int size = mTempList == null ? 0 : mTempList.size();
        if (size != 0) {
            this.nlpOrderList = mTempList;
            StringBuilder result = new StringBuilder();
            for (String i : nlpOrderList) {
                result.append(i).append(";");
            }
            if (result.length() != 0) {
                result.delete(result.length() - 1, result.length());
            }
            SPUtils.writeSp(SP_NLP_ORDER, result.toString());
        }
    }

    /**
     * Parses with the same rules as the constructor; an empty or null string parses to an empty
     * list and is ignored.
     */
    public void updateNlpOrder(String order) {
        List<String> mTempNlpOrderList = parseNlpOrder(order);
        int size = mTempNlpOrderList == null ? 0 : mTempNlpOrderList.size();
        if (size != 0) {
            this.nlpOrderList = mTempNlpOrderList;
            StringBuilder result = new StringBuilder();
            for (String i : nlpOrderList) {
                result.append(i).append(";");
            }
            if (result.length() != 0) {
                result.delete(result.length() - 1, result.length());
            }
            SPUtils.writeSp(SP_NLP_ORDER, result.toString());
        }
    }


    /**
     * Returns the cached list object, not a copy.
     */
    public List<String> getOrderList() {
        return this.nlpOrderList;
    }
}
