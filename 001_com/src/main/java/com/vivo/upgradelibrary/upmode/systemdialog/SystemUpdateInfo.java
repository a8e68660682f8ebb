package com.vivo.upgradelibrary.upmode.systemdialog;

/**
 * The system update server's answer, as JsonParserManager reads it: stat 201 or 202 means a
 * system update is waiting, and its instruction is shown in VivoSystemUpgradeDialog.
 */
public class SystemUpdateInfo {
    public int stat;
    public String appName;
    public String versionName;
    public int versionCode;
    public String instruction;
    public String url;

}
