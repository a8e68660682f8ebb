/*
 * Mutable holder for an app key, context, token, package name and packed flags. It also holds a
 * cipher mode that starts at 4 and can only be set back to 4 through resetMode.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

public final class SecurityConfig {
    private String appKey;
    private Context context;
    private String packageName;
    private String channel;
    private String shortName;
    private String token;
    private int flags;
    private int mode;

    public final String getAppKey() {
        return this.appKey;
    }

    public final void setAppKey(String str) {
        this.appKey = str;
    }

    public SecurityConfig() {
        mode = 4;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void resetMode() {
        this.mode = 4;
    }

    public final void setChannel(String str) {
        this.channel = str;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Also derives shortName: the part after the last dot, or "unknown" for a null or empty name.
     * For example, "com.example.app" gives "app", and a name without a dot is kept whole.
     */
    public final void setPackageName(String str) {
        this.packageName = str;
        this.shortName = str;
        if (str == null || TextUtils.isEmpty(str)) {
            this.shortName = "unknown";
        } else {
            int lastIndexOf = str.lastIndexOf('.');
            if (lastIndexOf != -1) {
                this.shortName = str.substring(lastIndexOf + 1);
            }
        }
        if (this.shortName.length() > 16) {
            this.shortName = this.shortName.substring(0, 15);
        }
    }

    /**
     * Returns one byte of flags: 1, 2 or 4 select bits 0-7, 8-15 or 16-23. For example, flags
     * 0x00ABCDEF with i = 2 gives 0xCD. Any other i, including 3, gives 0.
     */
    public final int getFlagByte(int i) {
        int result = 0;
        switch (i) {
            case 1:
                return this.flags & 255;
            case 2:
                return (this.flags >> 8) & 255;
            case 4:
                return (this.flags >> 16) & 255;
            default:
                return result;
        }
    }

    public final void setFlags(int i) {
        this.flags = i;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String str) {
        this.token = str;
    }
}
