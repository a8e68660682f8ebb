/*
 * Loads the signed-in account for a Jovi home view and delivers it through onUpdate, where null
 * means no account. When the network is up it asks only the server; when it is down it reads the
 * local store and uses the first stored entry. exitAccount deletes the stored account and then
 * clears the view.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.view.IJoviHomeAccountView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;

public class JoviHomeAccountPresenter extends AbsPresenter {

  private IJoviHomeAccountView mAccountView;
  /**
   * Static, so one throttle window is shared by every instance of this class.
   */
  private static long mPrevTime = 0;

  public JoviHomeAccountPresenter(IView acountView) {
    mAccountView = (IJoviHomeAccountView) acountView;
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
    // Always returns false; the deletion result only reaches the view through the callback, and a
    // failed delete leaves it unchanged.
    return false;
  }

  public void updateAccount() {
    long now = System.currentTimeMillis();
    // Calls within 200 ms of the last accepted one are dropped, in either direction of the clock.
    // For example, with prev 1000 a call at 1150 returns, while one at 1201 goes on and becomes
    // the new prev.
    if (Math.abs(mPrevTime - now) <= 200) {
      return;
    }
    mPrevTime = now;
    if (NetworkClass.isNetWorkConnected(AgentApplication.getAppContext())) {
      BaseRequest.getAccountInfo(new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T t) {
          // A server result that is null or not an AccountBean is ignored, as is a server failure,
          // so the view keeps what it shows.
          if (t == null || !(t instanceof AccountBean)) {
            return;
          }
          mAccountView.onUpdate((AccountBean) t);
        }

        @Override
        public void onDataLoadFail() {
        }
      });
    } else {
      DataManager.getInstance().getAccount(new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T t) {
          if (t != null) {
            // The local result must be a list; a null or empty list and a failed read all clear
            // the view.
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
    }
  }
}
