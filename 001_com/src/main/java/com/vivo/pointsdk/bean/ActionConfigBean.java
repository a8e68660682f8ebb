package com.vivo.pointsdk.bean;

import java.util.List;
import java.util.Map;

/**
 * The action config from the points server (Gson): the actions, the scenes (events and conditions) that complete them, and per-event refresh settings.
 */
public class ActionConfigBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int version;
        private List<ActionItem> actions;
        private List<EventSettings> eventSettings;
        private int isPreInitWebView;

        public int getVersion() {
            return version;
        }

        public List<ActionItem> getActions() {
            return actions;
        }

        public List<EventSettings> getEventSettings() {
            return eventSettings;
        }

        public int getIsPreInitWebView() {
            return isPreInitWebView;
        }
    }

    public static class ActionItem {
        private String actionId;
        private List<SceneItem> scene;
        private Map<String, SceneItem> scenesMap;

        public String getActionId() {
            return actionId;
        }

        public List<SceneItem> getScene() {
            return scene;
        }

        public Map<String, SceneItem> getScenesMap() {
            return scenesMap;
        }

        public void setScenesMap(Map<String, SceneItem> scenesMap) {
            this.scenesMap = scenesMap;
        }
    }

    public static class SceneItem {
        private String eventId;
        private String logic;
        private List<ConditionItem> condition;
        private Unique unique;
        private String transmissionField;

        public String getEventId() {
            return eventId;
        }

        public String getLogic() {
            return logic;
        }

        public List<ConditionItem> getCondition() {
            return condition;
        }

        public Unique getUnique() {
            return unique;
        }

        public String getTransmissionField() {
            return transmissionField;
        }
    }

    public static class Unique {
        private String logic;
        private List<ConditionItem> condition;
        private int period;

        public String getLogic() {
            return logic;
        }

        public List<ConditionItem> getCondition() {
            return condition;
        }

        public int getPeriod() {
            return period;
        }
    }

    public static class ConditionItem {
        private int id;
        private String field;
        private String value;
        private int rule;

        public int getId() {
            return id;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public int getRule() {
            return rule;
        }
    }

    public static class EventSettings {
        private String eventId;
        private int period;

        public String getEventId() {
            return eventId;
        }

        public int getPeriod() {
            return period;
        }
    }
}
