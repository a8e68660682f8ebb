/*
 * Defines the view and presenter contract for third-party authorization login, built on the base
 * login contract. The presenter holds the view from construction until detachView clears it, so
 * every view call is guarded by a null check. showAuthIcon turns a switch response into per-app
 * and overall icon visibility. doOAuthRequest shows a wait dialog and hands the authorization code
 * and app type to the view as detail parameters.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.AuthLoginSwitchRspBean;
import com.evmerel.account.base.passport.utils.FunctionUtils;

import java.util.HashMap;

/**
 * 第三方授权登录基类
 */
public class BaseAuthLoginContract {
    public interface IBaseAuthLoginView extends BaseLoginContract.IBaseLoginView {
        void startAuthLoginActivity(String authAppCode, int authAppId);
        void oAuthLoginSuccess(AccountInfoEx accountInfoEx);
        void displayAuthIconByType(int type, boolean display);
        void displayAllAuthIcon(boolean display);
    }

    public static abstract class IBaseAuthLoginPresenter extends BaseLoginContract.IBaseLoginPresenter {
        public int mClickLoginBtnType;
        public IBaseAuthLoginView mBaseAuthLoginView;
        public IBaseAuthLoginPresenter(IBaseAuthLoginView view){
            super(view);
            mBaseAuthLoginView = view;
        }

        @Override
        public void detachView(IBaseView view) {
            super.detachView(view);
            // Clearing the reference after the base detach makes later presenter calls skip the
            // view instead of touching a detached one.
            mBaseAuthLoginView = null;
        }

        public abstract void reportAuthLoginClick(boolean isMainSwitchOn, String iconController);

        /**
         * A main switch of "off" hides everything; any other value, including null, takes the
         * per-app branch. Example: two entries, one installed with switch "on" and one not
         * installed, show the first icon, hide the second and end with displayAllAuthIcon(true);
         * an empty list ends with displayAllAuthIcon(false).
         */
        public void showAuthIcon(AuthLoginSwitchRspBean authLoginSwitchRspBean) {
            if (authLoginSwitchRspBean == null) {
                return;
            }
            if ("off".equals(authLoginSwitchRspBean.getMainSwitch())) {
                if (mBaseAuthLoginView != null) {
                    mBaseAuthLoginView.displayAllAuthIcon(false);
                }
            } else if (mBaseAuthLoginView != null) {
                // 已安装且开关打开的授权应用才显示图标
                boolean hasVisibleIcon = false;
                for (AuthLoginSwitchRspBean.AuthSwitchListBean switchBean : authLoginSwitchRspBean.getAuthLoginSwitchListBeans()) {
                    boolean display = FunctionUtils.isOAuthAppInstalled(switchBean.getAuthAppType())
                            && "on".equals(switchBean.getSwitch());
                    if (display) {
                        hasVisibleIcon = true;
                    }
                    mBaseAuthLoginView.displayAuthIconByType(switchBean.getAuthAppType(), display);
                }
                mBaseAuthLoginView.displayAllAuthIcon(hasVisibleIcon);
            }
        }
        public void doOAuthRequest(String authCode, int authType){
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.showLoadingDialog(mContext.getString(R.string.accountsdk_oauth_login_wait), false);
            }
            HashMap<String, String> fromParamsMap = new HashMap<>();
            fromParamsMap.put("authAppCode", authCode);
            // The type goes into the map as a decimal string, because the map holds only strings.
            fromParamsMap.put("authAppType", String.valueOf(authType));
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.appendFromDetailParams(fromParamsMap);
            }
        }


    }

}
