/*
 * Carries one bridge call: the connection, up to two payloads, the caller's callback, optional
 * vendor info and a serial number set after construction. Every constructor chains to the
 * three-argument one, so fields a constructor does not take stay null. Equality and hashing look
 * only at extra, extra2 and callback, so two requests with the same payload and callback objects
 * count as equal even on different connections.
 */
package com.vivo.iot.sdk.bridge;

import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

public class Request {
    BridgeConnection connection;
    Object extra;
    Object extra2;
    Object callback;
    SdkVendorInfo sdkVendorInfo;
    private int serial;

    Request(BridgeConnection conn, Object extra, Object callback) {
        connection = conn;
        this.extra = extra;
        this.callback = callback;
    }

    Request(BridgeConnection conn, Object extra, Object extra2, Object callback) {
        this(conn, extra, callback);
        this.extra2 = extra2;
    }

    Request(BridgeConnection conn, Object extra, Object extra2, SdkVendorInfo info, Object callback) {
        this(conn, extra, callback);
        this.extra2 = extra2;
        this.sdkVendorInfo = info;
    }

    Request(BridgeConnection conn, Object extra, SdkVendorInfo info, Object callback) {
        this(conn, extra, callback);
        this.sdkVendorInfo = info;
    }

    public SdkVendorInfo getSdkVendorInfo() {
        return sdkVendorInfo;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getSerial() {
        return this.serial;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getExtra2() {
        return extra2;
    }

    @Override
    public int hashCode() {
        // Example: extra hash 10, extra2 null and callback hash 2 give 851 + 10 = 861, then 37 *
        // 861 + 2 = 31859. The 851 is 37 * 23, the seed step folded in.
        int code = 23;
        if (extra != null) {
            code = 851 + extra.hashCode();
        }
        if (extra2 != null) {
            code = 37 * code + extra2.hashCode();
        }
        if (callback != null) {
            code = 37 * code + callback.hashCode();
        }
        return code;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        try {
            Request other = (Request) obj;

            // Fields are compared by reference, not with equals(), which stays consistent with
            // hashCode because the same objects give the same hashes. A non-Request argument fails
            // the cast and returns false.
            if (this.extra != other.extra)
                return false;
            if (this.extra2 != other.extra2)
                return false;
            if (this.callback != other.callback)
                return false;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
}
