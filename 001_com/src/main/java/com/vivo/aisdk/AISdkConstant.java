/*
 * Holds the SDK's shared constants as static final fields grouped in nested holder classes: result
 * codes, request modes, API type ids, parameter keys, category and domain codes, translation
 * directions, log levels and system property keys. None of it has behavior or state; other code
 * refers to these fields by name, so changing a value here changes every request or result that
 * uses it. Several groups reuse the same numbers or strings for different meanings, so a value
 * only makes sense together with the group it came from.
 */
package com.vivo.aisdk;

/**
 * Declared final and holding only static members, so it acts purely as a namespace; each nested
 * class is public static and is reached as AISdkConstant.ResultCode, AISdkConstant.ApiType and so
 * on.
 */
public final class AISdkConstant {
    /**
     * Every primitive and String field here is a compile-time constant, so Java inlines its value
     * into calling classes; code built against an older value keeps that value until it is
     * recompiled.
     */
    public static final String VERSION_NAME = "1.3.2.7";
    public static final int VERSION_CODE = 1327;
    public static final int MAX_REQUEST_TIME = 2000;

    /**
     * Declared long, unlike the int MAX_REQUEST_TIME above; at 10000 it is five times
     * MAX_REQUEST_TIME.
     */
    public static final long DEFAULT_SDK_TIMEOUT = 10000;
    /**
     * Defaults that pair with the KEY_COMPRESS_SIZE and KEY_COMPRESS_QUALITY parameter keys in
     * PARAMS.
     */
    public static final int DEFAULT_COMPRESS_SIZE = 600;
    public static final int DEFAULT_COMPRESS_QUALITY = 80;
    /**
     * The string value is the same as the field name.
     */
    public static final String INVALID_PARAMS = "INVALID_PARAMS";

    /**
     * callback 的结果码
     **/
    public static class ResultCode {
        /**
         * Only OK lies below 300, so a test of code >= PARAMS_ILLEGAL catches every failure code
         * here; failures run 300 to 302, 400 to 407, then 500 and 600.
         */
        public static final int OK = 200;
        // error : start >= 300
        public static final int PARAMS_ILLEGAL = 300;
        public static final int VERIFY_ERROR = 301;
        public static final int NETWORK_UNAVAILABLE = 302;
        // internal error
        public static final int SDK_ERROR = 400;
        public static final int SDK_ERROR_REMOTE_DISCONNECT = 401;
        public static final int SDK_ERROR_TIMEOUT = 402;
        // 当前设备无法提供该类型的智能服务
        public static final int NOT_SUPPORT = 403;
        // 无结果
        public static final int NO_RESULT = 404;
        // 接口请求太过频繁
        public static final int TOO_FREQUENT = 405;
        // 重复请求
        public static final int REPEAT_REQUEST = 406;
        // 取消
        public static final int CANCEL = 407;
        // server error
        public static final int SERVER_ERROR = 500;
        public static final int UNEXPECTED_ERROR = 600;
    }

    /**
     * request mode
     **/
    public static class RequestMode {
        /**
         * The three modes are distinct powers of two, each taking its own bit; CON_CURRENT is 4,
         * not REMOTE_ONLY | OFFLINE_ONLY = 3, so it is a separate mode rather than the union of
         * the other two.
         */
        public static final int REMOTE_ONLY = 1;
        public static final int OFFLINE_ONLY = 2;
        public static final int CON_CURRENT = 4;
    }

    /**
     * Codes are Strings, so compare them with equals rather than ==. They share digits with
     * DomainType but not meanings: "8" is URL in both, yet MOVIE is "6" here while "6" is FLIGHT
     * in DomainType, and BOOK "20" here equals DomainType.FOOD.
     */
    public static class RecommendType {
        public static final String EMAIL = "0";
        public static final String CALENDAR = "4";
        public static final String PHONE_NUMBER_TYPE = "5";
        public static final String MOVIE = "6";
        public static final String URL = "8";
        public static final String CONTACTS = "101";
        public static final String TIME = "102";

        public static final String CONTACTS_NAME = "13";

        public static final String BOOK = "20";
        public static final String PERSON = "21";

        public static final String FOOD = "3001";
        public static final String WINE = "3002";
        public static final String PRODUCT_N = "3004";

        /**
         * Codes are grouped by leading digit rather than sorted; INDICATOR 4205 is listed before
         * SIMILAR 4201, and the 2000s below are out of order too.
         */
        public static final String INDICATOR = "4205";
        public static final String SIMILAR = "4201";
        public static final String PRODUCT_RP = "4000";

        public static final String QUESTION = "2003";
        public static final String LANDSCAPE = "2010";
        public static final String CAR = "2006";
        public static final String BRAND = "2007";
        public static final String MUSIC = "2005";
        public static final String PRODUCT = "2004";
        public static final String ANIMAL = "2002";
        public static final String PLANT = "2001";
        public static final String PRODUCT_PS = "5003";
    }

    public static class ApiType {
        /**
         * Each id is its group base plus an offset, for example TYPE_IR_OCR = 200 + 1 = 201 and
         * TYPE_NLP_CARD_ANALYSIS = 100 + 9 = 109; TYPE_INIT_SDK is 0, below every base.
         */
        public static final int TYPE_INIT_SDK = 0;

        //NLP
        private static final int NLP_BASE = 100;
        public static final int TYPE_NLP_BASE_ANALYSIS = NLP_BASE + 1;
        public static final int TYPE_NLP_BASE_SEGMENT = NLP_BASE + 2;
        public static final int TYPE_NLP_CON_ANALYSE = NLP_BASE + 3;
        public static final int TYPE_NLP_ANALYSE_SEGMENT = NLP_BASE + 4;
        public static final int TYPE_NLP_ANALYSE_RECOMMEND = NLP_BASE + 5;
        public static final int TYPE_NLP_SEANDRE_V2 = NLP_BASE + 6;
        public static final int TYPE_NLP_PARSE_EMAIL = NLP_BASE + 7;
        public static final int TYPE_NLP_NOTIFICATION_CLASSIFY = NLP_BASE + 8;
        public static final int TYPE_NLP_CARD_ANALYSIS = NLP_BASE + 9;

        // IR
        private static final int IR_BASE = 200;
        /**
         * IR offsets are not listed in order: 209 to 220 are spread through the list and
         * TYPE_IR_LOAD_CONFIG is 299, so check the whole list for a free offset before adding one.
         */
        public static final int TYPE_IR_OCR = IR_BASE + 1;
        public static final int TYPE_IR_PIC_ANALYSIS = IR_BASE + 2;
        public static final int TYPE_IR_MDL = IR_BASE + 3;
        public static final int TYPE_IR_QUESTION = IR_BASE + 4;
        public static final int TYPE_IR_OCR_RECOMMEND = IR_BASE + 5;
        public static final int TYPE_IR_VIEW_ITEM_DETAILS = IR_BASE + 6;
        public static final int TYPE_IR_VIEW_SEARCH_LIST = IR_BASE + 7;
        public static final int TYPE_IR_LOAD_MDL = IR_BASE + 8;
        public static final int TYPE_IR_OCR_CA = IR_BASE + 16;
        public static final int TYPE_IR_QUESTION_CAL = IR_BASE + 17;
        public static final int TYPE_IR_GET_RES = IR_BASE + 18;
        public static final int TYPE_IR_IS_DOCUMENT = IR_BASE + 11;
        public static final int TYPE_IR_SERIAL_ICPA = IR_BASE + 12;
        public static final int TYPE_IR_LOAD_CONFIG = IR_BASE + 99;
        public static final int TYPE_IR_CLEAR_MDL = IR_BASE + 9;
        public static final int TYPE_IR_IMAGE_CLASSIFY = IR_BASE + 10;
        public static final int TYPE_IR_GET_AD_RES = IR_BASE + 13;
        public static final int TYPE_IR_IOT_ANALYSIS = IR_BASE + 15;
        public static final int TYPE_IR_OCR_RECOMMEND_VN2 = IR_BASE + 14;
        public static final int TYPE_IR_GARBAGE_RECOGNITION = IR_BASE + 20;
        public static final int TYPE_IR_SMART_PET = IR_BASE + 19;
        // oversea
        private static final int OVERSEA_BASE = 1000;
        /**
         * Resolves to 1001, the first id in the 1000 range.
         */
        public static final int TYPE_OS_IR_GOODS = OVERSEA_BASE + 1;

        /**
         * The deprecated ids are written as literals rather than base plus offset; 301 equals
         * TRANSLATE_BASE + 1, and 402 to 404 sit between TYPE_NMT_TRANSLATE (401) and
         * TYPE_NMT_TRANSLATE_IMG (405), so new NMT ids must skip them.
         */
        @Deprecated
        public static final int TYPE_TRANSLATE = 301;
        @Deprecated
        public static final int TYPE_NMT_QUERY_AVAILABLE_LANGUAGE = 402;
        @Deprecated
        public static final int TYPE_NMT_SWITCH_TYPE = 403;
        @Deprecated
        public static final int TYPE_NMT_RELEASE_MODEL = 404;

        // NMT
        private static final int TRANSLATE_BASE = 300;
        private static final int NMT_BASE = 400;
        public static final int TYPE_NMT_TRANSLATE = NMT_BASE + 1;
        public static final int TYPE_NMT_TRANSLATE_IMG = NMT_BASE + 5;
        public static final int TYPE_NMT_SUGGEST = NMT_BASE + 6;
        public static final int TYPE_NMT_LANG_DETECT = NMT_BASE + 7;

        // scene sys
        private static final int SCENE_BASE = 2000;
        /**
         * Scene ids resolve to 2001, 2002 and 2003.
         */
        public static final int TYPE_SCENE_GET_WAKE_TIME = SCENE_BASE + 1;
        public static final int TYPE_SCENE_GET_SLEEP_TIME = SCENE_BASE + 2;
        public static final int TYPE_SCENE_REQUEST_INTENTION_DATA = SCENE_BASE + 3;
    }

    /**
     * Keys under which request parameters are stored; the values, not the field names, are what
     * goes on the wire, so renaming a field is harmless but changing a string is not.
     */
    public static class PARAMS {
        public static final String KEY_PRE_CLASSES = "classes";
        public static final String KEY_RECTF = "coord";

        public static final String RESOURCE_ID = "resId";
        public static final String KEY_HASMOVE = "modified";
        public static final String RES_TYPE = "resType";

        public static final String IOT_ANALYSIS_TYPE = "type";

        public static final String KEY_TOKEN = "token";
        public static final String KEY_SUBJECT_ID = "subjectId";
        // 可选，用户的 id
        public static final String KEY_USER_ID = "userId";

        /**
         * Both inner keys spell out the SDK_INNER_PREFIX text directly instead of building on that
         * constant, so changing the prefix means editing these two strings as well.
         */
        public static final String KEY_COMPRESS_SIZE = "_AISDK_INNER_compressSize";
        public static final String KEY_COMPRESS_QUALITY = "_AISDK_INNER_compressQuality";
        public static final String KEY_REQUEST_ID = "requestId";
        public static final String KEY_OS_COUNRTY = "countryISO";
        // 图像旋转角代表的字段
        public static final String KEY_ROTATION = "rotation";

        public static final String KEY_SIMILAR_NECE = "similarNecessary";
        public static final String KEY_SPECIFIC_CLASSIFY = "specificClassify";
        public static final String KEY_ROUGH_CLASSIFY = "roughClassify";

        public static final String FROM_APP = "fromApp";
        /**
         * RES_ID is "fileId" while RESOURCE_ID above is "resId"; despite the similar names they
         * are different keys.
         */
        public static final String RES_ID = "fileId";

        public static final String KEY_IMAGE_ID = "imgId";

        public static final String KEY_API_VERSION = "apiVer";


        public static final String SDK_INNER_PREFIX = "_AISDK_INNER_";
    }

    public static class ResType {
        public static final String MEDICINE = "medicine";
        public static final String MEDICINE_BANNER = "medicineBanner";
        public static final String AD = "ad";
        public static final String JD_URL = "jdUrl";
    }

    /**
     * Directions 0 to 5 have the same values as the first six TranslateContract entries, so an
     * offline direction and its online counterpart share a number.
     */
    public static class OfflineTranslateContract {
        public static final int ENGLISH_2_CHINESE = 0;

        public static final int CHINESE_2_ENGLISH = 1;

        public static final int JAPANESE_2_CHINESE = 2;

        public static final int CHINESE_2_JAPANESE = 3;

        public static final int KOREAN_2_CHINESE = 4;

        public static final int CHINESE_2_KOREAN = 5;

    }

    public static class TranslateContract {
        public static final int ENGLISH_2_CHINESE = 0;

        public static final int CHINESE_2_ENGLISH = 1;

        public static final int JAPANESE_2_CHINESE = 2;

        public static final int CHINESE_2_JAPANESE = 3;

        public static final int KOREAN_2_CHINESE = 4;

        public static final int CHINESE_2_KOREAN = 5;

        public static final int FRENCH_2_CHINESE = 6;

        public static final int CHINESE_2_FRENCH = 7;

        public static final int RUSSIAN_2_CHINESE = 8;

        public static final int CHINESE_2_RUSSIAN = 9;

        public static final int SPANISH_2_CHINESE = 10;

        public static final int CHINESE_2_SPANISH = 11;

        public static final int GERMAN_2_CHINESE = 12;

        public static final int CHINESE_2_GERMAN = 13;

        /**
         * Auto-detect targets follow their own order: Spanish is 19 and Russian 20, while the
         * paired directions above put Russian (8, 9) before Spanish (10, 11).
         */
        public static final int AUTO_2_CHINESE = 14;

        public static final int AUTO_2_ENGLISH = 15;

        public static final int AUTO_2_JAPANESE = 16;

        public static final int AUTO_2_KOREAN = 17;

        public static final int AUTO_2_FRENCH = 18;

        public static final int AUTO_2_SPANISH = 19;

        public static final int AUTO_2_RUSSIAN = 20;
    }

    /**
     * 品类
     **/
    public static class DomainType {
        /**
         * Values cover every string from "0" to "28" once each, plus "-1" for UNKNOWN, but are
         * listed out of numeric order; pick "29" or above for a new type.
         */
        public static final String COLLECTION = "1";
        public static final String MOVIE = "2";
        public static final String PERSON = "3";
        public static final String ADDRESS = "4";
        public static final String URL = "8";
        public static final String TRAIN = "7";
        public static final String FLIGHT = "6";
        public static final String TRANSLATE = "5";
        public static final String BOOK = "15";
        public static final String HOTEL = "14";
        public static final String TAOKOULING = "13";
        public static final String EXPRESS = "12";
        public static final String CONTACT = "10";
        public static final String SELLER = "9";
        public static final String SCHEDULE = "11";
        public static final String WINE = "21";
        public static final String CAR = "22";
        public static final String FOOD = "20";
        public static final String MUSIC = "19";
        public static final String GOODS = "18";
        public static final String BRAND = "17";
        public static final String ANIMAL_PLANT = "16";
        public static final String LANDSCAPE = "23";
        public static final String PIC = "24";
        public static final String MEETING = "25";
        public static final String HOTWORD = "26";
        public static final String SIMILAR_IMAGE = "27";
        public static final String APP = "28";

        public static final String PARTICIPLE = "0";

        public static final String UNKNOWN = "-1";

    }

    /**
     * 品类名称
     */
    public static class DomainTypeName {
        /**
         * Chinese display labels whose field names match four DomainType entries; nothing here
         * links the two classes, so a new label must be matched to its code by hand.
         */
        public static final String PARTICIPLE = "分词";
        public static final String COLLECTION = "智慧收藏";
        public static final String SCHEDULE = "日程";
        public static final String CONTACT = "联系人";
    }

    /**
     * NEVER is the only negative value, so a sign check tells it apart from the other two modes.
     */
    public static class UploadMode {
        public static final int NEVER = -1;
        public static final int WIFI_ONLY = 0;
        public static final int ALWAYS = 1;
    }

    /**
     * Values run from 0 to 18 with no gaps; UNKNOWN is 0, which is also Java's default for an
     * unset int field, so a category never assigned reads as UNKNOWN.
     */
    public static class Category {
        public static final int UNKNOWN = 0;
        /**
         * 图片分类
         **/
        public static final int ANIMAL = 1;
        public static final int BOOK = 2;
        public static final int BRAND = 3;
        public static final int CAR = 4;
        public static final int FOOD = 5;
        public static final int FLOWER = 6;
        public static final int PERSON = 7;
        public static final int DOCUMENT = 8;
        public static final int WINE = 9;
        public static final int MOVIE = 10;
        public static final int MUSIC = 11;
        public static final int PLANT = 12;
        public static final int PRODUCT = 13;
        public static final int SCENE = 14;
        public static final int COVER = 15;
        public static final int INDICATOR = 16;
        public static final int SIMILAR = 17;
        public static final int GENERAL = 18;
    }

    public static class LogValue {
        /**
         * Each level is a single bit: ERROR = 1 << 1 = 2, WARN 4, INFO 8, DEBUG 16, VERBOSE 32;
         * because the bits differ, levels can be ORed into one mask and tested with &, and bit 0
         * stays unused.
         */
        private static final int BASE = 1;
        public static final int ERROR = BASE << 1;
        public static final int WARN = BASE << 2;
        public static final int INFO = BASE << 3;
        public static final int DEBUG = BASE << 4;
        public static final int VERBOSE = BASE << 5;
    }

    public static class SystemPropertyKey {
        /**
         * All keys start with "persist.", which on Android marks system properties that are kept
         * across reboots.
         */
        public static final String DEBUG_MODE = "persist.aisdk.debug";
        public static final String IS_ROOT = "persist.sys.is_root";

        public static final String IR_DEBUG_OCR = "persist.aisdk.ir.debugOcrUrl";
        public static final String IR_DEBUG_PIC = "persist.aisdk.ir.debugPicUrl";
        public static final String IR_DEBUG_OTHER = "persist.aisdk.ir.debugOtUrl";
        public static final String OSIR_DEBUG = "persist.aisdk.osir.debugUrl";
        public static final String NLP_DEBUG = "persist.aisdk.nlp.debugUrl";
        public static final String NMT_DEBUG = "persist.aisdk.nmt.debugUrl";
    }

    public static class RequestFlag {
        public static final int FILTER_CNTRL = 2;
    }

    /**
     * ALL is 3, which equals OCR | SHAPE (1 | 2), so it can be read either as its own value or as
     * both bits set.
     */
    public static class IotIRType {
        public static final int OCR = 1;
        public static final int SHAPE = 2;
        public static final int ALL = 3;
    }
}
