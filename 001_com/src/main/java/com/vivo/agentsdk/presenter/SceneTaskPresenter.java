/*
 * Connects a time-scene screen to DataManager: public methods start loads, adds and deletes, and
 * the DataManager callbacks turn each result into a Message for MyHandler, which then calls
 * updateData or deleteData and so reaches the ITimeSceneView. The handler is built in the
 * constructor with no Looper argument, so view calls run on the thread that created the presenter,
 * whichever thread the callbacks arrive on. The current list and the expired list both go through
 * updateData, so the view shows whichever load delivered last.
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

public class SceneTaskPresenter extends AbsPresenter {
    private final String TAG = "SceneTaskPresenter";
    /**
     * Set by casting the constructor's view, so a view that does not implement ITimeSceneView
     * throws ClassCastException at construction.
     */
    private ITimeSceneView mSceneTaskView;
    private static final int UPDATE_TIME_TASK_DATA = 1000;
    private static final int UPDATE_SCENE_TASK_DATA = 1001;
    private static final int REMOVE_DATA = 1002;
    private static final int UPDATE_TIME_EXPIRED_DATA = 1003;
    private static final int UPDATE_SCENE_EXPIRED_DATA = 1004;
    private MyHandler myHandler;

    public SceneTaskPresenter(IView view) {
        mSceneTaskView = (ITimeSceneView) view;
        myHandler = new MyHandler(this);
    }

    /**
     * Holds the presenter only weakly, so a pending message does not keep it alive; once the
     * presenter has been collected, messages are dropped without reaching the view.
     */
    private static class MyHandler extends Handler {
        WeakReference<SceneTaskPresenter> mTarget = null;

        public MyHandler(SceneTaskPresenter presenter) {
            mTarget = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mTarget == null) {
                return;
            }

            SceneTaskPresenter presenter = mTarget.get();
            if (presenter == null) {
                return;
            }

            // Only the scene, remove and expired codes are handled here; any other what value is
            // ignored.
            if (msg.what == UPDATE_SCENE_TASK_DATA) {
                presenter.updateData((List<TimeSceneBean>) msg.obj);
            } else if (msg.what == REMOVE_DATA) {
                presenter.deleteData();
            } else if (msg.what == UPDATE_SCENE_EXPIRED_DATA) {
                presenter.updateData((List<TimeSceneBean>) msg.obj);
            }
        }
    }

    private DataManager.AddedCallBack mAddCallBack = new DataManager.AddedCallBack() {
        @Override
        public <T> void onDataAdded(T msg) {
            Logit.v(TAG, "onDataAdded");
        }

        @Override
        public void onDataAddFail() {
            Logit.v(TAG, "onDataAddFail");
        }
    };

    private DataManager.DeletedCallBack mDeleteCallBack = new DataManager.DeletedCallBack() {
        @Override
        public <T> void onDataDeleted(T msg) {
            Logit.v(TAG, "onDataDeleted");
            // handleMessage passes no payload on for REMOVE_DATA, so the view learns only that a
            // delete finished.
            Message message = myHandler.obtainMessage(REMOVE_DATA);
            message.obj = msg;
            message.sendToTarget();
        }

        @Override
        public void onDataDeleteFail() {
            Logit.v(TAG, "onDataDeleteFail");
        }
    };

    private DataManager.LoadedCallBack mSceneLoadedCallBack = new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T msg) {
            Logit.v(TAG, "onDataLoaded" + msg);
            Message message = myHandler.obtainMessage(UPDATE_SCENE_TASK_DATA);
            message.obj = msg;
            message.sendToTarget();
        }

        @Override
        public void onDataLoadFail() {
        }
    };

    /**
     * Passes no callback, so the view is not notified when the add completes.
     */
    public void addSceneItem(TimeSceneBean exeTaskBean) {
        DataManager.getInstance().addTimeScene(exeTaskBean);
    }

    /**
     * The view hears of the delete through onDeleteData only after DataManager reports success; a
     * failed delete is only logged.
     */
    public void deleteTimeSceneItem(TimeSceneBean timeSceneBean){
        Logit.v(TAG, "the delete timeSceneBean " + timeSceneBean);
        DataManager.getInstance().deleteTimeScene(timeSceneBean, mDeleteCallBack);
    }

    public void getAllSceneTask() {
        DataManager.getInstance().getAllSceneTaskList(mSceneLoadedCallBack);
    }

    /**
     * Invoked from MyHandler on the handler's thread; it is also public, so a direct call runs on
     * the caller's thread.
     */
    public void updateData(List<TimeSceneBean> datas) {
        mSceneTaskView.onUpdate(datas);
    }

    /**
     * 过期任务列表数据加载监听器
     */
    private DataManager.LoadedCallBack mSceneExpiredLoadedCallBack = new DataManager.LoadedCallBack() {
        @Override
        public <T> void onDataLoaded(T msg) {
            Logit.v(TAG, "mSceneExpiredLoaded onDataLoaded" + msg);
            Message message = myHandler.obtainMessage(UPDATE_SCENE_EXPIRED_DATA);
            message.obj = msg;
            message.sendToTarget();
        }

        @Override
        public void onDataLoadFail() {
        }
    };

    public void getExpiredSceneTask() {
        DataManager.getInstance().getExpiredSceneList(mSceneExpiredLoadedCallBack);
    }

    public void deleteData() {
        mSceneTaskView.onDeleteData();
    }
}
