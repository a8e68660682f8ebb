/*
 * Presenter for timed scenes that forwards add, delete and load requests to DataManager and routes
 * the results back to an ITimeSceneView. The load and delete callbacks post messages to MyHandler,
 * which holds the presenter only weakly and calls the view from the handler's looper. Both the
 * full task list and the expired list end in the same onUpdate call on the view.
 */
package com.vivo.agentsdk.presenter;

import android.os.Handler;
import android.os.Message;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.ITimeSceneView;
import com.vivo.agentsdk.view.IView;

import java.lang.ref.WeakReference;
import java.util.List;

public class TimeTaskPresenter extends AbsPresenter {
    /**
     * Message what codes shared by the callback fields and MyHandler.handleMessage.
     */
    private static final int UPDATE_TIME_TASK_DATA = 1000;
    private static final int REMOVE_DATA = 1002;
    private static final int UPDATE_TIME_EXPIRED_DATA = 1003;
    private final String TAG = "TimeTaskPresenter";
    private MyHandler myHandler;
    private ITimeSceneView mTimeTaskView;

    public TimeTaskPresenter(IView iView) {
        mTimeTaskView = (ITimeSceneView) iView;
        // Handler() with no Looper argument binds to the constructing thread's Looper, so the
        // presenter must be created on a thread that has one.
        myHandler = new MyHandler(TimeTaskPresenter.this);
    }

    private DataManager.AddedCallBack mAddCallBack = new DataManager.AddedCallBack() {
        @Override
        public <T> void onDataAdded(T data) {
            Logit.v(TAG, "onDataAdded");
        }

        @Override
        public void onDataAddFail() {
            Logit.v(TAG, "onDataAddFail");
        }
    };

    private DataManager.DeletedCallBack mDeleteCallBack = new DataManager.DeletedCallBack() {
        @Override
        public <T> void onDataDeleted(T data) {
            Logit.v(TAG, "onDataDeleted");
            // Success and failure both post REMOVE_DATA, so the view's onDeleteData runs either
            // way.
            myHandler.obtainMessage(REMOVE_DATA).sendToTarget();
        }

        @Override
        public void onDataDeleteFail() {
            Logit.v(TAG, "onDataDeleteFail");
            myHandler.obtainMessage(REMOVE_DATA).sendToTarget();
        }
    };

    public void addTimeSceneItem(TimeSceneBean timeSceneBean) {
        // No callback is passed, so the view is not told when the add finishes.
        DataManager.getInstance().addTimeScene(timeSceneBean);
    }

    public void deleteTimeSceneItem(TimeSceneBean timeSceneBean) {
        Logit.v(TAG, "the delete timeSceneBean " + timeSceneBean);
        DataManager.getInstance().deleteTimeScene(timeSceneBean, mDeleteCallBack);
    }

    private DataManager.LoadedCallBack mTimeLoadedCallBack = new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T data) {
            Logit.v(TAG, "onDataLoaded" + data);
            // The loaded data travels unchanged in message.obj and is cast to List<TimeSceneBean>
            // only in handleMessage.
            Message message = myHandler.obtainMessage(UPDATE_TIME_TASK_DATA);
            message.obj = data;
            message.sendToTarget();
        }

        @Override
        public void onDataLoadFail() {
            // A failed load only logs, so the view keeps no record of the failure.
            Logit.v(TAG, "onDataLoadFail");
        }
    };

    public void getAllTimeTask() {
        DataManager.getInstance().getAllTimeTaskList(mTimeLoadedCallBack);
    }

    private DataManager.LoadedCallBack mTimeExpiredLoadedCallBack = new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T data) {
            Logit.v(TAG, "mTimeExpiredLoadedCallBack onDataLoaded" + data);
            Message message = myHandler.obtainMessage(UPDATE_TIME_EXPIRED_DATA);
            message.obj = data;
            message.sendToTarget();
        }

        @Override
        public void onDataLoadFail() {
        }
    };

    public void getExpiredTimeTask() {
        DataManager.getInstance().getExpiredTimeList(mTimeExpiredLoadedCallBack);
    }

    public void updateData(List<TimeSceneBean> timeSceneBeans) {
        mTimeTaskView.onUpdate(timeSceneBeans);
    }

    public void deleteData() {
        mTimeTaskView.onDeleteData();
    }

    private static class MyHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the presenter, and through it the view,
         * reachable.
         */
        WeakReference<TimeTaskPresenter> mTarget = null;

        public MyHandler(TimeTaskPresenter mTimeTaskPresenter) {
            mTarget = new WeakReference<TimeTaskPresenter>(mTimeTaskPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTarget == null) {
                return;
            }
            final TimeTaskPresenter mTimeTaskPresenter = mTarget.get();
            // The presenter has already been collected, so the message is dropped.
            if (null == mTimeTaskPresenter) {
                return;
            }
            if (msg.what == UPDATE_TIME_TASK_DATA) {
                mTimeTaskPresenter.updateData((List<TimeSceneBean>) msg.obj);
            } else if (msg.what == REMOVE_DATA) {
                mTimeTaskPresenter.deleteData();
            } else if (msg.what == UPDATE_TIME_EXPIRED_DATA) {
                // Expired tasks take the same updateData path as the full list, so the view cannot
                // tell the two apart from this call.
                mTimeTaskPresenter.updateData((List<TimeSceneBean>) msg.obj);
            }
        }
    }
}
