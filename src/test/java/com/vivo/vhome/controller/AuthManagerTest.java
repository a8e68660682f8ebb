package com.vivo.vhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 4: the vendor-cloud list that the authorisation page shows comes from the account's server list. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static void signIn() {
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    /** A vendor as the account's server holds it (the stand-in gives it its id). */
    private static void vendor(String name, int bindStatus) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ServerStandIn.PROPERTY)
                + "api/v1/manufacturer/add").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"manufacturerId\":\"new\",\"manufacturerName\":\"" + name + "\",\"bindStatus\":" + bindStatus
                    + ",\"accountSharedType\":3}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static int sync() throws InterruptedException {
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        AuthManager.getInstance().syncIfLoggedIn(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                codes.add(code);
            }
        });
        Integer code = codes.poll(20, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    @Test
    public void signedInUserSeesTheVendorsStillToLink() throws Exception {
        signIn();
        vendor("Acme", 0);
        vendor("Linked", 1);
        assertEquals(200, sync());
        List<String> shown = new ArrayList<>();
        for (AuthItemInfo item : AuthManager.getInstance().getShowAuthList()) {
            shown.add(item.manufacturerName);
        }
        assertTrue(shown.toString(), shown.contains("Acme"));
        assertTrue(shown.toString(), !shown.contains("Linked"));
        AuthItemInfo linked = null;
        for (AuthItemInfo item : AuthManager.getInstance().getAuthList()) {
            if ("Linked".equals(item.manufacturerName)) {
                linked = item;
            }
        }
        assertEquals(linked, AuthManager.getInstance().getAuthItem(linked.manufacturerId));
    }
}
