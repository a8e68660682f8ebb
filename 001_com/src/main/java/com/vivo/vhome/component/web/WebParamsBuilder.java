/*
 * Builds a query-like string that starts with VHome and appends each value as &name=value, in the
 * order the append methods are called. Values are appended as given, with no URL encoding, and
 * build adds a trailing & before returning the text.
 */
package com.vivo.vhome.component.web;

public class WebParamsBuilder {
    private static final String PARAM_IMEI = "&imei=";
    private static final String PARAM_MODEL = "&model=";
    private static final String PARAM_ELAPSED_TIME = "&elapsedtime=";
    private static final String PARAM_ANDROID_VER = "&android_ver=";
    private static final String PARAM_WIDTH = "&width=";
    private static final String PARAM_HEIGHT = "&height=";
    private static final String PARAM_APP_VER = "&app_ver=";

    /**
     * Kept for the builder's lifetime; build appends to it as well, so calling build twice returns
     * text ending in &&.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Every result starts with VHome; appendImei("x") followed by build gives "VHome&imei=x&".
     */
    public WebParamsBuilder() {
        builder.append("VHome");
    }

    public void appendImei(String imei) {
        this.builder.append(PARAM_IMEI).append(imei);
    }

    public void appendModel(String model) {
        this.builder.append(PARAM_MODEL).append(model);
    }

    public void appendElapsedTime(long elapsedTime) {
        this.builder.append(PARAM_ELAPSED_TIME).append(elapsedTime);
    }

    public void appendAndroidVersion(int version) {
        this.builder.append(PARAM_ANDROID_VER).append(version);
    }

    public void appendWidth(int width) {
        this.builder.append(PARAM_WIDTH).append(width);
    }

    public void appendHeight(int height) {
        this.builder.append(PARAM_HEIGHT).append(height);
    }

    public void appendAppVersion(int version) {
        this.builder.append(PARAM_APP_VER).append(version);
    }

    public String build() {
        this.builder.append("&");
        return this.builder.toString();
    }
}
