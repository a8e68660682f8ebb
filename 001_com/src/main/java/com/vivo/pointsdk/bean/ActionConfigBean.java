package com.vivo.pointsdk.bean;

public class ActionConfigBean {
    public static class ActionItem {
    }
    public static class ConditionItem {
    }
    public static class EventSettings {
    }
    public static class SceneItem {
    }
    public static class Unique {
    }
}
