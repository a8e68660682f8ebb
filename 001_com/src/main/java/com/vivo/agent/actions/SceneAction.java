/*
 * Builds one scene action and turns it into JSON with Gson. A caller gets a Builder from
 * builder(action), sets optional string fields and appends entries to the nlg, slot and extra_info
 * maps, then calls build(). build() moves every value into a new SceneAction, and the private
 * constructor leaves the builder as the only way to make one. toJson then serializes the fields
 * under their own Java names.
 */
package com.vivo.agent.actions;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SceneAction {

    private String action;
    private Map<String, String> slot;
    private Map<String, String> nlg;
    /**
     * Gson writes field names as they are, so this map appears under the key "extra_info" in the
     * JSON.
     */
    private Map<String, String> extra_info;
    private String controllerType;
    private String screenLock;
    /**
     * 是否可执行的标识
     */
    private String executable;
    /**
     * 排序的标识
     */
    private String order;
    /**
     * 推荐指令
     */
    private String recommendQuery;
    /**
     * 是否显示奖惩
     */
    private String showPraise;
    /**
     * 显示的数据
     */
    private String displayData;
    /**
     * 显示的类型
     */
    private String showType;


    /**
     * Private, so instances come only from Builder.build(), which fills every field afterwards.
     */
    private SceneAction() {

    }

    public static Builder builder(String action) {
        return new Builder(action);
    }

    /**
     * Creates a new Gson on each call. With Gson's defaults, null fields are left out of the
     * output, such as a map that was never appended to or a setter that was never called.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class Builder {
        /**
         * The only field fixed at creation; every other value is optional and stays null unless
         * its setter or append method is called.
         */
        private final String action;
        private String screenLock;
        private String executable;
        private String order;
        private String recQuery;
        private Map<String, String> nlg;
        private Map<String, String> slot;
        private Map<String, String> extra_info;
        private String display;
        private String showType;
        private String showPraise;
        private String controllerType;

        private Builder(String action) {
            this.action = action;
        }

        public Builder setScreenLock(String screenLock) {
            this.screenLock = screenLock;
            return this;
        }

        public Builder setExecutable(String executable) {
            this.executable = executable;
            return this;
        }

        public Builder setOrder(String order) {
            this.order = order;
            return this;
        }

        public Builder setRecQuery(String recQuery) {
            this.recQuery = recQuery;
            return this;
        }

        public Builder setDisplay(String display) {
            this.display = display;
            return this;
        }

        public Builder setShowType(String showType) {
            this.showType = showType;
            return this;
        }

        public Builder setShowPraise(String showPraise) {
            this.showPraise = showPraise;
            return this;
        }

        public Builder setControllerType(String controllerType) {
            this.controllerType = controllerType;
            return this;
        }


        /**
         * Creates nlg on first use. A repeated type replaces the earlier text: two calls with
         * "tts" keep only the second text.
         */
        public Builder appendRsps(String type, String text) {
            if (nlg == null) {
                nlg = new HashMap<>();
            }
            nlg.put(type, text);
            return this;
        }

        /**
         * Same lazy creation and overwrite rule as appendRsps, applied to the slot map.
         */
        public Builder appendReqs(String name, String value) {
            if (slot == null) {
                slot = new HashMap<>();
            }
            slot.put(name, value);
            return this;
        }

        /**
         * Same pattern for extra_info, which stays null, and so is left out of the JSON, until the
         * first call.
         */
        public Builder appendReqExtras(String name, String value) {
            if (extra_info == null) {
                extra_info = new HashMap<>();
            }
            extra_info.put(name, value);
            return this;
        }

        /**
         * Passes the builder's own maps to the new object, not copies. Appending after build(), or
         * building twice from one builder, changes the maps the built objects already hold.
         */
        public SceneAction build() {
            SceneAction sceneAction = new SceneAction();
            sceneAction.action = action;
            sceneAction.screenLock = screenLock;
            sceneAction.executable = executable;
            sceneAction.order = order;
            // The builder's recQuery and display end up as recommendQuery and displayData, which
            // become the JSON keys.
            sceneAction.recommendQuery = recQuery;
            sceneAction.displayData = display;
            sceneAction.showType = showType;
            sceneAction.showPraise = showPraise;
            sceneAction.controllerType = controllerType;
            sceneAction.nlg = nlg;
            sceneAction.slot = slot;
            sceneAction.extra_info = extra_info;
            return sceneAction;
        }
    }
}
