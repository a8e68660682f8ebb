/*
 * Holds one candidate target for an intent: a string map of extra info plus a url, display text,
 * deeplink, app name, app identifier and url_hap. The single constructor sets all of them
 * together, and setters change them one by one. toString prints every field for logging.
 */
package com.vivo.agentsdk.intentparser.appselector;

import java.util.HashMap;
import java.util.Map;

public class SrcIntentMap {
    /**
     * The empty map is always overwritten by the constructor's argument, which is stored as the
     * same reference. getInfo can therefore return null, or a map the caller still modifies.
     */
    private Map<String, String> info = new HashMap<>();
    private String url;
    private String display_text;

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * This field is declared after its accessors; Java resolves field names across the whole class
     * body, so the getter and setter above still refer to it.
     */
    private String deeplink;
    private String app_name;
    private String app;
    private String url_hap;

    public SrcIntentMap(Map<String, String> info, String url, String display_text, String deeplink, String app_name, String app, String url_hap) {
        this.info = info;
        this.url = url;
        this.display_text = display_text;
        this.deeplink = deeplink;
        this.app_name = app_name;
        this.app = app;
        this.url_hap = url_hap;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public String getAppname() {
        return app_name;
    }

    public void setAppname(String app_name) {
        this.app_name = app_name;
    }

    public String getDisplayText() {
        return display_text;
    }

    public void setDisplayText(String display_text) {
        this.display_text = display_text;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_hap() {
        return url_hap;
    }

    public void setUrl_hap(String url_hap) {
        this.url_hap = url_hap;
    }

    @Override
    public String toString() {
        return "SrcIntentMap{" +
                "info=" + info +
                ", url='" + url + '\'' +
                ", display_text='" + display_text + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app='" + app + '\'' +
                ", url_hap='" + url_hap + '\'' +
                '}';
    }
}
