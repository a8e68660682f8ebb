package com.evmerel.account.base.passport.mvp;

import android.content.Context;

import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.HashMap;

/**
 * 登录页面与其 presenter 的基本约定
 */
public class BaseLoginContract {
    public interface IBaseLoginView extends IBaseView {
        void showLoadingDialog(String msg, boolean cancelable);

        /**
         * 把页面的来源参数加进请求参数
         */
        void appendFromDetailParams(HashMap<String, String> params);
    }

    public static abstract class IBaseLoginPresenter {
        public Context mContext;
        public IBaseLoginView mView;

        public IBaseLoginPresenter(IBaseLoginView view) {
            mView = view;
            mContext = AccountBaseLib.getContext();
        }

        public void detachView(IBaseView view) {
            if (mView == view) {
                mView = null;
            }
        }
    }
}
