/*
 * Shows a web page for picking either a dialling code or a home region, and returns the pick to
 * the caller. The choseType extra read in onActivityCreate decides the title, which single
 * JavaScript handler onCreateEnd registers, and which URL getLoadUrl loads. The handler parses the
 * page's JSON into RegionModeH5 with Gson. Only when its code is 200 does it put the picked values
 * in the result and close.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.RegionModeH5;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

/**
 * @Description : 选择归属地，地区码，拨号码
 */
public class ChoseRegionActivity extends BaseWebActivity {
    /**
     * Replies with any other code are ignored, and the page stays open.
     */
    public static final int H5_RESPONSE_SUCCESS_CODE = 200;

    public static final String KEY_CHOSE_TYPE = "choseType";

    public static final int CHOSE_REGION_PHONE_CODE = 1; //选择拨号码
    public static final int CHOSE_REGION_CODE = 2;  //选择国家归属地码
    public int mChoseType;
    public Gson mGson;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // A missing extra falls back to the dialling-code picker.
        mChoseType = getIntent().getIntExtra(KEY_CHOSE_TYPE, CHOSE_REGION_PHONE_CODE);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // 标题栏文字
        if (mChoseType == CHOSE_REGION_CODE) {
            setTextRightToBack(R.string.accountsdk_chose_region_name);
        } else {
            setTextRightToBack(R.string.accountsdk_chose_region_phone);
        }
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
        // Created before the handlers that use it.
        mGson = new Gson();
        // A choseType other than 1 or 2 registers no handler, so the page cannot return a pick.
        // Its title and URL then fall back to the dialling-code ones.
        if (mChoseType == CHOSE_REGION_CODE) {
            addJavaHandler("selectCountry", new CallBack() {
                @Override
                public void onCallBack(String s, String s1) {
                    RegionModeH5 regionModeH5 = mGson.fromJson(s, RegionModeH5.class);
                    if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent regionIntent = new Intent();
                        regionIntent.putExtra("regionCode", regionModeH5.getRegionCode());
                        regionIntent.putExtra("regionName", regionModeH5.getRegionName());
                        setResult(RESULT_OK, regionIntent);
                        finish();
                    }
                }
            });
        } else if (mChoseType == CHOSE_REGION_PHONE_CODE) {
            addJavaHandler("selectPhoneCode", new CallBack() {
                @Override
                public void onCallBack(String s, String s1) {
                    RegionModeH5 regionModeH5 = mGson.fromJson(s, RegionModeH5.class);
                    if (regionModeH5.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent regionIntent = new Intent();

                        //拨号码缺少"+"时补上
                        String phoneCode = regionModeH5.getRegionPhoneCode().trim();
                        if (!TextUtils.isEmpty(phoneCode) && !phoneCode.startsWith("+")) {
                            phoneCode = "+" + phoneCode;
                        }
                        regionIntent.putExtra("regionPhoneCode", phoneCode);
                        setResult(RESULT_OK, regionIntent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * @param activity
     * @param choseType    选择拔号码和归属地：{@link #CHOSE_REGION_PHONE_CODE}：选择拔号码
     *                    {@link #CHOSE_REGION_CODE}：选择国家归属地码
     * @param requestCode
     */
    public static void startActivityForResult(PermissionCheckActivity activity, int choseType, int requestCode) {
        // The result comes back to the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, ChoseRegionActivity.class);
        intent.putExtra(KEY_CHOSE_TYPE, choseType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("country", CountryConfigManager.getRegionCode());
        map.put("deviceType", "app");
        map.put("lang", PassportUtils.getLanguage());
        String verCode = "1.1.0.2";
        map.put("verCode", verCode);

        String from = "com.evmerel.account";
        map.put("from", from);
        map.put("backAndroid", String.valueOf(1));

        // The phone-code URL is the default; only CHOSE_REGION_CODE switches to the country URL.
        String url = RequestUrlConstants.ACCOUNT_CHOOSE_PHONE;
        if (mChoseType == CHOSE_REGION_CODE) {
            url = RequestUrlConstants.ACCOUNT_CHOOSE_COUNTRY;
        }
        return UrlHelpers.addParamsAndEncoded(url, map);
    }

}
