/*
 * Share response whose data string is returned only when the inherited code equals 200.
 */
package com.vivo.vhome.share.response;

public class AuthorizeCodeResponse extends ShareBaseResponse{
    private String data;

    public String getData() {
        // Any other code returns an empty string rather than null or the stored value.
        if(getCode()!= 200){
            return "";
        }
        return data;
    }
}
