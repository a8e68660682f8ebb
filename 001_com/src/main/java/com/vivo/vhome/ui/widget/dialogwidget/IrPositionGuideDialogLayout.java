/*
 * Builds an infrared device placement guide that loads a web page into a web view. The page URL
 * carries the phone model and a transparent background, plus a night skin in dark mode. A "don't
 * show again" row writes a guide counter to shared preferences. releaseWebView stops and destroys
 * the web view and drops the reference to it.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vhome.R;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;

/**
  * @Description 红外设备定位引导提示
  */
public class IrPositionGuideDialogLayout extends RelativeLayout {

    private int guideCount;
    private boolean noTipChecked;
    private Context context;
    private CommonWebView webView;

    public IrPositionGuideDialogLayout(Context context, int guideCount) {
        // The delegated constructor runs initWebView first, so guideCount is still zero during
        // setup. The click listener reads it only when tapped, by which time it holds the passed
        // value.
        this(context, null);
        this.guideCount = guideCount;
    }

    public IrPositionGuideDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }


    /**
     * @Description 初始化WebView
     */
    private void initWebView() {
        LayoutInflater.from(this.context).inflate(R.layout.dialog_ir_position_guide_layout, this);
        webView = findViewById(R.id.guide_anim_imageview);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);
        String phoneType = OsUtils2.getProductModel();
        String url = ApiUrls.getApiUrl(153);
        // The separator depends on whether the base URL already has a query: a base of /guide
        // becomes /guide?phoneType=X, and /guide?a=1 becomes /guide?a=1&phoneType=X. Later
        // parameters use & because a query now exists.
        if (!url.contains("?")) {
            url += "?phoneType=" + phoneType;
        } else {
            url += "&phoneType=" + phoneType;
        }
        if (isDarkMode) {
            url += "&skin=night&backgroundColor=#00000000";
        } else {
            url += "&backgroundColor=#00000000";
        }
        webView.loadUrl(url);

        View noTipLayout = findViewById(R.id.no_tip_layout);
        VCheckBox checkBox = findViewById(R.id.checkbox);
        checkBox.setTypeId(6);
        noTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is tracked in this field, which starts as false, rather than
                // read from the box.
                noTipChecked = !noTipChecked;
                checkBox.setChecked(noTipChecked);
                // Checking stores 4, while unchecking stores guideCount + 1; for example, a layout
                // built with guideCount 2 stores 3.
                if (noTipChecked) {
                    SharedPreferencesUtils.putInt3("ir_back_position_guide_time", 4);
                } else {
                    SharedPreferencesUtils.putInt3("ir_back_position_guide_time", guideCount + 1);
                }
            }
        });
    }

    public void releaseWebView() {
        // The null check, together with clearing the field at the end, makes a second call do
        // nothing. Loading is stopped and the clients are detached before destroy.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
