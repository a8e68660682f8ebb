package com.vivo.agentsdk.model.bean;

/**
 * The app entry the agent lists and binds to commands; same fields as AppInfo2.
 */
public class AppInfo extends AppInfo2 {

    public String getPackgeName() {
        return getPackageName();
    }

    public void setPackgeName(String packageName) {
        setPackageName(packageName);
    }
}
