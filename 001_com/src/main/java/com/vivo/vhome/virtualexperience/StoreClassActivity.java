/*
 * Hosts a StoreWebView that loads the URL passed through start, and forwards lifecycle events,
 * activity results and scroll-to-top requests to it. The web view's back callback closes the
 * activity, and the base title bar is hidden.
 */
package com.vivo.vhome.virtualexperience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.StoreWebView;

public class StoreClassActivity extends BaseActivity {
    private StoreWebView webView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_class);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // The key must match the one written in start; without the extra, url stays null and
            // is passed on as is.
            url = intent.getStringExtra("Store_URl");
        }
        initView();

    }

    private void initView() {
        webView = (StoreWebView) findViewById(R.id.store_webview);
        webView.setActivity(this);
        webView.loadStoreUrl(url, getString(R.string.tab_store));
        webView.setCallback(new StoreWebView.BackCallback() {
            @Override
            public void onBack() {
                StoreClassActivity.this.finish();
            }
        });
        getTitleView().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.resumeStore();
        }
    }

    /**
     * Here and in onDestroy, the web view is handled before the super call, while the activity has
     * not yet finished that lifecycle step.
     */
    @Override
    public void onPause() {
        if (null != webView) {
            webView.pauseStore();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != webView) {
            webView.releaseWebView();
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != webView) {
            webView.forwardActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void scrollToTop() {
        if (null != webView) {
            webView.scrollToTop();
        }
    }
    /**
     * Builds an explicit intent carrying url under the same extra key that onCreate reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("Store_URl",url);
        intent.setClass(context, StoreClassActivity.class);
        context.startActivity(intent);
    }
}
