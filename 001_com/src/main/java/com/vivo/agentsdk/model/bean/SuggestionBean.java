package com.vivo.agentsdk.model.bean;

/**
 * A suggestion shown under the float window: type 0 a hot command (url holds the command text),
 * 1 a new version hint, 2 a bid link (url opened on click).
 */
public class SuggestionBean {
    private int type;
    private String text;
    private String url;
    private String id;

    public SuggestionBean(int type, String text) {
        this(type, text, null, null);
    }

    public SuggestionBean(int type, String text, String url) {
        this(type, text, url, null);
    }

    public SuggestionBean(int type, String text, String url, String id) {
        this.type = type;
        this.text = text;
        this.url = url;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SuggestionBean{type=" + type + ", text='" + text + "', url='" + url + "', id='" + id + "'}";
    }
}
