package com.vivo.vhome.sandbox;

/**
 * A scene of the sand-table model and the greeting shown while it holds.
 */
public enum SceneType {
    GO_HOME("回家模式", "欢迎回家"),
    LEAVE_HOME("离家模式", "再见，家里已安排妥当");

    private final String mName;
    private final String mGreeting;

    SceneType(String name, String greeting) {
        mName = name;
        mGreeting = greeting;
    }

    public String getName() {
        return mName;
    }

    public String getGreeting() {
        return mGreeting;
    }
}
