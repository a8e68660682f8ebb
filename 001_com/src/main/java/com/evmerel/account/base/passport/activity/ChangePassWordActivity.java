/*
 * Lets the user set a new login password and hands the outcome back to the caller. Callers start
 * it with startActivityForResult, passing a random value and a source tag. onActivityCreate reads
 * both from the intent, then builds the views and the presenter. The two masked fields are checked
 * locally and sent with the random value through the presenter, whose answer arrives in
 * updateSimplePwdResult. The source tag goes into every page-in and result report. On success the
 * account info, the result code and the confirmed password go back to the caller and the page
 * closes.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.presenter.ChangePassWordPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.CustomEditView;

/**
 * @Description : 修改用户账号登录密码
 */
public class ChangePassWordActivity extends BaseWhiteActivity implements ChangePassWordContract.IView {

    public static final String TAG = "ChangePassWordActivity";
    /**
     * Intent extra key for the source tag. The two constants below are its known values; this
     * class only passes the tag on to reports and never branches on it.
     */
    public static final String CHANGE_PWD_FROM = "change_pwd_from";
    public static final String CHANGE_PWD_FROM_NOTIFICATION = "1";
    public static final String CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD = "2";

    /**
     * Keys under which a successful change returns its data in the result intent.
     */
    public static final String CHANGE_PWD_RESULT_DATA = "resultData";
    public static final String CHANGE_PWD_RESULT_CODE = "resultCode";
    public static final String CHANGE_PWD_RESULT_PWD = "resultPWD";

    /**
     * 新密码输入框
     */
    public CustomEditView mNewPasswordInput;
    public TextView mNewPasswordInputLabel;
    /**
     * 确认密码输入框
     */
    public CustomEditView mConfirmPasswordInput;
    public TextView mConfirmPasswordInputLabel;
    // 立即更改按钮
    public Button mCommitBtn;
    public String mNewPassword;
    public String mConfirmPassword;
    public String mRandomNum;
    public ChangePassWordPresenter mChangePassWordPresenter;
    /**
     * Starts empty, but getDataFromIntent overwrites it with the intent's value, which
     * getStringExtra returns as null when the extra is absent.
     */
    public String mChangePwdFrom = "";

    /**
     * @param activity
     * @param randomNum      随机唯一值
     * @param requestCode
     * @param changePwdFrom
     */
    public static void startActivityForResult(Activity activity, String randomNum, int requestCode, String changePwdFrom) {
        // The caller gets the outcome in onActivityResult under requestCode; "randomNum" is the
        // same key getDataFromIntent reads back.
        Intent intent = new Intent(activity, ChangePassWordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(CHANGE_PWD_FROM, changePwdFrom);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Keeps the soft keyboard shown while the page is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.accountsdk_activity_change_password);
        getDataFromIntent();
        initView();

        // The page-in report needs the presenter created in initView and the source tag read by
        // getDataFromIntent, so it must run after both.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mChangePassWordPresenter.reportChangePwdPageIn(mChangePwdFrom);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(R.string.accountsdk_set_password_label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the presenter was never created by initView.
        if (mChangePassWordPresenter != null) {
            mChangePassWordPresenter.detachView(this);
        }
    }

    /**
     * With no intent, the random value and the source tag keep their current values.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mChangePwdFrom = intent.getStringExtra(CHANGE_PWD_FROM);
    }

    private void initView() {
        mNewPasswordInput = findViewById(R.id.new_password_input);
        // Both fields mask their text, but only the new-password field shows the visibility
        // toggle. Its listener further down mirrors the toggle onto the confirm field, so both
        // fields are always shown or hidden together.
        mNewPasswordInput.setPwdEditView(true);
        mNewPasswordInput.showSwitchPwdBtnVisible(true);
        mNewPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));

        mConfirmPasswordInput = findViewById(R.id.confirm_password_input);

        mNewPasswordInputLabel = findViewById(R.id.new_password_input_label);
        mConfirmPasswordInputLabel = findViewById(R.id.confirm_password_input_label);
        mConfirmPasswordInput.setPwdEditView(true);
        mConfirmPasswordInput.showSwitchPwdBtnVisible(false);
        mConfirmPasswordInput.setHintText(getString(R.string.accountsdk_toast_input_password));

        mChangePassWordPresenter = new ChangePassWordPresenter(this);
        mCommitBtn = findViewById(R.id.commit_pwd_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCommitPwd();
            }
        });

        mNewPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Marks each label as selected while its field has focus.
                mNewPasswordInputLabel.setSelected(hasFocus);
            }
        });

        mConfirmPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mConfirmPasswordInputLabel.setSelected(hasFocus);
            }
        });
        mNewPasswordInput.addSwitchPwdBtnClickListener(new CustomEditView.OnSwtichPwdBtnClickListener() {
            @Override
            public void onPwdStatusChanged(boolean visible) {
                mConfirmPasswordInput.switchPwdVisible(visible);
            }
        });
    }

    private void requestCommitPwd() {
        // 点击事件
        if (!checkNetWorkShowDialog()) {
            return;
        }

        // Both values are trimmed, so "abc123 " and "abc123" count as equal.
        mNewPassword = mNewPasswordInput.getText().trim();
        mConfirmPassword = mConfirmPasswordInput.getText().trim();
        // Only the new password goes through the format check; this method just stops when the
        // check returns false.
        if (!CheckFormatUtil.checkPassword(this, mNewPassword)) {
            return;
        }

        // An empty confirm field gets its own toast before the equality check runs.
        if (TextUtils.isEmpty(mConfirmPassword)) {
            showToast(R.string.accountsdk_confim_pwd_is_null, Toast.LENGTH_SHORT);
            return;
        }

        if (!mNewPassword.equals(mConfirmPassword)) {
            showToast(R.string.accountsdk_pwd_is_not_same, Toast.LENGTH_SHORT);
            return;
        }

        mChangePassWordPresenter.changeSimplePwd(mNewPassword, mRandomNum);
    }

    private void checkAndSaveAccountInfo(AccountInfoEx accountInfo) {
    }

    @Override
    public void updateSimplePwdResult(int resultCode, String msg, AccountInfoEx accountInfo) {
        // The server message is shown whatever the code is.
        VPLog.i(TAG, "updateSimplePwdResult(), code=" + resultCode + ",msg=" + msg + " , simAccountInfo= " + accountInfo);
        showToast(msg, Toast.LENGTH_SHORT);
        // Codes 0 and 10232 are both handled as success. The result is reported, and the caller
        // receives RESULT_OK with the account info, the code and the trimmed confirm text.
        if (resultCode == 0 || resultCode == 10232) {
            // 设置密码上报
            mChangePassWordPresenter.reportChangePwdResult(true, null, mChangePwdFrom);
            checkAndSaveAccountInfo(accountInfo);
            Intent intent = new Intent();
            intent.putExtra(CHANGE_PWD_RESULT_DATA, accountInfo);
            intent.putExtra(CHANGE_PWD_RESULT_CODE, resultCode);
            String resultPWD = "";
            // A failure while re-reading the field is only logged, and the returned password is
            // then empty.
            try {
                resultPWD = mConfirmPasswordInput.getText().trim();
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
            }
            intent.putExtra(CHANGE_PWD_RESULT_PWD, resultPWD);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // After a failure report, code 10104 closes the page. Any other code leaves it open so
            // the user can try again.
            if (resultCode == 10104) {
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(resultCode), mChangePwdFrom);
                finish();
            } else {
                mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(resultCode), mChangePwdFrom);

            }
        }
    }
}
