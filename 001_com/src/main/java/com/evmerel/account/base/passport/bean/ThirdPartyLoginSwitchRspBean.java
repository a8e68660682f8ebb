/*
 * Models the reply to a third-party login switch query as Gson maps it: a main switch, a random
 * number and a list with one entry per third-party app. Every value stays the raw JSON string;
 * nothing here parses or checks it, so callers compare the strings themselves. A key missing from
 * the JSON leaves its field null, including the list.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 三方登录开关查询的返回信息类
 */

public class ThirdPartyLoginSwitchRspBean {
    @SerializedName(value = "mainSwitch")
    public String mMainSwitch;
    @SerializedName(value = "authAppRandomNum")
    public String mAuthAppRandomNum;
    @SerializedName(value = "list")
    public List<ThirdPartyLoginSwitchListBean> mThirdPartyLoginSwitchListBeans;

    public String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public String getMainSwitch() {
        return mMainSwitch;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in this bean.
     */
    public List<ThirdPartyLoginSwitchListBean> getThirdPartyLoginSwitchListBeans() {
        return mThirdPartyLoginSwitchListBeans;
    }

    public void setAuthAppRandomNum(String authAppRandomNum) {
        mAuthAppRandomNum = authAppRandomNum;
    }

    public void setMainSwitch(String mainSwitch) {
        mMainSwitch = mainSwitch;
    }

    public void setThirdPartyLoginSwitchListBeans(List<ThirdPartyLoginSwitchListBean> thirdPartyLoginSwitchListBeans) {
        mThirdPartyLoginSwitchListBeans = thirdPartyLoginSwitchListBeans;
    }

    /**
     * Static so Gson can create entries without an outer instance; one entry describes one app
     * type with its own switch, bind result and nickname.
     */
    public static class ThirdPartyLoginSwitchListBean {
        @SerializedName(value = "authAppType")
        public String mAuthAppType;
        /**
         * The JSON key is subSwitch while the field and its accessors drop the prefix; renaming
         * the field does not change the key, only the annotation does.
         */
        @SerializedName(value = "subSwitch")
        public String mSwitch;
        @SerializedName(value = "desc")
        public String mDesc;
        @SerializedName(value = "bindResult")
        public String mBindResult;
        @SerializedName(value = "nickName")
        public String mNickName;

        public String getAuthAppType() {
            return mAuthAppType;
        }

        public String getBindResult() {
            return mBindResult;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getNickName() {
            return mNickName;
        }

        public String getSwitch() {
            return mSwitch;
        }

        public void setAuthAppType(String authAppType) {
            mAuthAppType = authAppType;
        }

        public void setBindResult(String bindResult) {
            mBindResult = bindResult;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }

        public void setSwitch(String aSwitch) {
            mSwitch = aSwitch;
        }

        @Override
        public String toString() {
            return "ThirdPartyLoginSwitchListBean{" +
                    "mAuthAppType='" + mAuthAppType + '\'' +
                    ", mSwitch='" + mSwitch + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mBindResult='" + mBindResult + '\'' +
                    ", mNickName='" + mNickName + '\'' +
                    '}';
        }
    }
}
