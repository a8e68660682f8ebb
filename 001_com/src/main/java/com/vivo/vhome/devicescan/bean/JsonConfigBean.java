package com.vivo.vhome.devicescan.bean;

import android.text.TextUtils;

/**
 * A scan config file the server offers: its type, version, download address, file name and md5.
 */
public class JsonConfigBean {
    private String type;
    private int version;
    private String url;
    private String fileName;
    private String md5;

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * A config can be fetched only with an address and a file name to store it under.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName);
    }
}
