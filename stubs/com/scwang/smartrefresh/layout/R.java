package com.scwang.smartrefresh.layout;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's resource class (the library is not on Maven
 * Central): its ClassicsHeader attributes are declared among the app's resources.
 */
public final class R {
    public static final class styleable {
        public static final int[] ClassicsHeader = com.vivo.vhome.R.styleable.ClassicsHeader;
    }
}
