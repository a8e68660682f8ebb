/*
 * Accumulates "&key=value" pairs after a fixed "VHome" prefix. Each append method adds one pair in
 * call order, and build closes the text with "&". The buffer is never cleared, so one instance
 * serves one query; calling build twice adds a second trailing "&".
 */
package com.vivo.vhome.component.report;

/**
 * 包含 imei, model, android_ver 等key
 */
public class ReportQueryBuilder {
    private StringBuilder builder = new StringBuilder();

    public ReportQueryBuilder() {
        builder.append("VHome");
    }

    public void appendImei(String imei) {
        builder.append("&imei=");
        builder.append(imei);
    }

    public void appendModel(String model) {
        builder.append("&model=");
        builder.append(model);
    }

    public void appendElapsedTime(long elapsedTime) {
        builder.append("&elapsedtime=");
        builder.append(elapsedTime);
    }

    public void appendAndroidVersion(int version) {
        builder.append("&android_ver=");
        builder.append(version);
    }

    public void appendWidth(int width) {
        builder.append("&width=");
        builder.append(width);
    }

    public void appendHeight(int height) {
        builder.append("&height=");
        builder.append(height);
    }

    public void appendAppVersion(int appVersion) {
        builder.append("&app_ver=");
        builder.append(appVersion);
    }

    public String build() {
        // Trailing separator: after appendImei("X") alone, build returns "VHome&imei=X&".
        builder.append("&");
        return builder.toString();
    }
}
