package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.evmerel.account.base.utils.AccountBaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

    @Test
    public void signInStateFollowsTheStoredAccount() {
        Application app = RuntimeEnvironment.getApplication();
        BBKAccountManager manager = BBKAccountManager.getInstance(app);
        // The account store of the context that the SDK kept from its first start in this process,
        // emptied of what earlier tests stored there.
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        for (Account stored : accountManager.getAccountsByType("BBKOnLineService")) {
            accountManager.removeAccountExplicitly(stored);
        }
        assertFalse(manager.isLogin());
        assertNull(manager.getOpenid());

        Account account = new Account("user", "BBKOnLineService");
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setUserData(account, "openid", "open-1");
        accountManager.setUserData(account, "vivotoken", "token-1");
        accountManager.setUserData(account, "phonenum", "13812345678");

        assertTrue(manager.isLogin());
        assertEquals("open-1", manager.getOpenid());
        assertEquals("token-1", manager.getvivoToken());
        assertEquals("138****5678", manager.getPhonenum(true));
    }

    @Test
    public void userInfoWhileSignedOutTellsTheListenerSo() {
        BBKAccountManager manager = BBKAccountManager.getInstance(RuntimeEnvironment.getApplication());
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        for (Account stored : accountManager.getAccountsByType("BBKOnLineService")) {
            accountManager.removeAccountExplicitly(stored);
        }
        final int[] code = {0};
        manager.getUserInfo("client-1", "scene", 0, 0, (rspCode, userInfo) -> code[0] = rspCode.getCode());
        assertEquals(-4, code[0]);
    }
}
