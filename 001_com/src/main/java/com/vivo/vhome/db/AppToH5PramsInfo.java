/*
 * Carries display state for an H5 page: whether a view is expanded, whether dark mode is on, and a
 * system color as a raw int. It inherits BaseInfo's list and serialization state, and its toString
 * labels fields with m-prefixed names that differ from the real ones.
 */
package com.vivo.vhome.db;

/**
 * app to h5 params info
 */
public class AppToH5PramsInfo extends BaseInfo {
    private boolean isExpand;
    private boolean isDarkMode;
    private int systemColor;

    public boolean isIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean mIsExpand) {
        this.isExpand = mIsExpand;
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }

    public int getSystemColor() {
        return systemColor;
    }

    public void setSystemColor(int systemColor) {
        this.systemColor = systemColor;
    }

    @Override
    public String toString() {
        return "AppToH5PramsInfo{"
                + "mIsExpand=" + isExpand
                + ", mIsDarkMode=" + isDarkMode
                + ", systemColor=" + systemColor + '}';
    }
}
