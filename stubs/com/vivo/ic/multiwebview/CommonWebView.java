package com.vivo.ic.multiwebview;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webkit.BaseWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multi-kernel web view SDK's CommonWebView (the SDK is not served by any
 * registry): the kernel-wrapping web view with the page callback its clients report to, and the
 * page's registered back-press callbacks.
 */
public class CommonWebView extends BaseWebView {
    protected Context mContext;
    protected WebCallBack mWebCallBack;
    /** JS function names the page registered to handle back itself. */
    protected List<String> mCallBackList = new ArrayList<>();
    protected CommonWebView mWebView;

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mWebView = this;
    }

    public void setWebCallBack(WebCallBack callBack) {
        mWebCallBack = callBack;
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }
}
