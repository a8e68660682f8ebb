/*
 * Groups the SDK's constants into nested holders: connect acknowledgement codes offset from 100,
 * SDK error codes offset from 300, initialisation result codes, server error codes, message slot
 * keys and values, and speech recognition parameter keys. NETManager.Builder.init reports the
 * InitResultCode values through the listener, and NETManager.getAsrType falls back to the first
 * engine value, so changing a value here changes what callers receive.
 */
package com.vivo.aisdk.net;

public class NETConstants {

    /**
     * Logged by NETManager.Builder.init when initialisation starts, so each init attempt records
     * which SDK build is running.
     */
    public static final String sVersion = "2.0.0_20181127";

    public class ConnectAckCode {
        /**
         * Each code is BASE plus an offset, so ACCEPTED is 100 and UNACCEPTABLE_REPEAT_CONNECTION
         * is 105; changing BASE shifts every code in this holder.
         */
        private static final int BASE = 100;

        public static final int ACCEPTED = BASE;
        public static final int UNACCEPTABLE_PROTOCOL_VERSION = BASE + 1;
        public static final int UNACCEPTABLE_CLIENT_ID = BASE + 2;
        public static final int UNACCEPTABLE_SERVER_UNAVAILABLE = BASE + 3;
        public static final int UNACCEPTABLE_BAD_BROKER = BASE + 4;
        public static final int UNACCEPTABLE_REPEAT_CONNECTION = BASE + 5;
    }

    public class SDKErrorCode {
        /**
         * Same offset scheme as the acknowledgement codes: NETWORK_UNREACHABLE is 300 and
         * SYNTHESISE_NOT_READY is 303.
         */
        private static final int BASE = 300;

        public static final int NETWORK_UNREACHABLE = BASE;
        public static final int BAD_VIVO_SERVER = BASE + 1;
        public static final int RECOGNIZE_NOT_READY = BASE + 2;
        public static final int SYNTHESISE_NOT_READY = BASE + 3;
    }

    /**
     * First argument of INETListener.onInit; Builder.init reports 1 to 7 and 12 in the order it
     * checks its fields, and OK only after every check passes.
     */
    public class InitResultCode {

        public static final int OK = 0;

        public static final int NO_CONTEXT = 1;

        public static final int NO_IMEI = 2;

        public static final int NO_MODEL = 3;

        public static final int NO_SYSVER = 4;

        public static final int NO_APPVER = 5;

        public static final int NO_PRODUCT = 6;

        public static final int NO_EMMC_ID = 7;

        public static final int XUNFEI_SUITE_INIT_FAILED = 8;

        public static final int XUNFEI_SUITE_DISCONNECT = 9;

        public static final int XUNFEI_SUITE_ERROR = 10;

        public static final int XUNFEI_SDK_INIT_FAILED = 11;

        public static final int PKG_INVALID = 12;

    }

    public class ServerCode {

        public static final int INTERNAL_SERVER_ERR = 10000;

        public static final int NLU_SERVER_ERR = 10001;

        public static final int ASR_SERVER_ERR = 10002;

        public static final int TTS_SERVER_ERR = 10003;

        public static final int THIRD_SERVER_ERR = 10004;

        public static final int SERVER_DENY = 20403;

        public static final int BAD_PARAM = 20400;

        public static final int METHOD_NOT_SUPPORT = 20405;

    }

    public static class Message {

        public static final String PROTOCOL_KEY_VALUE = "vrct_msg_id";

        public static final String SLOT_KEY_TTS = "tts";

        public static final String SLOT_KEY_TYPE = "type";

        public static final String SLOT_KEY_SPEAKER = "speaker";

        public static final String SLOT_VALUE_LOCAL_TTS = "local";

        public static final String SLOT_VALUE_ONE= "1";

    }

    public class AsrParam {

        public static final String KEY_ASR_ENGINE = "asrengine";

        public static final String KEY_ONLY_WIFI = "onlywifi";

        /**
         * NETManager.getAsrType returns "0", this value, while no manager has been built.
         */
        public static final String ASR_ENGINE_SDK_IFLY = "0";

        public static final String ASR_ENGINE_WEB_IFLY = "1";

        public static final String ASR_ENGINE_WEB_VIVO = "2";

        public static final String IS_ONLY_WIFI = "1";

    }


}
