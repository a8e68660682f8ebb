/*
 * Extends the shared IPC JSON constants with CV-only keys, and builds class names by appending a
 * version string to a fixed prefix.
 */
package com.vivo.aisdk.cv.compatibility;

/**
 * @description : ipc交互json
 */
public class IPCJsonConstants extends com.vivo.aisdk.compatibility.IPCJsonConstants {

    public final static String CLASS_NAME = "com.vivo.aisdk.cv.compatibility.JSonV";

    /**
     * Plain concatenation: version "2" gives com.vivo.aisdk.cv.compatibility.JSonV2, and a null
     * version gives the prefix followed by the text null.
     */
    public static String getTargetClass(String version) {
        String base = com.vivo.aisdk.cv.compatibility.IPCJsonConstants.CLASS_NAME;
        return base + version;
    }

    /**
     * OCR and PIC_ANALYSIS hold the same text as Type.OCR and Type.PIC_ANALYSIS, so only the
     * nested class, not the value, tells them apart.
     */
    public static class IRProperty {
        public final static String CONFIDENCES = "confidences";
        public final static String PREDICTS = "predicts";
        public final static String PIC_ANALYSIS = "picAnalysis";
        public static final String OCR = "ocr";
        public static final String PRODUCT = "product";
    }

    /**
     * The TYPE_IR_DOC_* names here are Strings, unlike the int fields with the same prefix in
     * CvConstant.ApiType.
     */
    public static class Type {
        public static final String IMAGE_CLASSIFY = "imageClassify";
        public static final String OCR = "ocr";
        public static final String QUESTION = "question";
        public static final String SEARCH_SIMILAR_PRODUCTS = "searchSimilarProducts"; // 搜同款
        public static final String VIEW_ITEM_DETAILS = "viewItemDetails";
        public static final String VIEW_SEARCH_LIST_NLPV2 = "viewSearchListNLPV2";
        public static final String MDL = "mdl";
        public static final String PIC_ANALYSIS = "picAnalysis";
        public static final String LOAD_MDL = "loadMdl";
        public static final String CLEAR_MDL = "clearMdl";
        public static final String VIEW_SEARCH_LIST = "viewSearchList";
        public static final String TYPE_IR_DOC_DETECT = "docDetect";
        public static final String TYPE_IR_DOC_RECTIFY = "docRectify";
        public static final String TYPE_IR_DOC_DETECT_RECTIFY = "docDetectAndRectify";

    }

}
