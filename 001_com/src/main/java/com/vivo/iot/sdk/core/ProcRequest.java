/*
 * Carries one operation for ProcOperation: the target SubProcess, up to three untyped extras and a
 * callback. It also holds a serial number that equals and hashCode both ignore.
 */
package com.vivo.iot.sdk.core;

public class ProcRequest {

    SubProcess subProcess;
    Object extra;
    Object extra2;
    Object extra3;
    Object callback;
    private int serial;

    /**
     * The constructors chain, each adding one more extra; extras that are not passed stay null.
     */
    ProcRequest(SubProcess subProcess, Object extra, Object callback) {
        this.subProcess = subProcess;
        this.extra = extra;
        this.callback = callback;
    }

    ProcRequest(SubProcess subProcess, Object extra, Object extra2, Object callback) {
        this(subProcess, extra, callback);
        this.extra2 = extra2;
    }

    ProcRequest(SubProcess subProcess, Object extra, Object extra2, Object extra3, Object callback) {
        this(subProcess, extra, extra2, callback);
        this.extra3 = extra3;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getSerial() {
        return this.serial;
    }

    public Object getExtra() {
        return this.extra;
    }

    public Object getExtra2() {
        return this.extra2;
    }

    /**
     * Starts at 23 and folds in each non-null field as result*37+hash, skipping nulls. For
     * example, with only extra set and a hash of 5, the result is 23*37+5 = 856.
     */
    public int hashCode() {
        int result = 23;
        Object obj = this.extra;
        if (obj != null) {
            result = (23 * 37) + obj.hashCode();
        }
        Object obj2 = this.extra2;
        if (obj2 != null) {
            result = (result * 37) + obj2.hashCode();
        }
        Object obj3 = this.extra3;
        if (obj3 != null) {
            result = (result * 37) + obj3.hashCode();
        }
        Object obj4 = this.callback;
        return obj4 != null ? (result * 37) + obj4.hashCode() : result;
    }

    /**
     * Compares the extras and callback by reference, which keeps it consistent with hashCode.
     * subProcess and serial are not compared, and an argument that is not a ProcRequest fails the
     * cast and yields false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ProcRequest request = (ProcRequest) o;
            if (this.extra != request.extra) {
                return false;
            }
            if (this.extra2 != request.extra2) {
                return false;
            }
            if (this.extra3 != request.extra3) {
                return false;
            }
            return this.callback == request.callback;
        } catch (Exception e) {
            return false;
        }
    }
}
