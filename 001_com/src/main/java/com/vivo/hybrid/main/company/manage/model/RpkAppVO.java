package com.vivo.hybrid.main.company.manage.model;

import android.text.TextUtils;

import com.vivo.hybrid.R;
import com.vivo.hybrid.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RpkAppVO {
    private int mId;
    private String mTitle;
    private String mPackageName;
    private String mIcon;
    private String mAppRemark;
    private String mApkName;

    private static final String LOCAL_SCHEMA = "local://";
    private String mLocalId;

    public boolean isLocal() {
        if (TextUtils.isEmpty(mIcon)) return false;
        // A cached id ends the check early, and setIcon does not clear the cache.
        if (!TextUtils.isEmpty(mLocalId)) return true;
        boolean isLocal = mIcon.startsWith(LOCAL_SCHEMA);
        if (isLocal) {
            mLocalId = mIcon.substring(LOCAL_SCHEMA.length());
            return true;
        }

        return false;
    }

    public int getLocalId() {
        return Integer.valueOf(mLocalId);
    }

    public static RpkAppVO createLocal(String packageName, String title, int iconId) {
        RpkAppVO app = new RpkAppVO();
        app.setTitle(title);
        app.setPackageName(packageName);
        app.setIcon(LOCAL_SCHEMA + String.valueOf(iconId));
        return app;
    }


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getAppRemark() {
        return mAppRemark;
    }

    public void setAppRemark(String appRemark) {
        this.mAppRemark = appRemark;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        this.mApkName = apkName;
    }

    public static RpkAppVO create(JSONObject json) throws JSONException {
        Utils.checkNotNull(json);
        RpkAppVO app = new RpkAppVO();
        // Missing keys don't throw: optInt gives 0 and optString gives an empty string.
        app.setId(json.optInt("id"));
        app.setTitle(json.optString("title_zh"));
        app.setPackageName(json.optString("package_name"));
        app.setIcon(json.optString("icon"));
        app.setAppRemark(json.optString("app_remark"));
        app.setApkName(json.optString("apk_name"));
        return app;
    }

    /**
     * Filled through an anonymous ArrayList subclass; the list is public and mutable, and every
     * caller shares the same instance.
     */
    public static final List<RpkAppVO> DEFAULT_APP_LIST = new ArrayList<RpkAppVO>() {{
        add(createLocal("com.ctrip.app", "携程旅行", R.drawable.ic_launcher_ctrip));
        add(createLocal("com.autohome.quickapp", "汽车之家", R.drawable.ic_launcher_autohome));
        add(createLocal("com.tencent.news.hybrid", "腾讯新闻", R.drawable.ic_launcher_tencent_news));
        add(createLocal("com.wuba.wubaquickapp", "58同城", R.drawable.ic_launcher_wuba));
        add(createLocal("com.VIP.VIPQuickAPP", "唯品会", R.drawable.ic_launcher_vip));
    }};


}
