/*
 * Builds string-keyed parameter maps for running a recognised intent. The static helpers in
 * ExecutableParamMaps each return a fresh HashMap holding intent, intent_app, an "executable" code
 * and "asr" set to "1". ParamMapBuilder instead gathers entries in one map through chained setters
 * and hands that same map out from toMap. The helpers share no state, but a builder keeps its map
 * for its whole life.
 */
package com.vivo.agentsdk.speech;

import java.util.HashMap;
import java.util.Map;

public class ParamMaps {

    /**
     * 执行调用需要的intent参数
     */
    public static class ExecutableParamMaps {

        /**
         * Sets executable to 4 and records the slot that could not be filled. Unlike the other
         * helpers, this map has no app, view, button or type keys.
         */
        public static Map<String, String> buildUnfoundSlotParams(String intent, String intentApp, String unfoundSlot) {
            Map<String, String> params = new HashMap<>();
            params.put("intent", intent);
            params.put("intent_app", intentApp);
            params.put("executable", String.valueOf(4));
            params.put("unfound_slot", unfoundSlot);
            params.put("asr", "1");
            return params;
        }

        /**
         * Sets executable to 2 and stores operation as decimal text under "view", so operation 5
         * gives "5". Type is fixed at "0". A null button label is stored as a null value, which
         * HashMap accepts.
         */
        public static Map<String, String> buildAppParams(String intent, String intentApp, String target,
                                                         int operation, String positiveBtn, String negativeBtn) {
            Map<String, String> params = new HashMap<>();
            params.put("intent", intent);
            params.put("intent_app", intentApp);
            params.put("app", target);
            params.put("executable", String.valueOf(2));
            params.put("view", String.valueOf(operation));
            params.put("pbtn", positiveBtn);
            params.put("nbtn", negativeBtn);
            params.put("type", "0");
            params.put("asr", "1");
            return params;
        }

        /**
         * Has the same keys as buildAppParams, except that executable is 3.
         */
        public static Map<String, String> buildCardParams(String intent, String intentApp, String target,
                                                          int operation, String positiveBtn, String negativeBtn) {
            Map<String, String> params = new HashMap<>();
            params.put("intent", intent);
            params.put("intent_app", intentApp);
            params.put("app", target);
            params.put("executable", String.valueOf(3));
            params.put("view", String.valueOf(operation));
            params.put("pbtn", positiveBtn);
            params.put("nbtn", negativeBtn);
            params.put("type", "0");
            params.put("asr", "1");
            return params;
        }

        /**
         * Card keys plus list_type. Executable is also 3 here, so only list_type tells a list map
         * apart from a card map.
         */
        public static Map<String, String> buildListParams(String intent, String intentApp, String target,
                                                          int operation, String positiveBtn, String negativeBtn, int listType) {
            Map<String, String> params = new HashMap<>();
            params.put("intent", intent);
            params.put("intent_app", intentApp);
            params.put("app", target);
            params.put("executable", String.valueOf(3));
            params.put("view", String.valueOf(operation));
            params.put("pbtn", positiveBtn);
            params.put("nbtn", negativeBtn);
            params.put("type", "0");
            params.put("asr", "1");
            params.put("list_type", String.valueOf(listType));
            return params;
        }
    }

    public static class ParamMapBuilder {
        /**
         * Package-private, so code in the same package can read or change entries directly. Each
         * setter overwrites any earlier value for its key.
         */
        Map<String, String> params = new HashMap<>();

        /**
         * Returns the live raw-typed map, so later setter calls still change a map already handed
         * out.
         */
        public Map toMap() {
            return params;
        }

        public ParamMapBuilder setType(String type) {
            params.put("type", type);
            return this;
        }

        public ParamMapBuilder setAsr(String asr) {
            params.put("asr", asr);
            return this;
        }

        public ParamMapBuilder setQuery(String query) {
            params.put("query", query);
            return this;
        }

        /**
         * msgId is stored as decimal text, so 42 becomes "42".
         */
        protected ParamMapBuilder setMsgId(long msgId) {
            params.put("msgId", msgId + "");
            return this;
        }

        protected ParamMapBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        protected ParamMapBuilder setSessionId(String sessionId) {
            params.put("sessionId", sessionId);
            return this;
        }

        protected ParamMapBuilder setPackageName(String packageName) {
            params.put("packageName", packageName);
            return this;
        }
    }
}
