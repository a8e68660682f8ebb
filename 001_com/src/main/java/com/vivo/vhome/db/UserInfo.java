package com.vivo.vhome.db;

import com.vivo.vhome.server.response.BaseResponse;

/**
 * The server's answer whether the account is a new user of the app; the code says whether it was
 * read.
 */
public class UserInfo extends BaseResponse {
    /**
     * Whether the account used the app before this install.
     */
    private boolean oldUser;
    /**
     * Whether the account may add the phone projection screen to the home page.
     */
    private boolean screen;

    public boolean isOldUser() {
        return oldUser;
    }

    public boolean isScreen() {
        return screen;
    }
}
