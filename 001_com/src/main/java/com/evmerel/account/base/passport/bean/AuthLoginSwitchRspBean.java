package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权登录开关查询的返回信息类
 */
public class AuthLoginSwitchRspBean {
    @SerializedName(value = "mainSwitch")
    public String mMainSwitch;
    @SerializedName(value = "list")
    public List<AuthSwitchListBean> mAuthLoginSwitchListBeans;

    public String getMainSwitch() {
        return mMainSwitch;
    }

    /**
     * 没有 "list" 时为空列表
     */
    public List<AuthSwitchListBean> getAuthLoginSwitchListBeans() {
        return mAuthLoginSwitchListBeans == null ? new ArrayList<AuthSwitchListBean>() : mAuthLoginSwitchListBeans;
    }

    /**
     * 每个授权应用的开关
     */
    public static class AuthSwitchListBean {
        @SerializedName(value = "authAppType")
        public int mAuthAppType;
        @SerializedName(value = "subSwitch")
        public String mSwitch;

        public int getAuthAppType() {
            return mAuthAppType;
        }

        public String getSwitch() {
            return mSwitch;
        }
    }
}
