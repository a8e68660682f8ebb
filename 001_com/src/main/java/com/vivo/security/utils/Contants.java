/*
 * Collects shared constants: an encoding name, version numbers, a package prefix, error message
 * strings, input size limits, query-string separators, a default timeout in milliseconds and a
 * debug flag. All are static, and all but PRE_AG are final.
 */
package com.vivo.security.utils;

public class Contants {
	public static final String ENCODE_MODE = "utf-8";
	public static final int PROTOCOL_VERSION = 1;

    //biz
    public final static String HANDLE_ENCODE_VERSION = "1.1.0";
    /**
     * Not final, so other code may reassign it at run time, unlike every other field here.
     */
    public static String PRE_AG = "";
    public static final int SO_ENCRYPT_KEY_VERSION = 2;
    public final static String SO_ENCRYPT_PRE_PACKAGE = "jnisgmain@";

    //错误回调
    public final static String INIT_ERROR = "not inited or init failed!";
    public final static String INVALID_PARAMS = "invalid input params!";
    public final static String URL_LEN_LIMIT = "encrypt url length > 2048!";
    public final static String ERROR_CRYPTO_HEADER = "crypto header problem";
    public final static String ERROR_CRYPTO_BODY = "crypto body problem";
    public final static String ERROR_EK_ENCRYPT_INPUT_LEN = "input length > 10M";
    public final static String ERROR_EK_DECRYPT_INPUT_LEN = "input length > 10M + 16";
    public final static String ERROR_ENCRYPT_TYPE = "encrypt type error!";
    public final static String ERROR_ENCRYPT_KEY = "keyToken or keyVersion error!";

    /**
     * 10<<20 is 10 × 1,048,576 = 10,485,760 bytes; the decrypt limit below adds 16, giving
     * 10,485,776.
     */
    public final static int EK_ENCRYPT_INPUT_MAX_LEN = 10<<20;
    public final static int EK_DECRYPT_INPUT_MAX_LEN = (10<<20) + 16;

    public final static String QSTRING_SPLIT = "&";
    public final static String QSTRING_EQUAL = "=";
    public final static int DEFAULT_TIMEOUT_MS = 2500;
    public static final boolean DEBUG = false;
}
