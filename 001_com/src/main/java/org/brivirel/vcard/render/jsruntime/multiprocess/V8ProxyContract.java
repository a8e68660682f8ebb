/*
 * Shared constants for calls into the V8 runtime: integer codes for value types and methods,
 * string names of callbacks, and string keys for call arguments, plus a lookup that sorts a
 * callback function name into the history or console group.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

public class V8ProxyContract {
    /**
     * Value type codes; each of the seven is distinct, covering 0 through 6.
     */
    public static final class Type {
        public static final int TYPE_BOOLEAN = 3;
        public static final int TYPE_DOUBLE = 1;
        public static final int TYPE_FLOAT = 2;
        public static final int TYPE_INT = 0;
        public static final int TYPE_MAP = 6;
        public static final int TYPE_NULL = 4;
        public static final int TYPE_STRING = 5;
    }

    /**
     * Method codes; values 1 through 12 are each used once, listed by name rather than by value.
     */
    public static final class Method {
        public static final int CREATE_APPLICATION = 1;
        public static final int CREATE_PAGE_BY_PATH_FILE = 2;
        public static final int DESTROY_APPLICATION = 3;
        public static final int DESTROY_PAGE = 5;
        public static final int FIRE_CALLBACK = 7;
        public static final int FIRE_EVENT = 6;
        public static final int FIRE_EVENTS = 11;
        public static final int FOLD = 10;
        public static final int ORIENTATION_CHANGE_PAGE = 8;
        public static final int OTHER = 9;
        public static final int RECREATE_PAGE = 4;
        public static final int REGISTER_MANIFESTS = 12;
    }

    /**
     * Callback names and group codes; getCallbackType returns HISTORY_METHOD or CONSOLE_METHOD by
     * value for names found in the two arrays.
     */
    public static final class CallbackName {
        public static final String CALL_NATIVE = "callNative";
        public static final int CALL_NATIVE_METHOD = 2;
        public static final int CONSOLE_METHOD = 1;
        public static final String[] CONSOLE_METHOD_NAME = {"log", "debug", "info", "warn", "error", "time", "timeEnd"};
        public static final String FEATURE_JSBRIDGE = "JsBridge.invoke";
        public static final int HISTORY_METHOD = 0;
        public static final String[] HISTORY_METHOD_NAME = {"back", "push", "replace", "clear"};
        public static final String MODEL_INVOKE = "module.invoke";

        /**
         * Matches the name exactly against the history names first, then the console names: "push"
         * gives 0, "warn" gives 1, and "alert" or "Log" gives -1. A null name throws
         * NullPointerException, since equals is called on it.
         */
        public static int getCallbackType(String functionName) {
            for (String historyName : HISTORY_METHOD_NAME) {
                if (functionName.equals(historyName)) {
                    return 0;
                }
            }
            for (String consoleName : CONSOLE_METHOD_NAME) {
                if (functionName.equals(consoleName)) {
                    return 1;
                }
            }
            // No name is in both arrays, so the order of the two loops does not change any result.
            return -1;
        }
    }

    /**
     * String keys naming the fields of a call's arguments, such as page, callback and event ids.
     */
    public static final class FunctionType {
        public static final String ANGEL = "angel";
        public static final String APP_ID = "appId";
        public static final String CALLBACK_ID = "callbackId";
        public static final String ELEMENT_ID = "elementId";
        public static final String EVENT_NAME = "eventName";
        public static final String FILE_PATH = "filePath";
        public static final String FUNCTION_ATTRIBUTES = "attributes";
        public static final String FUNCTION_EVENT_ARRAY = "eventArray";
        public static final String FUNCTION_ID = "functionID";
        public static final String FUNCTION_INTENT = "intent";
        public static final String FUNCTION_NAME = "functionName";
        public static final String FUNCTION_PARAMS = "params";
        public static final String FUNCTION_PARAMS_TYPE = "params_type";
        public static final String FUNCTION_PARAMS_VALUE = "params_value";
        public static final String HOST_ID = "hostId";
        public static final String JS_STRING = "jsString";
        public static final String ORIENTATION = "orientation";
        public static final String PACKAGE = "package";
        public static final String PAGE_ID = "pageId";
        public static final String PATH = "path";
    }
}
