/*
 * On construction, creates an anonymous UserDataSource with no overrides and a UserDataHolder
 * built on it.
 */
package com.vivo.im.controller;

import com.vivo.im.user.UserDataHolder;
import com.vivo.im.user.UserDataSource;

public class SessionHolder {
    public UserDataSource sessionStore;
    public UserDataHolder sessionManager;

    public SessionHolder() {
        this.sessionStore = new UserDataSource() {
        };
        // The source is created first because the holder's constructor takes it.
        this.sessionManager = new UserDataHolder(this.sessionStore);
    }
}
