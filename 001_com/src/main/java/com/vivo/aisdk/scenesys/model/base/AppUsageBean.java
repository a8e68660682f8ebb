package com.vivo.aisdk.scenesys.model.base;

/**
 * How often one app was used, as the scene service reports it.
 */
public class AppUsageBean {

    private final String pkgName;
    private final int count;

    public AppUsageBean(String pkgName, int count) {
        this.pkgName = pkgName;
        this.count = count;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "AppUsageBean{pkgName=" + pkgName + ", count=" + count + '}';
    }
}
