package com.evmerel.account.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordPresenterTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    private AccountManager accountManager;
    private VerifyPasswordPresenter presenter;

    @Before
    public void signIn() {
        BBKAccountManager.getInstance(RuntimeEnvironment.getApplication());
        accountManager = AccountManager.get(AccountBaseLib.getContext());
        for (Account stored : accountManager.getAccountsByType("BBKOnLineService")) {
            accountManager.removeAccountExplicitly(stored);
        }
        Account account = new Account("user", "BBKOnLineService");
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setUserData(account, "openid", "open-1");
        accountManager.setUserData(account, "vivotoken", "token-1");
        presenter = new VerifyPasswordPresenter();
        presenter.verifyListener = results::add;
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void serverAnswerWithoutTheCheckStringIsAWrongPassword() throws Exception {
        ServerStandIn.start();
        presenter.startRequest("secret", "asg", "open-1");
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The stand-in does not echo the request's secretUUID, so the answer is not trusted.
        assertEquals(400, new JSONObject(results.get(0)).getInt("stat"));
        assertEquals("token-1", AccountInfoSysAppImpl.getInstance().getvivoTokenNew());
    }

    @Test
    public void verifiedAnswerRefreshesTokenAndCanDropTheAccount() throws Exception {
        presenter.secretUuid = "s1";
        presenter.onResponse(200, "{\"stat\":200,\"secretUUID\":\"s1\",\"authtoken\":\"token-2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, new JSONObject(results.get(0)).getInt("stat"));
        assertEquals("token-2", AccountInfoSysAppImpl.getInstance().getvivoTokenNew());
        assertTrue(AccountInfoSysAppImpl.getInstance().isLogin());

        presenter.removeLocalOnSuccess = true;
        presenter.onResponse(200, "{\"stat\":200,\"secretUUID\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountInfoSysAppImpl.getInstance().isLogin());

        presenter.onFailure(0, new Exception("offline"));
        presenter.onResponse(200, "{\"stat\":200,\"secretUUID\":\"other\"}");
        shadowOf(Looper.getMainLooper()).idle();
        presenter.unregisterListener();
        presenter.onResponse(200, "{\"stat\":10}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, results.size());
        assertEquals(13, new JSONObject(results.get(2)).getInt("stat"));
        assertEquals(400, new JSONObject(results.get(3)).getInt("stat"));
        assertNull(presenter.verifyListener);
    }
}
