/*
 * Shows a family (child-guard) web page and turns the page's callbacks into an activity result.
 * onActivityCreate reads the childguard, deviceInfo and role values from the intent, and
 * getLoadUrl sends them as query parameters. Two handlers registered in onCreateEnd listen to the
 * page. "createChildComplete" returns the random value from its JSON payload. "accountRegister"
 * reads the new account's openid and token from cookies and returns them. accountRegister always
 * closes the page; createChildComplete closes it only when its payload parses.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description : 家长保护相关操作页面
 */
public class ChildProtectCommonActivity extends BaseWebActivity {
    public static final String TAG = "ChildProtectCommonActivity";

    public String mChildguard;
    public String mDeviceInfo;
    public int mRole;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VPLog.i(TAG, "onActivityCreate");
        setContentView(R.layout.accountsdk_account_register_activity);
        Intent intent = getIntent();
        mChildguard = intent.getStringExtra("childguard");
        mDeviceInfo = intent.getStringExtra("deviceInfo");
        // Role defaults to 0 and is sent as its decimal string in the URL.
        mRole = intent.getIntExtra("role", 0);
        init();
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // 标题栏文字颜色
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();

        // Handler names must match the names the page calls.
        addJavaHandler("accountRegister", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                doAccountRegister(s);
            }
        });

        addJavaHandler("createChildComplete", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                try {
                    // A payload that fails to parse is only logged and the page stays open. A
                    // missing randomNum gives an empty string.
                    JSONObject jsonObject = new JSONObject(s);
                    String randomNum = jsonObject.optString("randomNum");
                    Intent intent = new Intent();
                    intent.putExtra("randomNum", randomNum);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    VPLog.e(TAG, "", e);
                }
            }
        });
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        setTextRightToBack(title);
    }

    @Override
    public String getLoadUrl() {
        // Country is fixed to "CN" here rather than taken from the region config. Every key is
        // sent except deviceInfo, which is left out when it is empty or null.
        HashMap<String, String> map = new HashMap<>();
        String country = "CN";
        String pageType = "app";
        String deviceType = "app";
        String lang = PassportUtils.getLanguage();
        String from = "com.evmerel.account";
        String childguard = mChildguard;
        String thirdApp = "1";
        String deviceInfo = mDeviceInfo;

        map.put("country", country);
        map.put("pageType", pageType);
        map.put("deviceType", deviceType);
        map.put("lang", lang);
        map.put("from", from);
        map.put("childguard", childguard);
        map.put("thirdApp", thirdApp);
        if (!TextUtils.isEmpty(deviceInfo)) {
            map.put("deviceInfo", deviceInfo);
        }
        map.put("role", String.valueOf(mRole));

        return UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_FAMILY_H5_URL, map);
    }

    /**
     * 账号注册完成
     *
     * @param regRes
     */
    private void doAccountRegister(String regRes) {
        VPLog.i(TAG, "-----doAccountRegister()-----");
        VPLog.i(TAG, regRes);
        String iqOpenId = "";
        String iqOpenToken = "";
        try {
            JSONObject regResObj = new JSONObject(regRes);

            // Only code 0 is handled. Any other code skips straight to the final finish, so no
            // result is set.
            int code = JsonParser.getInt(regResObj, "code");

            //注册成功，从cookie中取openid和token
            if (code == 0) {
                // The cookie domain depends on whether CountryConfigManager reports an overseas
                // setup.
                String regkey = ".vivo.com.cn";
                if (CountryConfigManager.isOverSea()) {
                    regkey = ".vivo.com";
                }
                String searchStr = "; ";
                String cookieStr = CookieManager.getInstance().getCookie(regkey);
                // Example: "x=1; <openid name>=abc; <token name>=t9" splits into three parts. Each
                // part splits on "=", and the last two give iqOpenId "abc" and iqOpenToken "t9". A
                // part whose value itself contains "=" yields more than two pieces and is ignored.
                String[] subCookie = cookieStr.split(searchStr);
                String cookieIqOpenId = "vivo_account_cookie_iqoo_openid";
                String cookieIqVivoToken = "vivo_account_cookie_iqoo_vivotoken";
                int subCookieLen = subCookie.length;
                for (int i = 0; i < subCookieLen; i++) {
                    String str = subCookie[i];
                    String[] kv = str.split("=");
                    if (kv.length == 2) {
                        if (cookieIqOpenId.equals(kv[0])) {
                            iqOpenId = kv[1];
                        } else if (cookieIqVivoToken.equals(kv[0])) {
                            iqOpenToken = kv[1];
                        }
                    }
                }
                // Both values are required. If either is missing, the page closes without setting
                // a result.
                if (TextUtils.isEmpty(iqOpenId) || TextUtils.isEmpty(iqOpenToken)) {
                    finish();
                    return;
                } else {
                    Intent regIntent = new Intent();
                    regIntent.putExtra("openid", iqOpenId);
                    regIntent.putExtra("vivotoken", iqOpenToken);
                    setResult(RESULT_OK, regIntent);
                    finish();
                }
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
        // Reached after a parse error or a non-zero code, and also right after the success branch.
        finish();
    }
}
