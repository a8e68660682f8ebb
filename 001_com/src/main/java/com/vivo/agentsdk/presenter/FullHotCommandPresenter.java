/*
 * Keeps the hot-command adapter of a RecyclerView filled with popular official skills, requested
 * from DataManager with a limit of six. A load starts when initData is called and again whenever
 * the skill content URI or any path under it changes, through a ContentObserver registered in the
 * constructor. Results reach mCallBack, which posts them as a message to MyHandler. MyHandler
 * passes them to updateData unless unregisterObserver has set mReleased. unregisterObserver also
 * clears the adapter, drops pending messages and unregisters the observer; initData clears the
 * flag but does not register the observer again.
 */
package com.vivo.agentsdk.presenter;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.adapter.FullHotCommandAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FullHotCommandPresenter extends AbsPresenter{
  private final String TAG = "FullHotCommandPresenter";
  private List<SkillBean> mList = new ArrayList<>();
  private RecyclerView mFullHotCommandView;
  private final int UPDATE_DATA = 1000;
  private final int HOT_COMMAND_LIMIT_COUNT = 6;
  private ContentObserver mObserver;
  private Context mApContext;
  /**
   * Set by unregisterObserver and cleared by initData; MyHandler reads it so that a load finishing
   * after release never reaches the adapter.
   */
  private volatile boolean mReleased = false;

  public FullHotCommandPresenter(RecyclerView fullHotCommandView) {
    mFullHotCommandView = fullHotCommandView;
    // Built with no Looper argument, like the observer's Handler below, so it binds to the
    // constructing thread's looper; that thread must have one.
    handler = new MyHandler(this);
    mApContext = AgentApplication.getAppContext();
    mObserver = new ContentObserver(new Handler()) {
      @Override
      public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
      }

      @Override
      public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Reloads on every change; the two-argument override only calls super, which in the
        // framework forwards to this one-argument form.
        DataManager.getInstance().getHotOfficialSkillByLimit(mCallBack, HOT_COMMAND_LIMIT_COUNT);
      }

      @Override
      public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
      }
    };
    // Passing true makes changes to descendant URIs trigger a reload as well.
    mApContext.getContentResolver().registerContentObserver
      (DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, true,
          mObserver);
  }

  public void initData() {
    mReleased = false;
    DataManager.getInstance().getHotOfficialSkillByLimit(mCallBack, HOT_COMMAND_LIMIT_COUNT);
  }

  public void updateData(List<SkillBean> datas) {
    // A null or empty result leaves the adapter's current items in place.
    if (!CollectionUtils.isEmpty(datas)) {
      FullHotCommandAdapter adapter
        = (FullHotCommandAdapter) mFullHotCommandView.getAdapter();
      if (adapter != null) {
        adapter.updateData(datas);
      }
    }
  }

  public void unregisterObserver() {
    RecyclerView.Adapter adapter = mFullHotCommandView.getAdapter();
    if (adapter != null && adapter instanceof FullHotCommandAdapter) {
      FullHotCommandAdapter fullHotCommandAdapter = (FullHotCommandAdapter) adapter;
      fullHotCommandAdapter.clearData();
    }
    mReleased = true;
    mApContext.getContentResolver().unregisterContentObserver(mObserver);
    mList.clear();
    // Removes any message already queued, so a load posted just before release cannot update the
    // cleared adapter.
    handler.removeCallbacksAndMessages(null);
  }
  /**
   * Holds the presenter weakly, so messages still in the queue do not keep it alive.
   */
  private static class MyHandler extends Handler {

    WeakReference<FullHotCommandPresenter> mTarget = null;

    public MyHandler(FullHotCommandPresenter presenter) {
      mTarget = new WeakReference<FullHotCommandPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (mTarget == null) {
        return;
      }
      FullHotCommandPresenter presenter = mTarget.get();
      if (presenter == null || presenter.mReleased) {
        return;
      }
      if (msg.obj != null) {
        presenter.updateData((List<SkillBean>) msg.obj);
      }
    }
  }

  FullHotCommandPresenter.MyHandler handler;
  /**
   * Non-null results of any type are posted with what UPDATE_DATA, and MyHandler casts them to a
   * list of SkillBean; failures are only logged, so the list on screen stays as it was.
   */
  private DataManager.LoadedCallBack mCallBack = new DataManager.LoadedCallBack() {
    @Override
    public <T> void onDataLoaded(T t) {
      Logit.v(TAG, "onDataLoaded, the data is " + t);
      if (t != null) {
        Message msg = handler.obtainMessage(UPDATE_DATA);
        msg.obj = t;
        msg.sendToTarget();
      }
    }

    @Override
    public void onDataLoadFail() {
      Logit.v(TAG, "onDataLoadFail");
    }
  };
}
