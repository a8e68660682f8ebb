/*
 * Clears all WebView cookies once when the singleton is built, and again whenever a bus event of
 * type 4097 arrives with an open id different from the last one seen.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.VHomeLog;

public class CookieHelper {
    private static CookieHelper instance;
    private String lastAccountId = "";

    /**
     * Registers on RxBus and then records the current open id, so later account events are
     * compared against the id present at creation.
     */
    private CookieHelper() {
        RxBus.getInstance().register(this);
        lastAccountId = AccountManager2.getInstance().getOpenId();
        clearCookies();
    }

    public static CookieHelper getInstance() {
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) {
                    instance = new CookieHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 清除cookies
     */
    private void clearCookies() {
        try {
            // removeAllCookies is asynchronous and its Boolean result arrives later through this
            // callback; any exception from the call is logged and swallowed.
            CookieManager.getInstance().removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    Boolean success = (Boolean) o;
                    onCookiesRemoved(success);
                }

                public void onCookiesRemoved(Boolean success) {
                }
            });
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("CookieHelper", "clearCookies Exception message" + e.getMessage());
        }
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // 账号变化后清除cookies
        if (event.getEventType() == 4097) {
            String accountId = AccountManager2.getInstance().getOpenId();
            // The comparison is null-safe. For example, a last id of "a" followed by "b" stores
            // "b" and clears, while a repeated "b" does nothing.
            if (!TextUtils.equals(lastAccountId, accountId)) {
                lastAccountId = accountId;
                clearCookies();
            }
        }
    }
}
