package com.iflytek.speechsdk.pro;

import java.util.LinkedList;

/**
 * Holds one parsed recognition result: id, text, tag, version and an ordered list of rules.
 */
public class AitalkResult {
    
    private String id;
    
    private String text;
    
    private String tag;
    
    private String version;
    
    private LinkedList<Rule> rules = new LinkedList<Rule>();
    
    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * @param tag
     *            the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    
    public void addRule(Rule rule) {
        this.rules.add(rule);
    }
    
    /**
     * @return the text
     */
    public String getText() {
        return text;
    }
    
    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }
    
    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller affect this result.
     */
    public LinkedList<Rule> getRules() {
        return rules;
    }
    
    public static class Entry {
        public String key;
        
        public String value;
    }
    
    public static class Rule {
        public String name;
        
        /**
         * entries stays null until it is assigned, so readers must check it.
         */
        public Entry[] entries = null;
    }
    
}
