/*
 * Plain mutable holder that SpeechSdkInit fills with identifiers and the network flag before
 * building the SDK parameters.
 */
package com.vivo.agentsdk.speech;

public class SpeechSdkParams {
    public String versionCode;
    public String productVersion;
    public String newAppId;
    public String vaid;
    public String imei;
    public String property;
    public String productName;
    public String pkgName;
    public boolean isNetEnable;
}
