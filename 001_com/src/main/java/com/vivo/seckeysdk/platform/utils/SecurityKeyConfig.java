/*
 * Holds per-caller settings for the key framework, together with a SecurityKeyProxy created
 * alongside each config. Most members are plain accessors. setFullName derives a shortened simple
 * name from the full name, and getFlagByte reads single bytes out of the packed flags value.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.platform.SecurityKeyService;

public final class SecurityKeyConfig {

    /**
     * Created eagerly, so building a config runs the proxy constructor's reflective lookup of the
     * platform service. No setter replaces it.
     */
    private SecurityKeyService keyService = new SecurityKeyProxy();
    private String packageName = null;
    private Context context = null;
    private int mode = 2;
    private String processName;
    private String fullName;
    private String simpleName;
    private int flags;
    private String hashValue;
    private int level;
    private int retryCount;
    /**
     * Starts at the largest long value until setTimeout lowers it.
     */
    private long timeout = 9223372036854775807l;
    private long startTime;
    private String tag;

    public final SecurityKeyService getKeyService() {
        return keyService;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final String getProcessName() {
        return processName;
    }

    public final void setProcessName(String value) {
        this.processName = value;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getSimpleName() {
        return simpleName;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Keeps the full value and derives simpleName from the text after the last dot, capped at 16
     * characters. "com.example.VeryLongServiceName" gives "VeryLongServiceN", a value with no dot
     * is kept whole, and null or empty gives "unknown".
     */
    public final void setFullName(String value) {
        this.fullName = value;
        simpleName = value;
        if (value == null || TextUtils.isEmpty(value)) {
            simpleName = "unknown";
        } else {
            int index = value.lastIndexOf('.');
            if (index != -1) {
                simpleName = value.substring(index + 1);
            }
        }
        if (simpleName.length() > 16) {
            simpleName = simpleName.substring(0, 16);
        }
    }

    /**
     * Only indexes 1, 2 and 4 are mapped, to the lowest, second and third byte of flags; any other
     * index, including 3, returns 0. With flags 0x00ABCDEF, idx 1 gives 0xEF, idx 2 gives 0xCD and
     * idx 4 gives 0xAB.
     */
    public final int getFlagByte(int idx) {
        switch (idx) {
            case 1:
                return flags & 0xFF;
            case 2:
                return (flags >> 8) & 0xFF;
            case 4:
                return (flags >> 0x10) & 0xFF;
            default:
                return 0;
        }
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final String getHashValue() {
        return hashValue;
    }

    public final void setHashValue(String value) {
        this.hashValue = value;
    }


    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int count) {
        this.retryCount = count;
    }


    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String value) {
        this.tag = value;
    }
}
