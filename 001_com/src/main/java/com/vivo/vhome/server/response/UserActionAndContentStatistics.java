/*
 * Wraps a single UserActionStatus so it can be read from or written into a larger response object.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.diet.bean.UserActionStatus;

public class UserActionAndContentStatistics {
    /**
     * 用户动作
     */
    private UserActionStatus userActionStatus;

    public UserActionStatus getUserActionStatus() {
        return userActionStatus;
    }

    public void setUserActionStatus(UserActionStatus userActionStatus) {
        this.userActionStatus = userActionStatus;
    }
}
