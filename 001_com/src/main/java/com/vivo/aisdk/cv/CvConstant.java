/*
 * Holds the CV module's shared constants in nested groups: integer API type codes, integer error
 * codes, host and path strings, bit flags for IoT analysis, system property keys, and category and
 * recommendation codes. Every field is a compile-time constant, so callers compile the values in,
 * and the declaration order inside each group has no effect on them. The integer groups are built
 * from base values, so changing a base shifts every code derived from it.
 */
package com.vivo.aisdk.cv;

public final class CvConstant {

    public static final int AIS_CODE_ANDROID_R = 210900;

    /**
     * API type codes, mostly IR_BASE plus an offset; for example, TYPE_IR_OCR is 1000 + 1 = 1001
     * and TYPE_IR_DOC_DETECT_RECTIFY is 1000 + 29 = 1029.
     */
    public static class ApiType {

        public static final int IR_BASE = 1000;

        /**
         * Together with IR_BASE this marks the inclusive span 1000 to 1999 that the offset codes
         * below fall in.
         */
        public static final int IR_END = 1999;

        public static final int TYPE_IR_OCR = IR_BASE + 1;

        public static final int TYPE_IR_PIC_ANALYSIS = IR_BASE + 2;
        /**
         * Overseas codes start from this private base, which lies inside the IR span, so
         * TYPE_OS_IR_GOODS is 1901 and TYPE_OS_IR_OCR is 1902; an IR_BASE offset of 901 or 902
         * would collide with them.
         */
        private static final int OVERSEA_BASE = 1900;
        public static final int TYPE_IR_MDL = IR_BASE + 3;
        public static final int TYPE_IR_QUESTION = IR_BASE + 4;
        public static final int TYPE_IR_OCR_RECOMMEND = IR_BASE + 5;
        public static final int TYPE_IR_VIEW_ITEM_DETAILS = IR_BASE + 6;
        public static final int TYPE_IR_VIEW_SEARCH_LIST = IR_BASE + 7;

        public static final int TYPE_IR_LOAD_MDL = IR_BASE + 8;
        public static final int TYPE_IR_CLEAR_MDL = IR_BASE + 9;

        public static final int TYPE_IR_IMAGE_CLASSIFY = IR_BASE + 10;
        public static final int TYPE_IR_IS_DOCUMENT = IR_BASE + 11;
        public static final int TYPE_IR_SERIAL_ICPA = IR_BASE + 12;
        public static final int TYPE_IR_GET_AD_RES = IR_BASE + 13;
        public static final int TYPE_IR_OCR_RECOMMEND_VN2 = IR_BASE + 14;
        public static final int TYPE_IR_IOT_ANALYSIS = IR_BASE + 15;
        public static final int TYPE_IR_OCR_CA = IR_BASE + 16;
        public static final int TYPE_IR_QUESTION_CAL = IR_BASE + 17;
        /**
         * Offset 18 is skipped here and taken by TYPE_IR_GET_RES further down, so every offset
         * from 1 to 29 is used exactly once.
         */
        public static final int TYPE_IR_SMART_PET = IR_BASE + 19;
        public static final int TYPE_IR_GARBAGE_RECOGNITION = IR_BASE + 20;
        public static final int TYPE_IR_FILE_OCR = IR_BASE + 21;
        public static final int TYPE_IR_WORD2FILE = IR_BASE + 22;
        public static final int TYPE_IR_TRANSFORM2FILE = IR_BASE + 23;
        public static final int TYPE_IR_TRANSFORM2FILE_V2 = IR_BASE + 24;
        public static final int TYPE_IR_STORE_PPT = IR_BASE + 25;
        public static final int TYPE_IR_PIC_ANALYSIS_V2 = IR_BASE + 26;
        public static final int TYPE_IR_DOC_DETECT = IR_BASE + 27;
        public static final int TYPE_IR_DOC_RECTIFY = IR_BASE + 28;
        public static final int TYPE_IR_DOC_DETECT_RECTIFY = IR_BASE + 29;
        /**
         * Resolves to 1018; TYPE_IR_LOAD_CONFIG after it is a plain 99, outside the 1000 to 1999
         * span.
         */
        public static final int TYPE_IR_GET_RES = IR_BASE + 18;
        // 加载配置项的api
        public static final int TYPE_IR_LOAD_CONFIG = 99;

        /**
         * 扫货
         */
        public static final int TYPE_OS_IR_GOODS = OVERSEA_BASE + 1;

        public static final int TYPE_OS_IR_OCR = OVERSEA_BASE + 2;
    }

    /**
     * Error codes chained by +1 from 60001: SERVICE_NOT_EXIST is 60002, REMOTE_DISCONNECT 60003,
     * NOT_SUPPORT 60004, TIMEOUT 60005, RESPONSE_NULL 60006, VERIFY_FAILED 60007 and SERVER_ERROR
     * 60008. Inserting a line mid-chain renumbers every code after it.
     */
    public static class ResultCode {

        public static final int ERROR_CV_PARAMS_ILLEGAL = 60001;
        public static final int ERROR_CV_SERVICE_NOT_EXIST = ERROR_CV_PARAMS_ILLEGAL + 1;
        public static final int ERROR_CV_REMOTE_DISCONNECT = ERROR_CV_SERVICE_NOT_EXIST + 1;
        public static final int ERROR_CV_NOT_SUPPORT = ERROR_CV_REMOTE_DISCONNECT + 1;
        public static final int ERROR_CV_TIMEOUT = ERROR_CV_NOT_SUPPORT + 1;
        public static final int ERROR_CV_RESPONSE_NULL = ERROR_CV_TIMEOUT + 1;
        public static final int ERROR_CV_VERIFY_FAILED = ERROR_CV_RESPONSE_NULL + 1;
        public static final int ERROR_CV_SERVER_ERROR = ERROR_CV_VERIFY_FAILED + 1;
        //网络服务异常错的误码
        public static final int ERROR_CV_HTTP_SERVICE_ERROR = 60100;
    }

    /**
     * A non-static inner class, which may hold these static fields because each is a compile-time
     * constant String; before Java 16, adding a static field that is not a constant here would
     * fail to compile.
     */
    public class HttpConstant {

        public static final String PACKAGE_NAME = "com.vivo.aisdk";

        /**
         * A String, unrelated to the int ApiType.IR_BASE of the same name.
         */
        public static final String IR_BASE = "https://picanalysis.example";

        //亚洲-新加坡
        public static final String OS_IR_BASE_SG = "https://asia-vision.global.example";
        public static final String OS_IR_BASE_RU = "https://ru-vision.global.example";
        public static final String OS_IR_BASE_KZ = "https://kz-vision.global.example";
        public static final String OS_IR_BASE_IN = "https://in-vision.global.example";
        public static final String ABROAD_DYNAMIC_DOMAIN_KEY = "AISDK_jovision_key";

        /**
         * Every path below begins with a slash, while the hosts above end without one.
         */
        public static final String IR_OCR = "/v2/picAnalysis/ocrContent.do";//内容分析接口（ocr）
        public static final String IR_OCR_RECOMMEND = "/v2/picAnalysis/ocr.do";//ocr查询
        public static final String IR_PIC_ANALYSIS = "/v2/picAnalysis/general.do";//图像分析能力（picAnalsis）
        public static final String IR_PIC_ANALYSIS_NLP = "/content/general.do";//主推荐查询（nlp）
        public static final String IR_STORE = "/picAnalysis/store";//实时扫描源图的存储
        public static final String IR_SMART_PET = "/picAnalysis/smartpet";//宠物扫描图片分析
        public static final String IR_JD_URL = "/transUrls";
        public static final String IR_QUESTION = "/v2/picAnalysis/question.do";
        public static final String IR_CONFIG = "/picAnalysis/getConfigParams";
        public static final String IR_IOT_ANALYSIS = "/img/iot";
        public static final String IR_GARBAGE_RECOGNITION = "/img/gc";  //垃圾分类识别

        public static final String IR_AD_RES = "/picAnalysis/file"; //请求广告推荐资源列表
        public static final String IR_QUESTION_CAL = "/question/ocrCalc"; //计算题接口
        public static final String IR_OCR_CA = "/img/bc"; //名片解析
        public static final String IR_FILE_OCR = "/v2/picAnalysis/fileOcr.do"; //文件ocr
        public static final String IR_WORD2FILE = "/word2File"; //文件生成
        public static final String IR_STORE_PPT = "/pptImage";
        public static final String IR_GET_RES = "/getRes";  //扫描宫格资源获取
        public static final String IR_SCANNER_BANNER = "/scanner/banner";
        public static final String IR_SCANNER_MEDICINE = "/scanner/medicine";

        public static final String OS_IR_GOODS_RECOGNITION = "/img/search";
        /**
         * Same path text as IR_OCR.
         */
        public static final String OS_IR_OCR = "/v2/picAnalysis/ocrContent.do";
        public static final String OS_IR_STORE = "/img/store";
    }

    /**
     * Bit flags: OCR is 1, SHAPE is 1 << 1 = 2 and ALL is 1 | 2 = 3, so a mask is tested with
     * (mask & SHAPE) != 0, and ALL has both bits set.
     */
    public static class IotIRType {
        public static final int OCR = 1;
        public static final int SHAPE = 1 << 1;
        public static final int ALL = OCR | SHAPE;

    }

    /**
     * Android system property names; under the platform's property rules, the persist. prefix
     * makes a set value survive reboots.
     */
    public static class SystemPropertyKey {
        public static final String IR_DEBUG_PIC = "persist.aisdk.ir.debugPicUrl";
        public static final String IR_DEBUG_OCR = "persist.aisdk.ir.debugOcrUrl";
        public static final String IR_DEBUG_OTHER = "persist.aisdk.ir.debugOtUrl";

        public static final String OSIR_DEBUG = "persist.aisdk.osir.debugUrl";
        public static final String OS_IR_GOODS_RECOGNITION_DEBUG = "persist.aisdk.osir.picanalysis.goods.debugUrl";
        public static final String OS_IR_OCR_DEBUG = "persist.aisdk.osir.ocr.debugUrl";

    }

    public static class ResType {
        public static final String AD = "ad";
        public static final String MEDICINE_BANNER = "medicineBanner";
        public static final String MEDICINE = "medicine";
        public static final String JD_URL = "jdUrl";
    }

    /**
     * Contiguous int codes 0 to 18, with UNKNOWN as 0, separate from the string codes in
     * RecommendType.
     */
    public static class Category {
        public static final int UNKNOWN = 0;     // 未知分类
        public static final int ANIMAL = 1;      // 动物
        public static final int BOOK = 2;        // 图书
        public static final int BRAND = 3;       // LOGO标识
        public static final int CAR = 4;         // 汽车
        public static final int FOOD = 5;        // 食物
        public static final int FLOWER = 6;      // 花草
        public static final int PERSON = 7;      // 人物
        public static final int DOCUMENT = 8;    // 单据
        public static final int WINE = 9;        // 酒类
        public static final int MOVIE = 10;      // 电影
        public static final int MUSIC = 11;      // 音乐
        public static final int PLANT = 12;      // 植物
        public static final int PRODUCT = 13;    // 商品
        public static final int SCENE = 14;      // 场景
        public static final int COVER = 15;      // 封面
        public static final int INDICATOR = 16;  // 指标
        public static final int SIMILAR = 17;  // 相似分类
        public static final int GENERAL = 18; // 通用分类
    }

    public static class DomainTypeName {
        public static final String PARTICIPLE = "分词";
    }

    /**
     * Pairs with DomainTypeName by field name: the code "0" here goes with the label in that
     * class.
     */
    public static class DomainType {
        public static final String PARTICIPLE = "0";          // 分词
    }

    /**
     * Codes are Strings, so they must be compared with equals. No two here share a value, but
     * EMAIL's "0" equals DomainType.PARTICIPLE, so a bare value doesn't show which set it came
     * from.
     */
    public static class RecommendType {

        public static final String INDICATOR = "4205";
        public static final String SIMILAR = "4201";
        public static final String PRODUCT = "2004";

        public static final String PHONE_NUMBER_TYPE = "5";
        public static final String EMAIL = "0";
        public static final String CONTACTS = "101";
        public static final String TIME = "102";

        public static final String BOOK = "20";//书籍
        public static final String PLANT = "2001"; // 植物
        public static final String ANIMAL = "2002"; // 动物
        public static final String WINE = "3002"; // 酒类
        public static final String FOOD = "3001";                            // 食物
        public static final String QUESTION = "2003";
        public static final String MUSIC = "2005";
        public static final String MOVIE = "6";
        public static final String CAR = "2006";
        public static final String LANDSCAPE = "2010";
        public static final String BRAND = "2007";
        public static final String PRODUCT_RP = "4000";
        public static final String PRODUCT_N = "3004";
        public static final String PRODUCT_PS = "5003";

        public static final String PERSON = "21";
        public static final String URL = "8";
        public static final String CONTACTS_NAME = "13";
        public static final String CALENDAR = "4";
    }
}
