/*
 * Immutable record of one permission: its name, whether it is granted, and whether a rationale
 * should be shown; equals and hashCode use all three fields, so objects with equal values match as
 * map keys or set entries.
 */
package com.vivo.hybrid.main.upgrade;

public class Permission {
    /**
     * 权限名称
     */
    public final String mName;
    /**
     * 权限是否授权
     */
    public final boolean mGranted;
    /**
     * 是否能申请权限
     */
    public final boolean mShouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // The two-argument form always sets the rationale flag to false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.mName = name;
        this.mGranted = granted;
        this.mShouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (mGranted != that.mGranted) return false;
        if (mShouldShowRequestPermissionRationale != that.mShouldShowRequestPermissionRationale)
            return false;
        // The name is compared last and must be non-null, or this line and hashCode throw
        // NullPointerException.
        return mName.equals(that.mName);
    }

    @Override
    public int hashCode() {
        int result = mName.hashCode();
        // Each flag adds 1 or 0 after multiplying by 31, so for granted true and rationale false
        // the result is (nameHash*31+1)*31.
        result = 31 * result + (mGranted ? 1 : 0);
        result = 31 * result + (mShouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "mName='" + mName + '\'' +
                ", mGranted=" + mGranted +
                ", mShouldShowRequestPermissionRationale=" + mShouldShowRequestPermissionRationale +
                '}';
    }
}
