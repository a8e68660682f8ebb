/*
 * Web page activity that turns off the immersive navigation bar and gesture fitting, and builds
 * its cookie value from request parameters.
 */
package com.vivo.vhome.ui;

import com.vivo.vhome.component.report.ReportEncoder;

import java.net.URLEncoder;
import java.util.HashMap;

public class SignActivity extends CommonWebActivity {

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }


    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    @Override
    protected String buildCookies(HashMap<String,String> params) {
        String content = ReportEncoder.encode(this, params);
        String encode = "";
        try {
            // The report-encoded parameters are then URL-encoded as UTF-8, and any failure returns
            // the empty string.
            encode = URLEncoder.encode(content, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encode;
    }
}
