package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.evmerel.account.base.absinterface.AccountInfoInterface;
import com.evmerel.account.base.listenerimp.AccountInfoErrorImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.AppUtils2;

/** Job 2: the logged-in account as the system account app keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AccountBaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils2.appContext = null;
        AppUtils2.initAppContext(app);
        // The account SDK keeps the context of the first application in the process; each test has a new one.
        java.lang.reflect.Field sdkContext = com.evmerel.account.base.utils.AccountBaseLib.class.getDeclaredField("sContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, app);
    }

    @Test
    public void signedOutUntilTheAccountAppHoldsAnAccount() {
        AccountBase base = AccountBase.getInstance();
        assertFalse(base.isLogin());
        assertNull(base.getOpenid());
        assertEquals("", base.getAccountRegionCode());

        Account account = new Account("13812345678", "BBKOnLineService");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setUserData(account, "openid", "open-1");
        AccountManager.get(app).setUserData(account, "regionCode", "CN");

        assertTrue(base.isLogin());
        assertEquals("open-1", base.getOpenid());
        assertEquals("CN", base.getAccountRegionCode());
        assertEquals("13812345678", base.getUserName());
    }

    @Test
    public void uuidFallsBackToTheNameAndNamesAreMaskedByType() {
        Account account = new Account("13812345678", "BBKOnLineService");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountBase base = AccountBase.getInstance();
        assertEquals("13812345678", base.getUuid());

        AccountManager.get(app).setUserData(account, "uuid", "u-9");
        AccountManager.get(app).setUserData(account, "accountNameType", "phonenum");
        assertEquals("u-9", base.getUuid());
        assertEquals("1381********", base.getUserName(true));
        assertEquals("13812345678", base.getUserName(false));
    }

    @Test
    public void otherBrandsWithoutThePassportModuleGetTheSignedOutImplementation() {
        AccountInfoInterface info = AccountManagerProxy.getInstance();
        assertTrue(info instanceof AccountInfoErrorImp);
        assertFalse(info.isLogin());
    }
}
