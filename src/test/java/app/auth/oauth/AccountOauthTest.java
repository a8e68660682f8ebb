package app.auth.oauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.activity.AuthorizeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account passport's web OAuth flow: a user not signed in signs in first, then the authorize page opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountOauthTest {

    private static void signIn(Application app, Account account) {
        Bundle data = new Bundle();
        data.putString("openid", "open-1");
        data.putString("vivotoken", "token-1");
        AccountManager.get(app).addAccountExplicitly(account, null, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingInOpensTheAuthorizePageOnceAndLaterAccountChangesLeaveTheFlowAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account SDK keeps the context of the first application in the process; each test has a new one.
        Field sdkContext = AccountBaseLib.class.getDeclaredField("sContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, null);
        AccountBaseLib.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        AccountOauth flow = new AccountOauth(new Oauth.Builder(activity).setAppID("app-1")
                .setRedirectUrl("https://app.example/back").getOauthConfig());
        flow.callback = new OauthCallback() {
            @Override
            public void onStartLoading() {
            }

            @Override
            public void onResult(OauthResult result) {
                results.add(result.getStatusCode());
            }
        };
        // Robolectric calls the account listeners while it walks them (Android posts each call), so
        // the app's own listeners are taken off: the flow's, which unregisters itself, stays alone.
        AccountManager accounts = AccountManager.get(app);
        for (OnAccountsUpdateListener appListener : new ArrayList<>(shadowOf(accounts).getListeners().keySet())) {
            accounts.removeOnAccountsUpdatedListener(appListener);
        }
        flow.startAuthorize("code", "base");

        Account account = new Account("user", "BBKOnLineService");
        signIn(app, account);
        // Later the user signs out and in again, away from this flow.
        accounts.removeAccountExplicitly(account);
        shadowOf(Looper.getMainLooper()).idle();
        signIn(app, account);

        int authorizePages = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && AuthorizeActivity.class.getName().equals(started.getComponent().getClassName())) {
                authorizePages++;
            }
        }
        assertEquals(1, authorizePages);
        assertEquals(new ArrayList<Integer>(), results);
    }
}
