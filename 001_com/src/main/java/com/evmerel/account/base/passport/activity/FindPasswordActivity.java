/*
 * Shows the password-recovery web page and reports to the caller whether recovery succeeded.
 * getLoadUrl builds the URL from region, language, a fixed version and the page source supplied by
 * the caller. When the page closes itself, operationBeforeFinishByH5 reads "res" from its JSON and
 * sets RESULT_OK only when it is true. The close button sets RESULT_CANCELED.
 * jumpToFindPwdWebActivity starts the page with startActivity, so that launcher receives no
 * result.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description : 找回密码
 */
public class FindPasswordActivity extends BaseWebActivity {
    public static final String TAG = "FindPwdWebActivity";
    /**
     * Page-source values, sent to the page as page_from.
     */
    public static final String FROM_LOGIN = "1";
    public static final String FROM_OTHER = "0";
    public static final String FROM_PWD_DIALOG = "2";
    public String mPageFrom = FROM_OTHER;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // When opened from the find-phone flow, the window may show over the lock screen.
        boolean fromFindPhone = getIntent().getBooleanExtra("findphone", false);
        if (fromFindPhone) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // Replaces the FROM_OTHER default with the intent's value, which is null when the extra is
        // absent.
        mPageFrom = getIntent().getStringExtra("pageFrom");
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // 标题栏文字
        setTextRightToBack(R.string.accountsdk_account_findpassword);
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
    }

    @Override
    public void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void operationBeforeFinishByH5(String s, String s1) {
        super.operationBeforeFinishByH5(s, s1);
        VPLog.i(TAG, "------------operationBeforeFinishByH5()---------------");
        try {
            // A false res, or JSON that fails to parse, leaves the result unset; parse errors are
            // only logged.
            JSONObject jsonObject = new JSONObject(s);
            String type = JsonParser.getString(jsonObject, "type");
            boolean res = JsonParser.getBoolean(jsonObject, "res");
            VPLog.i(TAG, "type=" + type + ",result=" + res);
            if (res) {
                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> map = new HashMap<>();
        String country = CountryConfigManager.getRegionCode();
        String deviceType = "app";
        String lang = PassportUtils.getLanguage();
        String verCode = "1.1.0.2";
        String from = "com.evmerel.account";
        map.put("country", country);
        map.put("deviceType", deviceType);
        map.put("lang", lang);
        map.put("verCode", verCode);
        // The route follows "#" on the domain, and UrlHelpers.addParamsAndEncoded then appends the
        // map.
        String url = RequestUrlConstants.USRSYS_DOMAIN + "/#/retrievePassword";
        map.put("from", from);
        map.put("page_from", mPageFrom);
        url = UrlHelpers.addParamsAndEncoded(url, map);
        VPLog.d(TAG, "getLoadUrl() , url=" + url);
        return url;
    }

    /**
     * 跳转到找回密码页面
     * @param srcActivity 调用处的activity
     * @param pageFrom 从哪个界面跳转过来
     */
    public static void jumpToFindPwdWebActivity(Activity srcActivity, String pageFrom) {
        Intent intent = new Intent(srcActivity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        // The page is started without a request code, so the results set above reach only callers
        // that launch it for a result.
        srcActivity.startActivity(intent);
    }
}
