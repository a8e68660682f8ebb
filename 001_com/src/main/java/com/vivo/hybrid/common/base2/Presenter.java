/*
 * A RecyclerView holder that shows one item and follows the lifecycle of its hosting Activity.
 * Both constructors go through init, which requires an Activity context, adds an attach listener
 * to the item view and then calls onViewCreate. While the view is attached to a window, Activity
 * lifecycle callbacks are registered with the Application. Only events for this presenter's own
 * Activity are passed to the overridable hooks. Detaching the view unregisters the callbacks, and
 * destroying the Activity also removes the attach listener.
 */
package com.vivo.hybrid.common.base2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 显示一条数据
 *
 * @param <T> 需要显示的数据类型
 */
public abstract class Presenter<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    private T mT;

    private Activity mActivity;
    private View mView;

    /**
     * Inflates the layout resource into parent and uses the result as the item view.
     */
    public Presenter(Context context, int resid, ViewGroup parent, boolean attachToRoot) {
        super(LayoutInflater.from(context).inflate(resid, parent, attachToRoot));
        mContext = context;
        init(itemView);
    }

    public Presenter(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        init(itemView);
    }

    private void init(View view) {
        // The context must be an Activity itself; an Application context, for example, throws
        // here.
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("Presenter need a view base on activity!");
        }
        mActivity = (Activity) mContext;
        mView = view;
        mView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        // Called from the constructor, so subclass fields are not yet initialized when
        // onViewCreate runs.
        onViewCreate(view);
    }

    public T getItem() {
        return mT;
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    public void bind(T t) {
        bind(t, 0);
    }

    /**
     * The tag lets PresenterAdapter's click handlers find this presenter from the clicked view.
     * bind(t) passes a single 0 as the extra argument.
     */
    public void bind(T t, Object... objects) {
        this.mT = t;
        mView.setTag(this);
        onBind(t, objects);
    }

    public final <V extends View> V findViewById(int resId) {
        return mView.findViewById(resId);
    }

    protected abstract void onViewCreate(View view);

    protected abstract void onBind(T t, Object... objects);

    public void onExposure(Object... objects) {

    }

    protected void onViewAttachedToWindow() {

    }

    protected void onViewDetachedFromWindow() {

    }

    protected void onActivityResumed() {

    }

    protected void onActivityPaused() {

    }

    protected void onActivityStopped() {

    }

    /**
     * Removes the listeners when the activity goes away; the lifecycle callbacks are also removed
     * while the view is detached. Subclasses overriding this must call super.
     */
    protected void onActivityDestroyed() {
        mView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
        ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Registered for the whole Application, so every callback first checks that the event belongs
     * to this presenter's Activity.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mActivity != activity) {
                return;
            }
            Presenter.this.onActivityResumed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mActivity != activity) {
                return;
            }
            Presenter.this.onActivityPaused();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mActivity != activity) {
                return;
            }
            Presenter.this.onActivityStopped();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mActivity != activity) {
                return;
            }
            Presenter.this.onActivityDestroyed();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    private View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            Presenter.this.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            Presenter.this.onViewDetachedFromWindow();
        }
    };
}
