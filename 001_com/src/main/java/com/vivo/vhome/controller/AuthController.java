package com.vivo.vhome.controller;

import com.vivo.vhome.db.AuthItemInfo;

/**
 * AuthManager's cached vendor list, read under the name the home banner uses.
 */
public class AuthController {
    private static final AuthController instance = new AuthController();

    public static AuthController getInstance() {
        return instance;
    }

    public AuthItemInfo getAuthItemInfo(String manufacturerId) {
        return AuthManager.getInstance().getAuthItem(manufacturerId);
    }
}
