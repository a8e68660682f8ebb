package com.vivo.vhome.share.bean;

import android.graphics.drawable.Drawable;

/**
 * An app the share page offers: its name, package and icon.
 */
public class SharePageBean {
    private String appName;
    private String packageName;
    private Drawable drawable;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
