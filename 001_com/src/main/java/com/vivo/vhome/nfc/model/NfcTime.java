/*
 * Holds a named time value split into hour, minute and second strings, plus a template flag and a
 * default flag. getTime joins the three parts for display.
 */
package com.vivo.vhome.nfc.model;

import com.vivo.vhome.db.BaseInfo;

public class NfcTime extends BaseInfo {

    private String mName;
    private boolean mTemplate;
    /**
     * Only the five-argument constructor sets this to true, and there is no setter. An instance
     * made with the no-arg constructor therefore always reports false.
     */
    private boolean mIsDefault;
    private String mHourTime;
    private String mMinTime;
    private String mSecTime;

    public NfcTime() {

    }

    public NfcTime(String name, boolean template,String hourTime, String minTime, String secTime) {
        this.mName = name;
        this.mTemplate = template;
        this.mHourTime = hourTime;
        this.mMinTime = minTime;
        this.mSecTime = secTime;
        this.mIsDefault = true;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getHourTime() {
        return mHourTime;
    }

    public void setHourTime(String time) {
        this.mHourTime = time;
    }

    public String getMinTime() {
        return mMinTime;
    }

    public void setMinTime(String time) {
        this.mMinTime = time;
    }

    public String getSecTime(){
        return this.mSecTime;
    }

    public void setSecTime(String time) {
        this.mSecTime = time;
    }

    /**
     * Joins the parts with colons and adds no padding. For example, "8", "05" and "00" give
     * "8:05:00", and a null part appears as the text null.
     */
    public String getTime(){
        String result = mHourTime + ":" + mMinTime + ":" + mSecTime;
        return result;
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    public void setTemplate(boolean template) {
        this.mTemplate = template;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    @Override
    public String toString() {
        // Leaves out the template and default flags.
        return "NfcTime{" +
                "mName='" + mName + '\'' +
                ", mHourTime='" + mHourTime + '\'' +
                ", mMinTime='" + mMinTime + '\'' +
                ", mSecTime='" + mSecTime + '\'' +
                '}';
    }
}
