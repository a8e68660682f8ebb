package com.evmerel.account.base.passport.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.AuthLoginSwitchRspBean;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Job 2: the third-party login icons follow the server's switches and the installed apps. */
@RunWith(RobolectricTestRunner.class)
public class AuthLoginIconTest {
    private final List<String> shown = new ArrayList<>();

    private final BaseAuthLoginContract.IBaseAuthLoginView view = new BaseAuthLoginContract.IBaseAuthLoginView() {
        public void startAuthLoginActivity(String authAppCode, int authAppId) {
        }

        public void oAuthLoginSuccess(AccountInfoEx accountInfoEx) {
        }

        public void displayAuthIconByType(int type, boolean display) {
            shown.add(type + "=" + display);
        }

        public void displayAllAuthIcon(boolean display) {
            shown.add("all=" + display);
        }

        public void showLoadingDialog(String msg, boolean cancelable) {
        }

        public void appendFromDetailParams(HashMap<String, String> params) {
        }
    };

    private List<String> show(BaseAuthLoginContract.IBaseAuthLoginPresenter presenter, String json) {
        shown.clear();
        presenter.showAuthIcon(new Gson().fromJson(json, AuthLoginSwitchRspBean.class));
        return new ArrayList<>(shown);
    }

    @Test
    public void iconsShowForInstalledAppsWhoseSwitchIsOn() {
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(AccountBaseLib.getContext().getPackageManager()).installPackage(info);
        }
        BaseAuthLoginContract.IBaseAuthLoginPresenter presenter = new BaseAuthLoginContract.IBaseAuthLoginPresenter(view) {
            public void reportAuthLoginClick(boolean isMainSwitchOn, String iconController) {
            }
        };

        // QQ (2) is not installed, Weibo (3) is switched off, 9 is no known app.
        assertEquals(Arrays.asList("1=true", "2=false", "3=false", "9=false", "all=true"), show(presenter,
                "{\"mainSwitch\":\"on\",\"list\":[{\"authAppType\":1,\"subSwitch\":\"on\"},{\"authAppType\":2,\"subSwitch\":\"on\"},"
                        + "{\"authAppType\":3,\"subSwitch\":\"off\"},{\"authAppType\":9,\"subSwitch\":\"on\"}]}"));
        assertEquals(Arrays.asList("3=false", "all=false"),
                show(presenter, "{\"list\":[{\"authAppType\":3,\"subSwitch\":\"off\"}]}"));
        assertEquals(Arrays.asList("all=false"), show(presenter, "{\"mainSwitch\":\"off\",\"list\":[{\"authAppType\":1,\"subSwitch\":\"on\"}]}"));
        assertEquals(Arrays.asList("all=false"), show(presenter, "{\"mainSwitch\":\"on\"}"));
        assertEquals(Arrays.asList(), show(presenter, "null"));

        presenter.detachView(view);
        assertEquals(Arrays.asList(), show(presenter, "{\"mainSwitch\":\"off\"}"));
    }
}
