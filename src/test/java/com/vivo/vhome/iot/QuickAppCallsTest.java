package com.vivo.vhome.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.main.company.detail.HybridDetailActivity;
import com.vivo.hybrid.main.company.repo.QuickAppRepositroy;
import com.vivo.hybrid.main.company.search.model.QuickAppListVO;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.concurrent.CompletableFuture;

import app.account.command.CommandManager;
import app.account.command.CommandServiceManager;
import app.auth.report.OAuthAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AccountAppStandIn;
import standin.ServerStandIn;

/** Jobs 2 and 16: quick-app search, an app's detail page and a plugin's OAuth code, from the quick apps the servers know. */
@RunWith(RobolectricTestRunner.class)
public class QuickAppCallsTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        ServerStandIn.add("quickApps", JsonParser.parseString("{pkgName:'com.lamp.home',rpkCnName:'Lamp home',simpleDesc:'lights',"
                + "iconUrl:'',companyName:'Lamp Co',rpkid:1,type:'Tools',appId:'101',appKey:'k1'}").getAsJsonObject());
        ServerStandIn.add("quickApps", JsonParser.parseString("{pkgName:'com.lamp.fan',rpkCnName:'Lamp fan',simpleDesc:'wind',"
                + "iconUrl:'',companyName:'Lamp Co',rpkid:2,type:'Tools',appId:'102',appKey:'k2'}").getAsJsonObject());
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void searchFindsTheAppsAndTheDetailPageShowsOne() throws Exception {
        CompletableFuture<QuickAppListVO> found = new CompletableFuture<>();
        new QuickAppRepositroy(new NetDataLoader<>(RuntimeEnvironment.getApplication())).getSearchAppList("Lamp", 16,
                new QuickAppRepositroy.DefaultCallback<QuickAppListVO>() {
                    @Override
                    public void onGetResult(QuickAppListVO data) {
                        found.complete(data);
                    }
                });
        for (int i = 0; i < 100 && !found.isDone(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, found.getNow(new QuickAppListVO()).getAppList().size());

        Activity detail = Robolectric.buildActivity(HybridDetailActivity.class, new Intent()
                .putExtra(HybridDetailActivity.DETAIL_APP, "com.lamp.fan")).setup().get();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100 && !text.toString().contains("Lamp fan"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            text.setLength(0);
            collect(detail.getWindow().getDecorView(), text);
        }
        assertTrue(text.toString(), text.toString().contains("Lamp fan"));
    }

    @Test
    public void pluginsOAuthRequestGetsItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: no command service bound yet (another test may have left its own).
        OAuthAccountManager.instance = null;
        CommandServiceManager.instance = null;
        CommandManager.instance = null;
        // The phone's account app, holding the signed-in account that the account server knows.
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = AccountAppStandIn.PACKAGE;
        accountApp.versionCode = 5500;
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        Bundle user = new Bundle();
        user.putString("openid", "open-1");
        user.putString("vivotoken", "token-1");
        AccountManager.get(app).addAccountExplicitly(new Account("138", "BBKOnLineService"), null, user);
        ServerStandIn.add("account", JsonParser.parseString("{phonenum:'138',openid:'open-1',vivotoken:'token-1'}").getAsJsonObject());
        AccountAppStandIn accountAppStandIn = new AccountAppStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.evmerel.account.commandService")
                .setPackage(AccountAppStandIn.PACKAGE), new ComponentName(AccountAppStandIn.PACKAGE, "CommandService"),
                accountAppStandIn.new CommandService());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.evmerel.account.OauthService")
                .setPackage(AccountAppStandIn.PACKAGE), new ComponentName(AccountAppStandIn.PACKAGE, "OauthService"),
                accountAppStandIn.new OauthService());

        CompletableFuture<String> code = new CompletableFuture<>();
        IVOptCallback callback = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int result, String data) {
                code.complete(data);
            }

            @Override
            public void onError(int result, String data) {
                code.complete("error " + data);
            }

            @Override
            public void onTimeout(int result, String data) {
            }
        };
        new IotPluginFactory().getIotAccount().authorize("oauth", "com.lamp.home", Robolectric.setupActivity(Activity.class), callback);
        for (int i = 0; i < 100 && !code.isDone(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(36, code.getNow("").length());
    }

    @Test
    public void quickAppsAccountLinkAcceptedByTheServerIsASuccess() throws Exception {
        // The user instructions are agreed, so the app may go online.
        VHomeUtils.setShowUserInstructions(false);
        Bundle request = new Bundle();
        request.putString("vivo_client_Intent", "account/relate");
        request.putString("auth_code", "code-1");
        CompletableFuture<String> answer = new CompletableFuture<>();
        IotController.getInstance().request(request, new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int result, String data) {
                answer.complete("success " + result);
            }

            @Override
            public void onError(int result, String data) {
                answer.complete("error " + result);
            }

            @Override
            public void onTimeout(int result, String data) {
                answer.complete("timeout " + result);
            }
        }, "midea", "midea");
        for (int i = 0; i < 100 && !answer.isDone(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("success 0", answer.getNow(""));
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
