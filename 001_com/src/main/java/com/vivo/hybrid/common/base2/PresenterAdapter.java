/*
 * An adapter that builds its holders as Presenters through a PresenterCreator and binds each one
 * with its item and position. At creation time it can add click and long-click handlers to the
 * item view. The handlers read the bound presenter back from the view's tag, then report the item
 * and a position. That position excludes any header views the parent PrimaryRecyclerView adds.
 */
package com.vivo.hybrid.common.base2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;

public class PresenterAdapter<T> extends PrimaryAdapter<T> {

    private static final String TAG = "PresenterAdapter";

    /**
     * Raw types, so the handlers pass the item as Object without a cast check.
     */
    private onItemClickListener mOnItemClickListener;
    private onItemLongClickListener mOnItemLongClickListener;

    public interface onItemClickListener<T> {
        void onItemClick(View view, T t, int position);
    }

    public interface onItemLongClickListener<T> {
        boolean onItemLongClick(View view, T t, int position);
    }

    public interface PresenterCreator<T> {
        Presenter<T> create(ViewGroup parent, int viewType);
    }

    private PresenterCreator<T> mPresenterCreator;

    public PresenterAdapter(ArrayList<T> items, PresenterCreator<T> presenterCreator) {
        super(items);
        mPresenterCreator = presenterCreator;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no creator, or a creator that returns null, no holder is produced.
        if (mPresenterCreator == null) {
            return null;
        }
        Presenter<T> presenter = mPresenterCreator.create(parent, viewType);
        if (presenter == null) {
            return null;
        }
        // The listeners are checked only when a holder is created, so holders made before a
        // listener is set never get its handler.
        if (mOnItemClickListener != null) {
            presenter.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set by Presenter.bind; a view that has not been bound yet returns
                    // without reporting a click.
                    Object tag = v.getTag();
                    LogUtils.i("test","tag = " + tag);
                    if (!(tag instanceof Presenter)) {
                        return;
                    }
                    Object t = ((Presenter) tag).getItem();
                    // The position is the holder's adapter position, or -1 once it is removed.
                    int p = getClickedPosition(v, (Presenter) tag);
                    LogUtils.i("test","position = "+p);
                    mOnItemClickListener.onItemClick(v, t, p);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            presenter.getView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Object tag = v.getTag();
                    if (!(tag instanceof Presenter)) {
                        return false;
                    }
                    Object t = ((Presenter) tag).getItem();
                    int p = getClickedPosition(v, (Presenter) tag);
                    return mOnItemLongClickListener.onItemLongClick(v, t, p);
                }
            });
        }
        return presenter;
    }

    /**
     * A PrimaryRecyclerView with headers wraps this adapter, so its holder positions count the
     * headers first.
     */
    private int getClickedPosition(View v, Presenter presenter) {
        int p = presenter.getAdapterPosition();
        if (p != RecyclerView.NO_POSITION && v.getParent() instanceof PrimaryRecyclerView) {
            p -= ((PrimaryRecyclerView) v.getParent()).getHeaderViewsCount();
        }
        return p;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Presenter) {
            ((Presenter) holder).bind(getItem(position), position);
        } else {
            LogUtils.e(TAG, "onBindViewHolder, holder is null, position = " + position);
        }
    }
}
