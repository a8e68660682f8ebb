package com.vivo.vhome.utils;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;

/**
 * The refresh toolkit's process-wide setup: every refresh layout that its layout file gives no
 * header pulls down the classic header (its texts are written at the app's start).
 */
public class SmartRefreshConfig {

    public static void setDefaultRefreshHeader() {
        VSmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new VClassicsHeader(context));
    }
}
