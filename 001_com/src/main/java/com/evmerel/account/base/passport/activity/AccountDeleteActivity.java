/*
 * Shows the account-deletion web page and turns the page's bridge calls into local account
 * actions. The page URL carries region, language and source parameters, and the endpoint depends
 * on whether the device is configured as overseas. When the page calls requestLogout, the random
 * number is pulled from its JSON and handed to the presenter. Failure comes back through
 * deleteFailedResult. The token-refresh reply either removes the local account or stores a new
 * token. RESULT_OK is set only after the account is removed; closing, failure and page-driven
 * finishes all give RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.mvp.AccountDeleteContract;
import com.evmerel.account.base.passport.presenter.AccountDeletePresenter;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountDeleteActivity extends BaseWebActivity implements AccountDeleteContract.IView {

    public static final String TAG = "AccountDeleteActivity";
    /**
     * Created in onActivityCreate, which BaseActivity.onCreate runs before onCreateEnd registers
     * the bridge handlers, so it exists before any handler can fire.
     */
    public AccountDeletePresenter mPresenter;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        mPresenter = new AccountDeletePresenter(this);
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", CountryConfigManager.getRegionCode());
        params.put("pageType", "app");
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("from", "com.evmerel.account");
        // Only the endpoint differs between regions; both get the same query map, which UrlHelpers
        // appends and encodes.
        String loadUrl = CountryConfigManager.isOverSea() ? RequestUrlConstants.DELETE_ACCOUNT_OVERSEA : RequestUrlConstants.DELETE_ACCOUNT;
        return UrlHelpers.addParamsAndEncoded(loadUrl, params);
    }

    @Override
    public void onCreateEnd() {
        // BaseActivity calls this after locating the header view, so the header text, color and
        // close-button calls here take effect.
        super.onCreateEnd();
        setTextRightToBack(getString(R.string.account_delete));
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // The page passes JSON holding the random number as the first argument; the second
        // argument is passed on to the presenter unchanged.
        addJavaHandler("requestLogout", new CallBack() {
            @Override
            public void onCallBack(String json, String s1) {
                VPLog.d(TAG, "json : " + json + ", response :" + s1);
                requestLogout(json, s1);
            }
        });
        addJavaHandler("onDeleteSuccess", new CallBack() {
            @Override
            public void onCallBack(String json, String s1) {
                onDeleteSuccess();
            }
        });
        // This takes the same path as an invalid-token reply: the local account is removed and
        // RESULT_OK is returned.
        addJavaHandler("jumpToLogin", new CallBack() {
            @Override
            public void onCallBack(String json, String s1) {
                onDeleteSuccessHandle();
            }
        });
    }

    private void onDeleteSuccess() {
    }

    private void requestLogout(String json, String s1) {
        VPLog.i(TAG, "requestLogout start");
        // May be null; the presenter is still called with it.
        String randomNum = getRandomNum(json);
        mPresenter.requestDeleteAccount(randomNum, s1);
    }

    /**
     * Returns data.randomNum only when code is 0, for example {"code":0,"data":{"randomNum":"r1"}}
     * gives "r1". Empty input, a non-zero code or a parse exception all give null.
     */
    private String getRandomNum(String json) {
        VPLog.i(TAG, "---------getRandomNum()-------------");
        try {
            if (TextUtils.isEmpty(json)) {
                VPLog.e(TAG, "--------json is null !!!-------");
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            if (code == 0) {
                JSONObject data = JsonParser.getJsonObject(jsonObject, "data");
                String randomNum = JsonParser.getString(data, "randomNum");
                return randomNum;
            } else {
                return null;
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            return null;
        }
    }

    @Override
    public void operationBeforeFinishByH5(String url, String title) {
        super.operationBeforeFinishByH5(url, title);
        // Finishing from the page counts as not deleted, so the caller sees RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void deleteFailedResult() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onLeftButtonClick() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void refreshToken(String json) {
        // The base handling runs first; the JSON is then parsed again here to decide between
        // removing the account and updating the token.
        super.refreshToken(json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            //10115 令牌失效，移除当前帐号
            if(code == 10115){
                onDeleteSuccessHandle();
            }else {
                // Any code other than 10115 goes here, and the token is updated only when that
                // code is 0.
                checkAndUpdateToken(json);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    private void onDeleteSuccessHandle(){
        // Removes the current account through the shared presenter before reporting success; this
        // is the only place the activity sets RESULT_OK.
        PassportInfoPresenter.getInstance().removeAccount();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void checkAndUpdateToken(String json){
        if (TextUtils.isEmpty(json)) {
            VPLog.i(TAG, "---------------json is null-----------------");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");
            // The token from data is stored under the current openid only when code is 0 and the
            // token is non-empty. In every other case, including parse errors, stored accounts are
            // left unchanged.
            if (code == 0) {
                JSONObject data = JsonParser.getJsonObject(jsonObject, "data");
                String vivotoken = JsonParser.getString(data, "vivotoken");
                if (!TextUtils.isEmpty(vivotoken)) {
                    String openid = PassportInfoPresenter.getInstance().getOpenid();
                    AccountPassportOperator.getInstance().updateAccounts(openid, vivotoken);
                }
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

}
