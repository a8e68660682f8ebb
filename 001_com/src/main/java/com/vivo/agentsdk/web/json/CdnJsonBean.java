/*
 * Holds a CDN query reply: a numeric code and a nested data object carrying one URL.
 */
package com.vivo.agentsdk.web.json;

/**
 * CDN查询返回bean
 */

public class CdnJsonBean {
    private int code;
    private CdnData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CdnData getData() {
        return data;
    }

    public void setData(CdnData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each CdnData is tied to an enclosing bean, and creating one
     * directly needs an outer instance.
     */
    public class CdnData {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "CdnData{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests data's own toString, giving for example CdnJsonBean{code=0,
        // data=CdnData{url='x'}}. A null data prints as null.
        return "CdnJsonBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
