/*
 * Hosts a web page whose URL arrives in the launch intent and rewrites policy and agreement links
 * before loading them. URLs ending in regpro, privacy or queryPrivacy, and those ending in agree,
 * get region, locale and device query parameters. Only the first group marks the page as a privacy
 * page, and that mark lets the checkbox extra decide whether extra cookies are added. Page titles
 * go to the header. A successful result for request code 3 steps back in the web history, or
 * closes the screen when there is no history.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

public class BannerWebActivity extends BaseWebActivity {

    public static final String TAG = "BannerWebActivity";
    public String mLoadUrl;
    public static final String KEY_LOAD_URL = "load_url";
    public static final String KEY_SELECTED_CHECKBOX = "selected_checkbox";
    /**
     * Read from the intent and defaults to true when the extra is absent. It is consulted only for
     * privacy pages.
     */
    public Boolean mIsSelectedCheckBox;
    /**
     * Set by getLoadUrl, so canAddExtraCookies reflects it only after the URL has been built.
     */
    public boolean mIsPrivacyPage = false;

    public static final int REQUEST_CODE_LOAD_CHSI = 3;

    /**
     * This overload leaves out the checkbox extra, so a privacy page opened this way allows extra
     * cookies.
     */
    public static void startActivity(Context context, String mLoadUrl) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, mLoadUrl);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String mLoadUrl, boolean isSelectedCheckbox){
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, mLoadUrl);
        intent.putExtra(KEY_SELECTED_CHECKBOX, isSelectedCheckbox);
        context.startActivity(intent);
    }

    @Override
    public Boolean canAddExtraCookies() {
        if (mIsPrivacyPage) {
            return mIsSelectedCheckBox;
        }
        return super.canAddExtraCookies();
    }

    /**
     * An empty URL loads about:blank. For example ".../privacy" becomes
     * ".../privacy?regionCode=R&locale=L&dt=phone" and marks a privacy page. For ".../x/agree",
     * every "/agree" is removed, giving ".../x?regionCode=R&locale=L&dt=phone&scene=agreebook".
     * Other URLs load unchanged.
     */
    @Override
    public String getLoadUrl() {
        String loadUrl = "about:blank";
        if (!TextUtils.isEmpty(mLoadUrl)) {
            if (mLoadUrl.endsWith("regpro") || mLoadUrl.endsWith("privacy") || mLoadUrl.endsWith("queryPrivacy")) {
                Uri.Builder uri = Uri.parse(mLoadUrl).buildUpon();
                String regionCode = CountryConfigManager.getRegionCode();
                String language = PassportUtils.getPolicyLanguage();
                uri.appendQueryParameter("regionCode", regionCode);
                uri.appendQueryParameter("locale", language);
                uri.appendQueryParameter("dt", "phone");
                loadUrl = uri.build().toString();
                mIsPrivacyPage = true;
            } else if (mLoadUrl.endsWith("agree")) { // 协议书链接处理
                String url = mLoadUrl.replace("/agree", "");
                Uri.Builder uri = Uri.parse(url).buildUpon();
                String regionCode = CountryConfigManager.getRegionCode();
                String language = PassportUtils.getPolicyLanguage();
                uri.appendQueryParameter("regionCode", regionCode);
                uri.appendQueryParameter("locale", language);
                uri.appendQueryParameter("dt", "phone");
                uri.appendQueryParameter("scene", "agreebook");
                loadUrl = uri.build().toString();
            } else {
                loadUrl = mLoadUrl;
            }
        }
        return loadUrl;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        VPLog.d(TAG, "----- onActivityCreate() ------");
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mLoadUrl = intent.getStringExtra(KEY_LOAD_URL);
                // The extras are read after super so the base setup has already run. An exception
                // while reading is logged and leaves the fields unset.
                mIsSelectedCheckBox = intent.getBooleanExtra(KEY_SELECTED_CHECKBOX, true);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // setTitleOnLeft skips titles that look like URLs, so a page without a real title keeps
        // the current header text.
        setTitleOnLeft(title);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are left to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOAD_CHSI) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        VPLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");
        // Pages under one fixed privacy-policy address are reloaded with hideHeader=true appended.
        // The method always returns false.
        if(!TextUtils.isEmpty(url) && url.startsWith("https://www.vendor.example/about/privacy-policy")){
            view.loadUrl(url + "?hideHeader=true");
        }

        return false;
    }
}
