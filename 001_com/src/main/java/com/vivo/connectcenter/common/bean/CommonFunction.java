/*
 * Describes one function entry on top of BaseFunction. It adds an enable state, a sub-function
 * link to a parent service id, per-key lists of integer error codes, a package name, and active,
 * remove-pending and can-stop flags. compareAndSet merges a newer instance into this one field by
 * field. It logs each change and returns whether any field differed, including the fields
 * BaseFunction compares.
 */
package com.vivo.connectcenter.common.bean;

import android.text.TextUtils;

import com.vivo.connectcenter.common.utils.VLog;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommonFunction extends BaseFunction {

    private static final String TAG = "CommonFunction";

    private int enableState;

    private boolean isSubFunction;

    /**
     * compareAndSet compares this map with Objects.equals, so two maps with equal contents count
     * as unchanged and two nulls match.
     */
    private Map<String, List<Integer>> errorCode;

    private String parentServiceId;

    private String transPkgName;

    private boolean isActive;

    private boolean removePending;

    private boolean canStopNow;

    /**
     * Package-private and true by default; compareAndSet ignores it and toString does not print
     * it.
     */
    boolean isNeedSplice = true;

    public CommonFunction() {
    }

    /**
     * The first four values go to BaseFunction and only isActive is kept here. Every other field
     * keeps its Java default, except isNeedSplice, which stays true.
     */
    public CommonFunction(String type, String id, String name, String title, boolean isActive) {
        super(type, id, name, title);
        this.isActive = isActive;
    }

    public int getEnableState() {
        return enableState;
    }

    public void setEnableState(int enableState) {
        this.enableState = enableState;
    }

    public boolean isSubFunction() {
        return isSubFunction;
    }

    public void setSubFunction(boolean subFunction) {
        isSubFunction = subFunction;
    }

    public Map<String, List<Integer>> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Map<String, List<Integer>> errorCode) {
        this.errorCode = errorCode;
    }

    public String getParentServiceId() {
        return parentServiceId;
    }

    public void setParentServiceId(String parentServiceId) {
        this.parentServiceId = parentServiceId;
    }

    public String getTransPkgName() {
        return transPkgName;
    }

    public void setTransPkgName(String transPkgName) {
        this.transPkgName = transPkgName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRemovePending() {
        return removePending;
    }

    public void setRemovePending(boolean removePending) {
        this.removePending = removePending;
    }

    public boolean isCanStopNow() {
        return canStopNow;
    }

    public void setCanStopNow(boolean canStopNow) {
        this.canStopNow = canStopNow;
    }

    /**
     * A null async returns false before BaseFunction is consulted. Otherwise changed starts from
     * BaseFunction's result, and all eight checks below run with no early return, so each
     * differing field is copied and logged. For example, if only canStopNow differs, it is copied
     * and true is returned even when BaseFunction found nothing.
     */
    public boolean compareAndSet(CommonFunction async) {
        if (async == null) {
            return false;
        }
        boolean changed = super.compareAndSet(async);
        if (this.enableState != async.enableState) {
            this.enableState = async.enableState;
            VLog.v(TAG, "enableState changed to " + this.enableState);
            changed = true;
        }
        if (this.isSubFunction != async.isSubFunction) {
            this.isSubFunction = async.isSubFunction;
            VLog.v(TAG, "isSubFunction changed to " + this.isSubFunction);
            changed = true;
        }
        if (this.isActive != async.isActive) {
            this.isActive = async.isActive;
            VLog.v(TAG, "isActive changed to " + this.isActive);
            changed = true;
        }
        if (this.removePending != async.removePending) {
            this.removePending = async.removePending;
            VLog.v(TAG, "removePending changed to " + this.removePending);
            changed = true;
        }
        if (this.canStopNow != async.canStopNow) {
            this.canStopNow = async.canStopNow;
            VLog.v(TAG, "canStopNow changed to " + this.canStopNow);
            changed = true;
        }
        // Strings are compared with TextUtils.equals, so two nulls match and a null against a
        // non-null value counts as a change.
        if (!TextUtils.equals(this.parentServiceId, async.parentServiceId)) {
            this.parentServiceId = async.parentServiceId;
            VLog.v(TAG, "parentServiceId changed to " + this.parentServiceId);
            changed = true;
        }
        if (!TextUtils.equals(this.transPkgName, async.transPkgName)) {
            this.transPkgName = async.transPkgName;
            VLog.v(TAG, "transPkgName changed to " + this.transPkgName);
            changed = true;
        }
        if (!Objects.equals(this.errorCode, async.errorCode)) {
            // The map is taken by reference, not copied, so after this both objects share one
            // errorCode map.
            this.errorCode = async.errorCode;
            VLog.v(TAG, "errorCode changed to " + this.errorCode);
            changed = true;
        }
        return changed;
    }

    public boolean isNeedSplice() {
        return isNeedSplice;
    }

    public void setNeedSplice(boolean needSplice) {
        isNeedSplice = needSplice;
    }

    @Override
    public String toString() {
        // This class's fields come first and BaseFunction's toString is appended after the closing
        // brace; isNeedSplice is not printed.
        return "CommonFunction{" +
                ", enableState=" + enableState +
                ", isSubFunction=" + isSubFunction +
                ", errorCode=" + errorCode +
                ", parentServiceId='" + parentServiceId + '\'' +
                ", transPkgName='" + transPkgName + '\'' +
                ", isActive=" + isActive +
                ", removePending=" + removePending +
                ", canStopNow=" + canStopNow +
                "} " + super.toString();
    }
}
