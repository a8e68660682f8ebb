package app.auth.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.account.command.CommandManager;
import app.account.command.CommandServiceManager;
import app.ui.AppUtils2;

/** Job 2: asking the account app whether an account is logged in, and its account events. */
@RunWith(RobolectricTestRunner.class)
public class OAuthAccountManagerTest {
    private Application app;

    /** The account app's command service, answering each command with the given stat and login state. */
    private static class AccountAppCommandService extends CommandServiceAIDL.Stub {
        final int stat;
        final boolean isLogin;
        final String msg;
        CommandCallBack callBack;

        AccountAppCommandService(int stat, boolean isLogin, String msg) {
            this.stat = stat;
            this.isLogin = isLogin;
            this.msg = msg;
        }

        @Override
        public void doCommand(String packageName, Bundle bundle) {
            Bundle answer = new Bundle(bundle);
            answer.putInt("stat", stat);
            answer.putBoolean("isLogin", isLogin);
            answer.putString("msg", msg);
            try {
                callBack.onResult(packageName, answer);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void registerCommandCallBack(String packageName, CommandCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void unRegisterCommandCallBack(String packageName) {
            callBack = null;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils2.appContext = null;
        AppUtils2.initAppContext(app);
        OAuthAccountManager.instance = null;
        CommandServiceManager.instance = null;
        CommandManager.instance = null;
    }

    private List<Object[]> askLogin(AccountAppCommandService service) {
        Intent intent = new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.evmerel.account", "CommandService"), service);
        List<Object[]> answers = new ArrayList<>();
        OAuthAccountManager.getInstance(app).startCommand(
                (stat, isLogin, msg) -> answers.add(new Object[] {stat, isLogin, msg}));
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    @Test
    public void signedOutUserIsReportedNotLoggedIn() {
        List<Object[]> answers = askLogin(new AccountAppCommandService(200, false, null));

        assertEquals(1, answers.size());
        assertEquals(200, answers.get(0)[0]);
        assertEquals(false, answers.get(0)[1]);
        assertEquals("success", answers.get(0)[2]);
        assertTrue(CommandServiceManager.getInstance().bound);
        assertTrue(CommandServiceManager.getInstance().pendingCommands.isEmpty());
        assertTrue(CommandManager.getInstance().commands.isEmpty());
    }

    @Test
    public void loggedInUserAndFailedQueryAreToldApart() {
        List<Object[]> loggedIn = askLogin(new AccountAppCommandService(200, true, null));
        assertEquals(true, loggedIn.get(0)[1]);

        setUp();
        List<Object[]> failed = askLogin(new AccountAppCommandService(13, true, "no network"));
        assertEquals(13, failed.get(0)[0]);
        assertEquals(false, failed.get(0)[1]);
        assertEquals("no network", failed.get(0)[2]);
    }

    @Test
    public void accountEventsReachListenersAsJsonOnTheMainThread() throws Exception {
        OAuthAccountManager manager = OAuthAccountManager.getInstance(app);
        List<String> changes = new ArrayList<>();
        List<String> verifies = new ArrayList<>();
        manager.bindAccountService(changes::add);
        manager.registerPasswordInfoVerifyListener(verifies::add);

        manager.callBack.onAccountsChange(-1, "login", "ctx@1");
        assertTrue(changes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        manager.callBack.onAccountVerifyResult(400, null, "ctx@1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changes.size());
        JSONObject change = new JSONObject(changes.get(0));
        assertEquals("-1", change.getString("stat"));
        assertEquals("ctx@1", change.getString("fromcontext"));
        JSONObject verify = new JSONObject(verifies.get(0));
        assertEquals("400", verify.getString("stat"));
        assertEquals("null", verify.getString("msg"));
    }

    @Test
    public void accountEventsArrivingTogetherEachReachListenersWithTheirOwnResult() throws Exception {
        OAuthAccountManager manager = OAuthAccountManager.getInstance(app);
        List<String> changes = new ArrayList<>();
        manager.bindAccountService(changes::add);

        manager.callBack.onAccountsChange(-1, "login", "ctx@1");
        manager.callBack.onAccountsChange(0, "cancel", "ctx@2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, changes.size());
        assertEquals("-1", new JSONObject(changes.get(0)).getString("stat"));
        assertEquals("ctx@1", new JSONObject(changes.get(0)).getString("fromcontext"));
        assertEquals("0", new JSONObject(changes.get(1)).getString("stat"));
    }

    @Test
    public void hasAccountOnlyForTheAccountAppsType() {
        OAuthAccountManager manager = OAuthAccountManager.getInstance(app);
        assertFalse(manager.hasAccount());

        shadowOf(AccountManager.get(app)).addAccount(new Account("someone", "com.other"));
        assertFalse(manager.hasAccount());

        shadowOf(AccountManager.get(app)).addAccount(new Account("user", "BBKOnLineService"));
        assertTrue(manager.hasAccount());
    }

    @Test
    public void accountAppVersionIsOneWhenNotInstalled() {
        assertEquals(1, OAuthAccountManager.getInstance(app).getAccountVersion(app));
    }
}
