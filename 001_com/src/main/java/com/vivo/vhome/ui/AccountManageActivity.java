/*
 * Manages the signed-in account with two actions. Exiting shows a confirmation dialog; on confirm
 * it removes the local account, starts login, posts an RxBus event and closes. Deleting the
 * account hands off to the account manager's delete flow with request code 100. On RESULT_OK that
 * flow comes back through onActivityResult, which removes the account quietly and returns to the
 * first main tab. Both paths share logout, which acts only when the current account service is a
 * BbkAccountService with a non-null manager.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.account.AccountService;
import com.vivo.vhome.component.account.BbkAccountService;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.inject.ViewInject;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 账号管理
 */
public class AccountManageActivity extends VivoIocActivity {
    /**
     * The click string names the public method that handles taps, so renaming that method requires
     * changing the annotation too.
     */
    @ViewInject(id = R.id.tv_exit_account, click = "clickExitAccount")
    private TextView mTvExitAccount;
    @ViewInject(id = R.id.tv_nick_name)
    private TextView mTvNickName;

    private Dialog mExitAccountDialog;
    private AccountService mBaseAccount;
    /**
     * Stays null when there is no account service or account info; it is passed to the exit dialog
     * as is.
     */
    private String mAccountString;
    private ConstraintLayout mScrollContentLayout;
    private ScrollView mScrollView;

    @ViewInject(id = R.id.layout_account_logout, click = "clickAccountLogout")
    private ListItemLayout mLayoutLogout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // 设置标题
        mTitleView.setTitle(getString(R.string.third_party_account_manage));
        // 设置模糊背景
        setupBlurFeature();

        mTvExitAccount.setClickable(true);
        mLayoutLogout.setClickable(true);

        // The account is read once here; the nickname and account name are not refreshed later
        // while the screen is open.
        mBaseAccount = AccountManager2.getInstance().getAccountService();
        if ((mBaseAccount != null) && (mBaseAccount.getAccountInfo() != null)) {
            mAccountString = mBaseAccount.getAccountInfo().getUserName();
            mTvNickName.setText(mBaseAccount.getAccountInfo().getNickname());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the 100 passed to deleteAccountForResult. After a successful
        // delete, logout(false) removes the account without the success toast.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            logout(false);
            IntentUtils2.gotoMainTab(AccountManageActivity.this, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the exit dialog only if it is still showing, so it does not outlive the
        // activity's window.
        cancelDialog(mExitAccountDialog);
    }

    public void clickAccountLogout(View view) {
        BBKAccountManager.getInstance().deleteAccountForResult(AccountManageActivity.this, 100);
    }

    /**
     * 退出账号
     */
    public void clickExitAccount(View view) {
        // 点击退出时，若果网络不可用，显示无网络提示
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(AccountManageActivity.this, R.string.logout_no_network);
            return;
        }

        mExitAccountDialog = DialogHelper2.createThirdPartyExitDialog(AccountManageActivity.this,
                mAccountString,
                // 点击确定按钮事件
                new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int checkboxSelectStatus) {
                        // 再次判断网络是否可用
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showToast(AccountManageActivity.this, R.string.logout_no_network);
                            return;
                        }
                        // Order on confirm: remove the account, start login, post a NormalEvent
                        // with code 4215 to RxBus subscribers, then finish this screen.
                        logout(true);
                        enterLogin();
                        RxBus.getInstance().post(new NormalEvent(4215));
                        finish();
                    }
                },

                new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int checkboxSelectStatus) {
                        cancelDialog(mExitAccountDialog);
                    }
                });
    }

    /**
     * 退出账号
     */
    private void logout(boolean isShowLogoutSuccess) {
        // Any other account service type, or a null manager, leaves the account untouched and
        // shows no toast.
        if (mBaseAccount != null && mBaseAccount instanceof BbkAccountService) {
            BBKAccountManager accountManager = ((BbkAccountService) mBaseAccount).getAccountManager();
            if (accountManager != null) {
                accountManager.removeAccount();
                if (isShowLogoutSuccess) {
                    ToastUtils.showToast(AccountManageActivity.this,
                            getResources().getString(R.string.third_party_exit_success));
                }
            }
        }
    }

    /**
     * 进入登陆界面
     */
    private void enterLogin() {
        // Starts the login check with the tag "iot"; the false argument is passed through to
        // AccountManager2 unchanged.
        AccountManager2.getInstance().loginChecked(AccountManageActivity.this, "iot", false);
    }

    /**
     * 关闭dialog对话框
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void setupBlurFeature() {
        // Assigned before the base blur setup because the getters below return these fields.
        mScrollView = findViewById(R.id.scroll_view);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
