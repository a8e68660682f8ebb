package com.vivo.vhome.db;

import java.io.Serializable;

/**
 * The operation banner of the store search screen, as the hot-search reply carries it: its id,
 * image and link. Id -1 means no banner.
 */
public class StoreSearchCardInfo implements Serializable {
    private int id = -1;
    private String operateImg;
    private String redirectUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOperateImg() {
        return operateImg;
    }

    public void setOperateImg(String operateImg) {
        this.operateImg = operateImg;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isValid() {
        return id != -1;
    }

    @Override
    public String toString() {
        return "StoreSearchCardInfo{id=" + id + ", operateImg='" + operateImg + "', redirectUrl='" + redirectUrl + "'}";
    }
}
