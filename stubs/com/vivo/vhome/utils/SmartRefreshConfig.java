package com.vivo.vhome.utils;

/**
 * Stand-in for the refresh toolkit's process-wide setup, which installs the default pull-down
 * header of every refresh layout. The toolkit's layout here (VSmartRefreshLayout) builds its own
 * header, so there is no default to install.
 */
public class SmartRefreshConfig {

    public static void setDefaultRefreshHeader() {
    }
}
