package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 登录相关页面的基类：提示信息、收起键盘、来源参数
 */
public class BaseLoginActivity extends BaseActivity {

    public void showToast(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void hideInputMode() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 打开页面的来源（intent 的 fromDetail），随请求带给服务端
     */
    public void appendFromDetailParams(HashMap<String, String> params) {
        String fromDetail = getIntent() == null ? null : getIntent().getStringExtra("fromDetail");
        if (!TextUtils.isEmpty(fromDetail)) {
            params.put("fromDetail", fromDetail);
        }
    }
}
