package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 网页要求新开的链接，在新的页面中打开
 */
public class OpenNewWebActivity extends BaseWebActivity {

    public static final String KEY_LOAD_URL = "load_url";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, OpenNewWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, url);
        context.startActivity(intent);
    }

    @Override
    public String getLoadUrl() {
        String url = getIntent().getStringExtra(KEY_LOAD_URL);
        return url != null ? url : BLANK_URL;
    }
}
