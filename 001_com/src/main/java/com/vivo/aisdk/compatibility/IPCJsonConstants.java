/*
 * Holds the shared vocabulary of the IPC JSON envelope: the keys of its top-level fields, the call
 * result codes with their messages, and the string values of its type field. IPCJsonInfoBuilder
 * writes an envelope under VERSION, TYPE and DATA. JsonCompatibilityHelper reads those same keys
 * back, turns the version into a decoder class name through getTargetClass, and uses the type
 * value as the name of the decoder method to call. The nested property classes list keys that
 * appear inside the data object, and JSonV1 reads several of them.
 */
package com.vivo.aisdk.compatibility;

public class IPCJsonConstants {

    public static final int DEFAULT_CODE = 0;
    public static final int ONE_WAY = 1000;
    public static final String VERSION = "ver";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String ERROR_CODE = "errorCode";

    /**
     * This is only a prefix; getTargetClass appends a version number, so version "1" gives
     * com.vivo.aisdk.compatibility.JSonV1.
     */
    public static final String CLASS_NAME = "com.vivo.aisdk.compatibility.JSonV";

    public static final int UNEXPECTED_ERROR = -3;
    public static final int PARAMETER_ERROR = -1;
    public static final int SERVICE_NOT_CONNECT_ERROR = -2;
    public static final int HIGH_FREQUENCY_ERROR = -4;
    public static final int APK_SERVER_NOT_EXISTS = -5;

    public static final int HAS_NO_PERMISSION = -7;
    public static final int SERVICE_NOT_SUPPORT = -6;

    public static final int REMOTE_CALL_SUCCESS = 1;
    public static final int PENDING_LIST = 2;
    public static final int CANCEL = 3;

    /**
     * The version string is appended unchecked, so any string yields some class name; whether that
     * class exists is found out only when the helper calls Class.forName on it.
     */
    public static String getTargetClass(String version) {
        return CLASS_NAME + version;
    }

    /**
     * Only the negative codes have messages; every positive code falls to the default text.
     */
    public static String IpcCallCode2Message(int code) {
        // DEFAULT_CODE (0) and any value below -7 also take the default branch, as do the codes 1
        // to 3.
        switch(code) {
            case HIGH_FREQUENCY_ERROR:
                return "connect request frequency error";
            case UNEXPECTED_ERROR:
                return "unexpected error";
            case APK_SERVER_NOT_EXISTS:
                return "Service APK not exist";
            case PARAMETER_ERROR:
                return "input parameters error";
            case SERVICE_NOT_CONNECT_ERROR:
                return "service not connected";
            case SERVICE_NOT_SUPPORT:
                return "service not supported";
            case HAS_NO_PERMISSION:
                return "has no permission";
            default:
                return "unknow code error";
        }
    }

    public static class ErrorCode {
        public static final int INVALID = 300;
        public static final int VERIFY_ERROR = 301;
    }

    /**
     * The helper looks each value up as the name of a public method taking one JSONObject, so
     * segment, textAnalysis, ocr and the rest must match JSonV1's method names exactly; renaming
     * either side breaks dispatch.
     */
    public static class Type {
        public static final  String TRANSLATE = "translate";
        public static final  String SWITCH_TRANSLATE_TYPE = "switchTranslateType";
        public static final   String QUERY_AVAILABLE_LANGUAGE = "queryAvailableLanguage";

        public static final   String OCR = "ocr";
        public static final   String PIC_ANALYSIS = "picAnalysis";
        public static final   String SEARCH_SIMILAR_PRODUCTS = "searchSimilarProducts";
        public static final   String VIEW_SEARCH_LIST = "viewSearchList";
        public static final   String VIEW_SEARCH_LIST_NLPV2 = "viewSearchListNLPV2";
        public static final   String VIEW_ITEM_DETAILS = "viewItemDetails";
        public static final   String QUESTION = "question";
        public static final   String RELEASE_MODEL = "releaseModel";
        public static final   String LOAD_MDL = "loadMdl";
        public static final   String CLEAR_MDL = "clearMdl";
        public static final   String MDL = "mdl";

        public static final String NLP_PARSE_EMAIL = "parseEmail";

        public static final String NOTIFICATION_CLASSIFY = "notificationClassify";

        public static final   String IMAGE_CLASSIFY = "imageClassify";

        public static final String TYPE_ANALYSIS_CONTANTS = "analysisContants";
        public static final String TYPE_SEGMENT = "segment";
        public static final String TYPE_TEXT_ANALYSIS = "textAnalysis";
    }

    /**
     * These are keys read out of the data object; ocr, picAnalysis, product and confidences are
     * the keys JSonV1 reads in its matching decoders.
     */
    public static  class IRProperty {
        public static  final String OCR = "ocr";
        public static  final String PIC_ANALYSIS = "picAnalysis";
        public static  final String PRODUCT = "product";

        public static  final String PREDICTS = "predicts";


        public static  final String CONFIDENCES = "confidences";
    }

    /**
     * participles is the key that the segment decoder reads its array from.
     */
    public static  class NLPProperty{
        public static final String TEXT = "text";
        public static final String SEGMENTS = "segments";
        public static final String TAG = "tag";
        public static final String PARTICIPLES = "participles";

        public static final String CLASSIFY = "classifies";

        public static final String CAN_SEGEMENT = "canSegment";
        public static final String DIVIDE = "divide";
    }
}
