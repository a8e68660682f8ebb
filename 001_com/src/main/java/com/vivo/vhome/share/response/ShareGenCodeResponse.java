/*
 * Response to a share-code request, whose nested data object holds a single share code.
 */
package com.vivo.vhome.share.response;

import java.io.Serializable;

public class ShareGenCodeResponse extends ShareBaseResponse {

    CodeData data;


    public ShareGenCodeResponse() {
    }

    /**
     * Gives an empty string when there is no data; when data exists its shareCode is passed
     * through unchanged, even if null.
     */
    public String getShareCode() {
        if (data != null) {
            return data.shareCode;
        }
        return "";
    }

    @Override
    public String toString() {
        return "ShareGenCodeResponse{" +
                "data=" + (data != null ? data.toString() : "null") +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    class CodeData implements Serializable {

        String shareCode;

        @Override
        public String toString() {
            return "CodeData{" +
                    "shareCode='" + shareCode + '\'' +
                    '}';
        }
    }
}
