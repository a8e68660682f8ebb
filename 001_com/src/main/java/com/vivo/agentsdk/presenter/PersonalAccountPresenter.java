/*
 * Loads the signed-in account for a personal view and delivers it through onUpdate, with null
 * meaning no account. Unlike the Jovi home variant, it always reads the local store first and,
 * when the network is up, asks the server as well. The view may therefore get two updates for one
 * call: the local result, then the server's. exitAccount deletes the stored account and clears the
 * view.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.view.IPersonalAccountView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;

public class PersonalAccountPresenter extends AbsPresenter {

  private IPersonalAccountView mAccountView;
  /**
   * Static and separate from the Jovi home presenter's, so the two throttle independently.
   */
  private static long mPrevTime = 0;

  public PersonalAccountPresenter(IView acountView) {
    mAccountView = (IPersonalAccountView) acountView;
  }

  public boolean exitAccount () {
    DataManager.getInstance().deleteAccount(new DataManager.DeletedCallBack() {
      @Override
      public <T> void onDataDeleted(T t) {
        mAccountView.onUpdate(null);
      }

      @Override
      public void onDataDeleteFail() {

      }
    });
    // Always returns false; a failed delete leaves the view unchanged.
    return false;
  }

  public void updateAccount() {
    long now = System.currentTimeMillis();
    // Drops calls within 200 ms of the last accepted one; with prev 5000, a call at 5100 returns.
    if (Math.abs(mPrevTime - now) <= 200) {
      return;
    }
    mPrevTime = now;
    // The local read runs even when online: a null or empty list, or a failure, gives
    // onUpdate(null).
    DataManager.getInstance().getAccount(new DataManager.LoadedCallBack() {
      @Override
      public <T> void onDataLoaded(T t) {
        if (t != null) {
          List<AccountBean> list = (List<AccountBean>) t;
          if (CollectionUtils.isEmpty(list)) {
            mAccountView.onUpdate(null);
          } else {
            mAccountView.onUpdate(list.get(0));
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
        public <T> void onDataLoaded(T t) {
          // Only an AccountBean from the server replaces the view's state; a failure or any other
          // result leaves the local answer showing.
          if (t == null || !(t instanceof AccountBean)) {
            return;
          }
          mAccountView.onUpdate((AccountBean) t);
        }

        @Override
        public void onDataLoadFail() {
        }
      });
    }
  }
}
