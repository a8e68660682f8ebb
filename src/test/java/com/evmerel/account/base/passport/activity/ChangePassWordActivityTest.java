package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    private ChangePassWordActivity open() {
        BBKAccountManager.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePassWordActivity.class)
                .putExtra("randomNum", "r-1")
                .putExtra(ChangePassWordActivity.CHANGE_PWD_FROM, ChangePassWordActivity.CHANGE_PWD_FROM_NOTIFICATION);
        return Robolectric.buildActivity(ChangePassWordActivity.class, intent).setup().get();
    }

    private static void commit(ChangePassWordActivity activity, String pwd, String confirm) {
        activity.mNewPasswordInput.setText(pwd);
        activity.mConfirmPasswordInput.setText(confirm);
        activity.mCommitBtn.performClick();
    }

    @Test
    public void newPasswordGoesToTheServerAndARefusalKeepsThePageOpen() throws Exception {
        ServerStandIn.start();
        ChangePassWordActivity activity = open();
        commit(activity, "abc12345", "abc12345");
        // The stand-in answers code 200, which is not the server's success code 0.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badInputIsStoppedAndSuccessHandsThePasswordBack() {
        ChangePassWordActivity activity = open();
        String[][] refused = {
                {"abc1", "abc1", activity.getString(R.string.accountsdk_password_to_short)},
                {"abc1234567890abcd", "abc1234567890abcd", activity.getString(R.string.accountsdk_password_to_long)},
                {"abcdefgh", "abcdefgh", activity.getString(R.string.accountsdk_password_complex_condition)},
                {"abc12345", "", activity.getString(R.string.accountsdk_confim_pwd_is_null)},
                {"abc12345", "abc12346", activity.getString(R.string.accountsdk_pwd_is_not_same)},
        };
        for (String[] row : refused) {
            commit(activity, row[0], row[1]);
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());

        activity.updateSimplePwdResult(10232, "done", new AccountInfoEx());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("abc12346", result.getStringExtra(ChangePassWordActivity.CHANGE_PWD_RESULT_PWD));
    }
}
