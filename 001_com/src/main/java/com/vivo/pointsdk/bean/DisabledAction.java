/*
 * Records whether uploading for an action id is switched off, along with a token and an end value,
 * and answers whether that block is in force now.
 */
package com.vivo.pointsdk.bean;

import com.vivo.pointsdk.utils.DateTimeUtils;

import java.util.Date;

public class DisabledAction {
    private String mActionId;
    private String mToken;
    private boolean mDisableUpload;
    private long mDisableUntil;

    public DisabledAction( String actionId, String token, boolean disableUpload, long disableUntil ) {
        mActionId = actionId;
        mToken = token;
        mDisableUpload = disableUpload;
        mDisableUntil = disableUntil;
    }

    public String getActionId() {
        return mActionId;
    }

    public long getDisableUntil() {
        return mDisableUntil;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Blocked only when mDisableUpload is set. A value of -1 means the block has no end; otherwise
     * it holds while the value DateTimeUtils.getDateAsInt gives for now is strictly below
     * mDisableUntil, so an equal value is no longer blocked.
     */
    public boolean isDisable() {
        if ( mDisableUpload ) {
            if ( mDisableUntil == -1 ) {
                return true;
            } else {
                return DateTimeUtils.getDateAsInt( new Date(), Long.MAX_VALUE ) < mDisableUntil;
            }
        }
        return false;
    }

    public boolean isDisableUpload() {
        return mDisableUpload;
    }

    public void setActionId( String actionId ) {
        mActionId = actionId;
    }

    public void setDisableUntil( long disableUntil ) {
        mDisableUntil = disableUntil;
    }

    public void setDisableUpload( boolean disableUpload ) {
        mDisableUpload = disableUpload;
    }

    public void setToken( String mToken ) {
        this.mToken = mToken;
    }
}
