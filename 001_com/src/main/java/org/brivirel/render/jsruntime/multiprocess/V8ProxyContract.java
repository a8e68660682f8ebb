/*
 * Groups constants: integer codes under Type and Method, string keys under FunctionType, and
 * callback names under CallbackName, along with a lookup that sorts a function name into the
 * history or console group. Codes are distinct only within one group, so a value identifies its
 * entry only together with the group it came from.
 */
package org.brivirel.render.jsruntime.multiprocess;

public class V8ProxyContract {
    /**
     * Codes 0x00 to 0x06; Method reuses the same small numbers, so a code is only meaningful with
     * its group.
     */
    public static final class Type {
        public static final int TYPE_INT = 0x00;
        public static final int TYPE_DOUBLE = 0x01;
        public static final int TYPE_FLOAT = 0x02;
        public static final int TYPE_BOOLEAN = 0x03;
        public static final int TYPE_NULL = 0x04;
        public static final int TYPE_STRING = 0x05;
        public static final int TYPE_MAP = 0x06;
    }

    public static final class Method {
        public static final int CREATE_APPLICATION = 0x01;

        public static final int CREATE_PAGE_BY_PATH_FILE = 0x02;

        public static final int DESTROY_APPLICATION = 0x03;

        public static final int RECREATE_PAGE = 0x04;

        public static final int DESTROY_PAGE = 0x05;

        public static final int FIRE_EVENT = 0x06;

        public static final int FIRE_CALLBACK = 0x07;

        public static final int ORIENTATION_CHANGE_PAGE = 0x08;

        public static final int OTHER = 0x09;

        public static final int FOLD = 0x0A;

        public static final int FIRE_EVENTS = 0x0B;

        public static final int REGISTER_MANIFESTS = 0x0C;
    }

    /**
     * Key names; the string value, not the constant name, is what has to match wherever the key is
     * read.
     */
    public final static class FunctionType {
        public static final String FUNCTION_NAME = "functionName";
        public static final String FUNCTION_ID = "functionID";
        public static final String PAGE_ID = "pageId";
        public static final String FUNCTION_PARAMS = "params";
        public static final String JS_STRING = "jsString";
        public static final String CALLBACK_ID = "callbackId";
        public static final String FUNCTION_INTENT = "intent";
        public static final String APP_ID = "appId";
        public static final String FILE_PATH = "filePath";
        public static final String FUNCTION_PARAMS_TYPE = "params_type";
        public static final String FUNCTION_PARAMS_VALUE = "params_value";
        public static final String ORIENTATION = "orientation";
        public static final String ANGEL = "angel";

        // fireEvents接口使用的键
        public static final String FUNCTION_EVENT_ARRAY = "eventArray";
        public static final String FUNCTION_ATTRIBUTES = "attributes";
        public static final String EVENT_NAME = "eventName";
        public static final String ELEMENT_ID = "elementId";
    }

    public static final class CallbackName {
        public static final int HISTORY_METHOD = 0;
        public static final int CONSOLE_METHOD = 1;
        public static final int CALL_NATIVE_METHOD = 2;
        public static final String FEATURE_JSBRIDGE = "JsBridge.invoke";
        public static final String MODEL_INVOKE = "module.invoke";
        public static final String CALL_NATIVE = "callNative";
        public static final String[] HISTORY_METHOD_NAME = {"back", "push", "replace", "clear"};
        public static final String[] CONSOLE_METHOD_NAME = {
            "log", "debug", "info", "warn", "error", "time", "timeEnd"
        };

        /**
         * Checks history names first, then console names, using exact, case-sensitive matching,
         * and returns HISTORY_METHOD, CONSOLE_METHOD or -1. Example: "push" gives 0, "warn" gives
         * 1, and "Log" or "callNative" gives -1. A null name throws NullPointerException.
         */
        public static int getCallbackType(final String functionName) {
            for (String name : HISTORY_METHOD_NAME) {
                if (functionName.equals(name)) {
                    return HISTORY_METHOD;
                }
            }
            for (String name : CONSOLE_METHOD_NAME) {
                if (functionName.equals(name)) {
                    return CONSOLE_METHOD;
                }
            }
            return -1;
        }
    }
}
