/*
 * Holds an account reply whose data carries a nickname and small avatar.
 */
package com.vivo.vhome.server.response;

public class AccountInfoResponse extends BaseResponse {

    public static class AccountInfo
    {
        public String nickName;
        public String smallAvatar;
    }

    public AccountInfo data;
}
