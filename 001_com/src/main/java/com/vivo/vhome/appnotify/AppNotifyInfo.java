package com.vivo.vhome.appnotify;

/**
 * An installed app as the notification manager lists it: its name, package and the first letter
 * of its name's pinyin, which orders the list.
 */
public class AppNotifyInfo {
    private String appName;
    private String packageName;
    private String letter;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
