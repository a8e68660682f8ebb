/*
 * Presenter for reminder-task lists. It asks ModelManager to load pending or expired tasks, or to
 * delete one. Each callback that succeeds wraps its result in a Message for a Handler, which then
 * calls back into the presenter to show the list or clear the view. Failed loads do nothing and
 * failed deletes only log, so the view gets no error state.
 */
package com.vivo.agentsdk.presenter;

import android.os.Handler;
import android.os.Message;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.StepListCallback;
import com.vivo.agentsdk.view.ViewCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScenePresenter extends BasePresenter {
    private final String tag = "SceneTaskPresenter";
    private StepListCallback view;
    private ScenePresenterHandler handler;
    /**
     * Only logs the outcome; nothing reaches the view.
     */
    private ModelManager.AddCallback addCallback = new ModelManager.AddCallback() {
        @Override
        public <T> void onDataAdded(T data) {
            LogUtils2.logInfo(tag, "onDataAdded");
        }

        @Override
        public void onDataAddFail() {
            LogUtils2.logInfo(tag, "onDataAddFail");
        }
    };
    private ModelManager.DeleteCallback deleteCallback = new ModelManager.DeleteCallback() {
        @Override
        public <T> void onDataDeleted(T data) {
            LogUtils2.logInfo(tag, "onDataDeleted");
            // Routes the result through the handler, so the view is touched only on the handler's
            // thread; the handler then clears the view.
            Message msg = handler.obtainMessage(ScenePresenterHandler.DELETED);
            msg.obj = data;
            msg.sendToTarget();
        }

        @Override
        public void onDataDeleteFail() {
            LogUtils2.logInfo(tag, "onDataDeleteFail");
        }
    };
    private ModelManager.LoadCallback loadCallback = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            LogUtils2.logInfo(tag, "onDataLoaded" + data);
            // The loaded list travels as msg.obj and is cast back to List<ReminderTaskBean> in
            // handleMessage.
            Message msg = handler.obtainMessage(ScenePresenterHandler.LOADED);
            msg.obj = data;
            msg.sendToTarget();
        }

        // A failed load sends no message, so the view keeps whatever it last showed.
        @Override
        public void onDataLoadFail() {

        }
    };
    public ScenePresenter(ViewCallback callbackView) {
        view = (StepListCallback) callbackView;
        // Handler() binds to the constructing thread's Looper, so the presenter must be built on a
        // thread that has one, and every view update then runs on that thread.
        handler = new ScenePresenterHandler(this);
    }

    public void deleteScene(ReminderTaskBean sceneBean) {
        LogUtils2.logInfo(tag, "the delete timeSceneBean " + sceneBean);
        // The result arrives through deleteCallback, which only clears the view and does not
        // reload the list.
        ModelManager.getInstance().deleteTask(sceneBean, deleteCallback);
    }

    public void loadScenes() {
        // 加载任务
        ModelManager.getInstance().queryPendingTasks(loadCallback);
    }

    /**
     * Takes the same path as loadCallback but is tagged EXPIRED_LOADED; the handler shows expired
     * and pending lists the same way.
     */
    private ModelManager.LoadCallback expiredLoadCallback = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            LogUtils2.logInfo(tag, "mSceneExpiredLoaded onDataLoaded" + data);
            Message msg = handler.obtainMessage(ScenePresenterHandler.EXPIRED_LOADED);
            msg.obj = data;
            msg.sendToTarget();
        }

        @Override
        public void onDataLoadFail() {

        }
    };
    public void loadExpiredScenes() {
        // 加载过期的任务
        ModelManager.getInstance().queryExpiredTasks(expiredLoadCallback);
    }

    public void showScenes(List<ReminderTaskBean> data) {
        view.showItems(data);
    }

    public void refreshView() { view.onClear(); }

    /**
     * Static, so it holds no implicit reference to the presenter; the weak reference lets the
     * presenter be collected while messages are still queued.
     */
    private static class ScenePresenterHandler extends Handler {
        /**
         * Message codes sent by the presenter's callbacks and matched in handleMessage.
         */
        public static final int LOADED = 1001;
        public static final int DELETED = 1002;
        public static final int EXPIRED_LOADED = 1004;
        WeakReference<ScenePresenter> presenterRef = null;

        public ScenePresenterHandler(ScenePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == presenterRef) {
                return;
            }
            // If the presenter has been collected, the message is dropped silently.
            ScenePresenter presenter = presenterRef.get();
            if (null == presenter) {
                return;
            }
            // Message codes other than the three constants are ignored.
            if (msg.what == LOADED) {
                List<ReminderTaskBean> cardBeans = (List<ReminderTaskBean>) msg.obj;
                presenter.showScenes(cardBeans);
            } else if (msg.what == DELETED) {
                presenter.refreshView();
            } else if (msg.what == EXPIRED_LOADED) {
                List<ReminderTaskBean> cardBeans = (List<ReminderTaskBean>) msg.obj;
                presenter.showScenes(cardBeans);
            }
        }
    }
}
