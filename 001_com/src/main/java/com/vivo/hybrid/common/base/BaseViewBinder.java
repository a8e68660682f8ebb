/*
 * Base view holder that binds one data item to its view. bind runs onViewInflated once per holder
 * and then onBind. Both bind and unbind then demand that the subclass set the super-called flag
 * during the call, or they throw. Child binders attached with attachWith are unbound along with
 * this one, and a root click listener reports clicks together with the binder itself.
 */
package com.vivo.hybrid.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewBinder<T> extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseViewBinder";
    public static final String GAP = " ";

    protected List<BaseViewBinder> mAttachedViewBinders;

    protected Context mContext;
    protected T mItemData;
    private boolean mViewCreated = false;
    protected final View mRootView;
    private OnItemViewClickListener mOnItemViewClickListener;

    protected boolean mSuperCalled = false;

    private int mItemPosition = -1;


    public BaseViewBinder(ViewGroup parent, int resId) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it, leaving that to RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    public BaseViewBinder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mContext = mRootView.getContext();
    }

    public void setOnViewClickListener(OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
        // A null listener returns early and leaves any click handler set earlier in place; that
        // handler reads the field on each click, so it then does nothing.
        if (null == mOnItemViewClickListener) {
            return;
        }

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnItemViewClickListener) {
                    mOnItemViewClickListener.onItemViewClick(BaseViewBinder.this, mRootView);
                }
            }
        });
    }

    public void bind(T t) {
        mItemData = t;
        // RecyclerView rebinds a holder many times, but onViewInflated runs on its first bind
        // only.
        if (!mViewCreated || null == mRootView) {
            mViewCreated = true;
            onViewInflated(mRootView);
        }
        onBind(t);
        superCalledCheck("bind");
    }

    /**
     * 将View置的位置设置下   从而可以在后面的回调中获取item的位置
     */
    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    /**
     * @return Viev对应的item在Adapter中的位置 如果为-1 可能还没设置
     */
    public int getItemPosition() {
        return mItemPosition;
    }

    public void unbind() {
        onUnbind();
        superCalledCheck("unbind");
    }

    /**
     * 查找View对应id的View
     */
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return null == mRootView ? null : (T) mRootView.findViewById(id);
    }

    public View getView() {
        return mRootView;
    }

    public Object getItemData() {
        return mItemData;
    }

    protected void onUnbind() {
        if (mAttachedViewBinders != null) {
            for (BaseViewBinder binder : mAttachedViewBinders) {
                // Calls the children's onUnbind directly, so they skip the super-call check; a
                // binder attached twice is unbound twice.
                binder.onUnbind();
            }
        }
    }


    public void attachWith(BaseViewBinder viewBinder) {
        if (viewBinder == null) {
            return;
        }
        if (mAttachedViewBinders == null) {
            mAttachedViewBinders = new ArrayList<BaseViewBinder>();
        }
        mAttachedViewBinders.add(viewBinder);
    }

    public void attachWith(List<? extends BaseViewBinder> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        if (mAttachedViewBinders == null) {
            mAttachedViewBinders = new ArrayList<BaseViewBinder>();
        }
        mAttachedViewBinders.addAll(items);
    }

    public void dettachWith(BaseViewBinder viewBinder) {
        if (viewBinder == null) {
            return;
        }
        if (mAttachedViewBinders != null) {
            // Removes one occurrence only, while the list variant below removes every occurrence.
            mAttachedViewBinders.remove(viewBinder);
        }
    }

    public void dettachWith(List<? extends BaseViewBinder> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        if (mAttachedViewBinders != null) {
            mAttachedViewBinders.removeAll(items);
        }
    }

    /**
     * Has to be called during every bind and every unbind; the check below throws otherwise.
     */
    protected void setuperCalledCheck() {
        mSuperCalled = true;
    }

    protected void superCalledCheck(String method) {
        if (!mSuperCalled) {
            throw new RuntimeException("You should call super class method in son class:" + this.getClass().getSimpleName() + " " + method);
        }
        // Reset so that the next bind or unbind must set the flag again.
        mSuperCalled = false;
    }

    /**
     * 传递T类型的数据 进行bind相关Binder中相关的View
     *
     * @param data
     */
    protected abstract void onBind(T data);

    protected abstract void onViewInflated(View rootView);


    public interface OnItemViewClickListener {
        void onItemViewClick(BaseViewBinder viewBinder, View view);
    }

}
