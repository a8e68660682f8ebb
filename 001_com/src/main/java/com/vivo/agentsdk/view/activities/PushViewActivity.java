/*
 * Shows the URL from the "uri" extra in a web view, with a close button and a bottom popup of
 * actions: open externally, refresh, copy link, and entries that only close the popup. onCreate
 * first creates the platform WebView provider by reflection, then inflates the layout, loads the
 * URL and fills the title from the page a little over one second later. Showing the popup dims the
 * window to half alpha. Hiding it restores full alpha and asks FloatWindowManager to create the
 * floating view, so every popup action ends with that call.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.util.ToastUtil;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.ic.webview.CommonWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import vivo.log.VLog2;

public class PushViewActivity extends Activity {


    private LinearLayout shareView;
    private LinearLayout searchView;
    private LinearLayout refreshView;
    private LinearLayout closeChooseView;
    private LinearLayout copyLinkView;
    private PopupWindow morePopup;
    private WindowManager.LayoutParams windowParams;
    private Context context;
    private ImageView closeButton;
    private CommonWebView webView;
    private ImageView moreButton;
    private TextView titleView;
    private View blankView;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String uri = "";

    /**
     * One listener serves every clickable view, dispatching by identity. The popup views are
     * assigned in initMorePopup during onCreate, before any click can arrive.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closeButton.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: close");
                finish();
            } else if (moreButton.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: showmore");
                showMorePopup();
            } else if (searchView.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: search");
                hideMorePopup();
                // Hands the current uri to whichever app handles ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                PushViewActivity.this.startActivity(intent);
            } else if (shareView.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: share");
                hideMorePopup();
            } else if (refreshView.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: refresh");
                hideMorePopup();
                webView.reload();
            } else if (closeChooseView.equals(v)) {
                VLog2.info("PushViewActivity", "onClick: closechoose");
                hideMorePopup();
            } else if (copyLinkView.equals(v)) {
                // Copies the uri as plain text, then closes the popup and confirms with a long
                // toast.
                ClipboardManager clipboardManager =
                        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(uri);
                hideMorePopup();
                ToastUtil.show(context, context.getString(R.string.push_already_copylink), Toast.LENGTH_LONG);
            } else if (blankView.equals(v)) {
                hideMorePopup();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView inflates the CommonWebView, so the provider field is filled
        // before the web view is created.
        fixWebViewProvider();
        setTheme(DeviceFeatureUtils.getThemeId("Theme_Vigour_Light_NoTitleBar"));
        setContentView(R.layout.push_view_activity);
        // The base context is used for the clipboard, the toast and FloatWindowManager.
        context = getBaseContext();
        closeButton = (ImageView) findViewById(R.id.close_view);
        closeButton.setOnClickListener(clickListener);
        moreButton = (ImageView) findViewById(R.id.more_choose);
        moreButton.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title);
        initMorePopup();

        webView = (CommonWebView) findViewById(R.id.webView);
        // File and content access are turned off before the uri is loaded.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // A plain WebViewClient keeps link navigation inside this web view instead of passing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {

        });
        uri = getIntent().getStringExtra("uri");
        webView.loadUrl(uri);
        Handler handler = new Handler();
        // The title is read once, about 1.1 seconds after creation (a 1000 ms delay plus a 100 ms
        // sleep on the main thread). If the page has no title yet, the view keeps whatever
        // getTitle returns then and is never updated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                titleView.setText(webView.getTitle());
                VLog2.info("PushViewActivity", "onCreate: " + webView.getTitle());
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Creates the WebView provider through reflection when none has been set yet
    public static void fixWebViewProvider() {
        // Reads the static provider field of WebViewFactory and returns at once if it is already
        // set. Otherwise it gets the provider class through getProviderClass above API 22 or
        // getFactoryClass on API 22, and does nothing below 22. API 27 and up build the provider
        // with the class's static create(WebViewDelegate), and older levels call its
        // WebViewDelegate constructor. Any reflection failure is swallowed.
        int sdkInt = Build.VERSION.SDK_INT;
        VLog2.debug("FeedbackActivity", "sdkInt = " + sdkInt);
        try {
            Class factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                return;
            }
            Method method;
            if (sdkInt > 22) {
                method = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                method = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                return;
            }

            if (sdkInt >= 27) {
                method.setAccessible(true);
                Class cls = (Class) method.invoke(factoryClass);
                Class cls2 = Class.forName("android.webkit.WebViewDelegate");
                Method method2 = cls.getMethod("create", cls2);
                method2.setAccessible(true);
                Constructor ctr = cls2.getDeclaredConstructor();
                ctr.setAccessible(true);
                field.set("sProviderInstance", method2.invoke(null, ctr.newInstance()));
            } else {
                method.setAccessible(true);
                Class cls = (Class) method.invoke(factoryClass);
                Class cls2 = Class.forName("android.webkit.WebViewDelegate");
                Constructor ctr = cls.getConstructor(cls2);
                if (ctr != null) {
                    ctr.setAccessible(true);
                    Constructor delegate = cls2.getDeclaredConstructor();
                    delegate.setAccessible(true);
                    field.set("sProviderInstance", ctr.newInstance(delegate.newInstance()));
                }
            }
        } catch (Throwable ignored) {
        }
    }


    private void initMorePopup() {
        View contentView = View.inflate(this, R.layout.push_view_popupwindow, null);
        morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setTouchable(true);
        // Touches outside the popup don't dismiss it. The blank view inside the layout is wired to
        // close it instead.
        morePopup.setOutsideTouchable(false);
        morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        morePopup.setAnimationStyle(R.style.anim_morechoose_view);
        shareView = (LinearLayout) contentView.findViewById(R.id.share_deeplink);
        shareView.setOnClickListener(clickListener);
        searchView = (LinearLayout) contentView.findViewById(R.id.goto_search);
        searchView.setOnClickListener(clickListener);
        refreshView = (LinearLayout) contentView.findViewById(R.id.refresh_view);
        refreshView.setOnClickListener(clickListener);
        copyLinkView = (LinearLayout) contentView.findViewById(R.id.copylink_view);
        copyLinkView.setOnClickListener(clickListener);
        closeChooseView = (LinearLayout) contentView.findViewById(R.id.close_chooseview);
        closeChooseView.setOnClickListener(clickListener);
        blankView = contentView.findViewById(R.id.blank_one);
        blankView.setOnClickListener(clickListener);
    }


    private void showMorePopup() {
        // Keeps the attributes object so hideMorePopup can restore alpha on the same instance.
        // Popup clicks only reach hideMorePopup after this has run.
        windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(this.windowParams);
        RelativeLayout randomLayout = (RelativeLayout) findViewById(R.id.push_main);
        // Anchored to the bottom of the root layout, with no offset.
        morePopup.showAtLocation(randomLayout, Gravity.BOTTOM, 0, 0);
    }

    private void hideMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            windowParams.alpha = 1f;
            getWindow().setAttributes(this.windowParams);
        }
        // This sits outside the null check, so each popup action also creates the floating view.
        FloatWindowManager.getInstance(context).createJoviFloatView();
    }

}
