/*
 * Presents the current account to an IAccountView. updateAccount first pushes the locally stored
 * account, then refreshes it from the server when a network is connected, so the view may be
 * updated twice. exitAccount deletes the stored account and clears the view. Calls to
 * updateAccount within 200 ms of the last accepted one are dropped.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.view.IAccountView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;

public class AccountPresenter extends AbsPresenter {
    private IAccountView mAccountView;

    public AccountPresenter(IView iView) {
        // The view must implement IAccountView, or this cast throws ClassCastException.
        mAccountView = (IAccountView) iView;
    }

    /**
     * Static, so the 200 ms throttle is shared by all instances.
     */
    private static long mPrevTime = 0;

    /**
     * false is returned regardless of the deletion; the view is cleared only from the success
     * callback, and a failed delete leaves it unchanged.
     */
    public boolean exitAccount() {
        DataManager.getInstance().deleteAccount(new DataManager.DeletedCallBack() {
            @Override
            public <T> void onDataDeleted(T data) {
                mAccountView.onUpdate(null);
            }

            @Override
            public void onDataDeleteFail() {

            }
        });
        return false;
    }


    public void updateAccount() {
        long thisTime = System.currentTimeMillis();
        // abs also covers a clock set backwards; e.g. with the previous call at 1000, a call at
        // 1150 is dropped and one at 1201 proceeds.
        if (Math.abs(mPrevTime - thisTime) > 200) {
            mPrevTime = thisTime;
        } else {
            return;
        }
        DataManager.getInstance().getAccount(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // The first stored account is shown; an empty list, null data or a failed load
                    // all clear the view.
                    List<AccountBean> accounts = (List<AccountBean>) data;
                    if (CollectionUtils.isEmpty(accounts)) {
                        mAccountView.onUpdate(null);
                    } else {
                        mAccountView.onUpdate(accounts.get(0));
                    }
                } else {
                    mAccountView.onUpdate(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                mAccountView.onUpdate(null);
            }
        });
        if (NetworkClass.isNetWorkConnected(AgentApplication.getAppContext())) {
            BaseRequest.getAccountInfo(new DataManager.LoadedCallBack() {
                @Override
                public <T> void onDataLoaded(T data) {
                    //获取当前账户信息，更新认证信息,没有net就不会发起网络请求
                    if (data != null && data instanceof AccountBean) {
                        mAccountView.onUpdate((AccountBean) data);
                    }
                }

                // Server failures are ignored, so the locally loaded account stays shown.
                @Override
                public void onDataLoadFail() {

                }
            });
        }
    }
}
