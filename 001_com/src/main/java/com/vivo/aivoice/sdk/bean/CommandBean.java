package com.vivo.aivoice.sdk.bean;

/**
 * The part of a command's json the agent reads before sending it: the package of the system app
 * that executes it.
 */
public class CommandBean {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
