/*
 * Wraps an activity and a target URL as a data command with code 10, then hands both to JumpHelper
 * either to open that page or to jump by a numeric type with the current account's open ID;
 * results are ignored.
 */
package com.vivo.unionsdk.command;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.ParseUtils;
import com.vivo.unionsdk.SdkManager;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.account.Account;

import java.util.Map;

public class ActivityJumpRequest extends DataCommand {
    private Activity mActivity;
    private String mUrl;

    public ActivityJumpRequest(Activity activity, int type, Map<String, String> others) {
        super(10);
        mActivity = activity;
        if (others != null) {
            putParams(others);
        }
        // Set after the caller's entries are copied, so the URL below is built from the full
        // parameter set including j_type.
        putParam("j_type", String.valueOf(type));
        mUrl = UrlUtils.buildUrl("vivounion://union.vivo.com/openjump", getParams());
    }

    /**
     * Keeps the URL as given and sets no j_type here, so jumpByType gets no type from this
     * constructor.
     */
    public ActivityJumpRequest(Activity activity, String url) {
        super(10);
        mActivity = activity;
        mUrl = url;
    }

    public void openPage() {
        JumpHelper.openPage(mActivity, mUrl, mActivity.getPackageName(), getParams());
    }

    public void jumpByType() {
        Account account = SdkManager.getInstance().getAccount();
        int type = ParseUtils.parseInt(getParam("j_type"), -1);
        JumpHelper.jumpByType(mActivity, type, account.getOpenId(), getParams());
    }

    @Override
    protected void onResult(Context context, String result) {

    }
}
