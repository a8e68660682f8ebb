/*
 * Copies localized strings from the app's resources into static fields of the header and footer
 * classes, one resource per field, in a single static call that keeps no state of its own.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;

import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.vhome.R;

public class RefreshTextInitializer {

    /**
     * Reads each string through the given context's resources on every call, so a later call
     * overwrites all fourteen fields with whatever that context resolves then.
     */
    public static void initRefreshStrings(Context context) {
        VClassicsHeader.a = context.getResources().getString(R.string.header_pulling);
        VClassicsHeader.b = context.getResources().getString(R.string.header_refreshing);
        VClassicsHeader.c = context.getResources().getString(R.string.progress_loading);
        VClassicsHeader.d = context.getResources().getString(R.string.header_release);
        VClassicsHeader.e = context.getResources().getString(R.string.header_finish);
        VClassicsHeader.f = context.getResources().getString(R.string.app_widget_screenshot_refresh_error);
        VClassicsHeader.g = context.getResources().getString(R.string.load_no_more);

        // Several resources, such as progress_loading, app_widget_screenshot_refresh_error and
        // load_no_more, feed both a header field and a footer field.
        VClassicsFooter.c = context.getResources().getString(R.string.progress_loading);
        VClassicsFooter.d = context.getResources().getString(R.string.talkback_widget_refreshing);
        VClassicsFooter.e = context.getResources().getString(R.string.load_finish);
        VClassicsFooter.f = context.getResources().getString(R.string.app_widget_screenshot_refresh_error);
        VClassicsFooter.g = context.getResources().getString(R.string.load_no_more);
        VClassicsFooter.a = context.getResources().getString(R.string.footer_pulling);
        VClassicsFooter.b = context.getResources().getString(R.string.refresh_footer_release);
    }
}
