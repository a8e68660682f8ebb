/*
 * Keeps WebView cookies tied to the signed-in account. The singleton clears all cookies when it is
 * created, and clears them again whenever an event of type 4097 arrives and the account open id
 * has changed since the last check.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;

public class WebCookieManager {

    /**
     * Open id recorded at the last clear, compared on each 4097 event.
     */
    private String cachedAccountId = "";

    private static WebCookieManager instance;

    /**
     * Created lazily on the first call, under a class lock.
     */
    public static WebCookieManager getInstance() {
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager();
                }
            }
        }
        return instance;
    }

    private WebCookieManager() {
        RxBus.getInstance().register(this);
        this.cachedAccountId = AccountFacade.getInstance().getOpenId();
        clearCookies();
    }

    /**
     * 清空所有cookies
     */
    private void clearCookies() {
        // The removal is asynchronous, and its result is ignored.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                // do nothing
            }
        });
    }

    @RxBus.Subscribe
    public void onNormalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEventType() == 4097) {
            String currAccountId = AccountFacade.getInstance().getOpenId();
            // TextUtils.equals treats two null ids as equal, so in that case no clear happens.
            if (!TextUtils.equals(cachedAccountId, currAccountId)) {
                cachedAccountId = currAccountId;
                clearCookies();
            }
        }
    }

}
