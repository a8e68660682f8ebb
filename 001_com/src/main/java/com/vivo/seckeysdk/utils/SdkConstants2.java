/*
 * Gathers the SDK's shared constants: the log tag, error messages, input limits written as message
 * text, key and native prefixes, request parameter names and format strings, AES key sizes and
 * result codes. Nothing here computes anything; callers compare against these values or format
 * with them, so changing one changes every message or request built from it.
 */
package com.vivo.seckeysdk.utils;

public class SdkConstants2 {

    public static final String LOG_TAG = "SecurityKey";

    public static final String INVALID_INPUT_PARAMS = "invalid input params!";
    public static final String UNKNOWN_ERROR = "unknown error!";
    public static final String NOT_AVAILABLE = "not available!";

    public static final String INPUT_FORMAT_ERROR = "input data format error!";
    public static final String INIT_FAILED = "init failed!";

    public static final String INVALID_BASE_URL = "invalid base url!";
    public static final String INVALID_REQUEST_PARAMS = "invalid request params!";

    /**
     * Some messages in this group and the length group share identical text, such as the two
     * update key fail entries and the three 200k entries, so a message alone does not show which
     * constant produced it.
     */
    public static final String UPDATE_KEY_FAIL = "update key fail";
    public static final String UPDATE_KEY_CONNECTION_ERROR = "update key connection error";
    public static final String UPDATE_KEY_NETWORK_DENIED = "update key network connection deny";
    public static final String UPDATE_KEY_DEVICE_DATA_ERROR = "update key device init data error";
    public static final String UPDATE_KEY_TIMEOUT = "update key time out";
    public static final String UPDATE_KEY_UNKNOWN = "update key key unknown";
    public static final String LIB_KEY_VERSION_MISMATCH = "lib key version not match";
    public static final String SECURITY_KEY_MISMATCH = "security key not match";
    public static final String OPERATE_MODE_MISMATCH = "operate mode not match";
    /**
     * Same text as UPDATE_KEY_FAIL.
     */
    public static final String UPDATE_KEY_FAIL_ALT = "update key fail";
    public static final String UPDATE_KEY_SERVER_ERROR_CODE = "update key server return error code";
    public static final String ENCRYPT_TYPE_UNSUPPORTED = "encrypt type of data is not supported";
    public static final String UPDATE_KEY_INPUT_STREAM_NULL = "update key connection inputstream is null";
    public static final String UPDATE_KEY_OUTPUT_STREAM_NULL = "update key connection outputstream is null";
    public static final String EMPTY_MESSAGE_1 = "";
    public static final String EMPTY_MESSAGE_2 = "";
    public static final String EMPTY_MESSAGE_3 = "";

    /**
     * These are only text: no constant here holds the numeric limit, so changing a limit means
     * updating the matching message by hand.
     */
    public static final String INPUT_LENGTH_200K = "input length > 200k";
    public static final String INPUT_LENGTH_200K_PLUS_16 = "input length > 200k + 16";
    public static final String INPUT_LENGTH_245 = "input length > 245";
    public static final String INPUT_LENGTH_256 = "input length > 256";
    public static final String INPUT_LENGTH_200K_ALT = "input length > 200k";
    public static final String INPUT_LENGTH_200K_ALT2 = "input length > 200k";
    public static final String SIGN_LENGTH_MISMATCH = "sign length != 256";
    public static final String INPUT_LENGTH_2K = "input length > 2k";

    public static final String UNSUPPORTED_PROTOCOL_VERSION = "Unsupported protocol version for CryptoEntry";
    public static final String CRYPTO_ENTRY_PARSE_ERROR = "Crypto Entry Parse Exception";
    /**
     * This prefix, SYSTEM_SECURITY_ERROR_CODE and SK_SIGN_ERROR end in a colon or a space so a
     * status or code can be appended directly, as in Server return Status:500.
     */
    public static final String SERVER_STATUS_PREFIX = "Server return Status:";
    public static final String STORAGE_SAVE_ERROR = "security storage save error";
    public static final String STORAGE_READ_ERROR = "security storage read error";
    public static final String STORAGE_DELETE_ERROR = "security storage file delete";
    public static final String AES_ENCRYPT_ERROR = "aes encrypt error";
    public static final String RSA_ENCRYPT_ERROR = "rsa encrypt error";
    public static final String AES_DECRYPT_ERROR = "aes decrypt error";
    public static final String RSA_DECRYPT_ERROR = "rsa decrypt error";
    public static final String CRYPTO_HEADER_ERROR = "crypto header problem";
    public static final String CRYPTO_BODY_ERROR = "crypto body problem";
    public static final String CRYPTO_SIGN_ERROR = "crypto sign problem";
    public static final String SYSTEM_SECURITY_UNSUPPORTED = "not support system security";
    public static final String SYSTEM_SECURITY_ERROR_CODE = "system security errorCode: ";
    public static final String SIGN_VERIFY_ERROR = "sign verify error ";
    public static final String INIT_DATA_FAILED = "init security data failed";
    public static final String SK_SIGN_ERROR = "sk sign error:";

    public static final String LIB_LOAD_FAILED = "libvivoseckey.so is load failed,please check!";
    public static final String KEY_VERSION_TOO_NEW = "decrypt  keyversion  of the data is greater than the currently supported version";
    public static final String ILLEGAL_CIPHERTEXT = "This data is illegal ciphertext, please check\uff01";

    /**
     * NATIVE_PREFIX is the only one here without a trailing @, and both versioned forms begin with
     * it, so startsWith(NATIVE_PREFIX) matches either version; telling them apart needs the @ or
     * _v2@ forms.
     */
    public static final String FIXED_KEY_PREFIX = "fixedKey@";
    public static final String NATIVE_PREFIX = "jnisgmain";
    public static final String NATIVE_PREFIX_V1 = "jnisgmain@";
    public static final String NATIVE_PREFIX_V2 = "jnisgmain_v2@";

    public static final int ERROR_CODE_NEG29 = -29;

    //Request parameter keys and formats
    public static final String JVQ_PARAM_KEY = "jvq_param";
    public static final String JVQ_SIGN_KEY = "jvq_sign";
    public static final String JVQ_KEY_KEY = "jvq_key";
    public static final String PARAM_SEPARATOR = "&";
    public static final String KV_SEPARATOR = "=";
    /**
     * Chained through String.format: this format supplies the ? and must come first, then each
     * append format adds an & pair, so base, p, s and k give
     * base?jvq_param=p&jvq_sign=s&jvq_key=k. String.format inserts the values as they are, with no
     * URL encoding.
     */
    public static final String PARAM_URL_FORMAT = "%s?" + JVQ_PARAM_KEY + "=%s";
    public static final String SIGN_APPEND_FORMAT = "%s&" + JVQ_SIGN_KEY + "=%s";
    public static final String KEY_APPEND_FORMAT = "%s&" + JVQ_KEY_KEY + "=%s";

    //RSA/AES key parameters
    public static final String PUBLIC_KEY_NAME = "public_key";
    public static final String PRIVATE_KEY_NAME = "private_key";
    /**
     * Key sizes in bits: the three AES key sizes, declared out of numeric order.
     */
    public static final int AES_KEY_LENGTH_128 = 128;
    public static final int AES_KEY_LENGTH_256 = 256;
    public static final int AES_KEY_LENGTH_192 = 192;

    //SDK params
    public static final String SUCCESS_CODE = "0000";
    public static final int RESULT_OK = 0;
    public static final int CODE_BASE_1000 = 1000;
    public static final String SDK_VERSION = "1.0.3";
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    //Data related configuration parameters
    public static final String CHARSET_NAME = "utf-8";
    public static final long TIMEOUT_MILLIS = 3000L;

    public static final int FLAG_ONE = 1;
    public static final int MODE_FLAG_ONE = 1;
}
