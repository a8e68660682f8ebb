/*
 * Keeps adapter items in one list and pairs every edit with a RecyclerView change notification.
 * Edits to the list are made under a private lock, and the notify call that follows is skipped
 * when notifications are switched off, except that addAll always ends with a full refresh. setData
 * reuses the same list through clear and addAll. Subclasses still supply holder creation and
 * binding.
 */
package com.vivo.hybrid.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView Adapter
 *
 */

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AppStore.BaseRVAdapter";

    private final Object mLock = new Object();
    private boolean mNotifyOnChange = true;

    /**
     * Holds the caller's list itself, not a copy, so add, remove and clear also change that list;
     * the constructor puts an empty list here for null input.
     */
    protected List mBaseEntities = null;

    public BaseRVAdapter(List<? extends T> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        mBaseEntities = data;
    }

    public List<? extends T> getData() {
        return mBaseEntities;
    }

    public void setData(List<? extends T> data) {
        // clear() would also empty the incoming list when it is this same list, so its items are
        // copied first.
        if (data == mBaseEntities) {
            data = new ArrayList<>(data);
        }
        clear();
        if (data != null) {
            if (data.size() > 0) {
                addAll(data);
            }
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void add(T t) {
        synchronized (mLock) {
            mBaseEntities.add(t);
        }
        if (mNotifyOnChange) {
            // A size of 1 after adding means the list was empty, so the whole set is refreshed;
            // otherwise, e.g. three items growing to four, only position 3 is reported as
            // inserted.
            if (mBaseEntities.size() <= 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(mBaseEntities.size() - 1);
            }
        }
    }

    public void insert(T t, int position) {
        synchronized (mLock) {
            mBaseEntities.add(position, t);
        }
        if (mNotifyOnChange) {
            if (mBaseEntities.size() <= 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(position);
            }
        }
    }

    public void remove(T object) {
        synchronized (mLock) {
            if (object == null) {
                return;
            }

            int position = getPosition(object);
            mBaseEntities.remove(object);
            if (mNotifyOnChange) {
                // The position is checked against the count after removal, so removing the last of
                // five items (position 4, count now 4) takes the full-refresh branch, as does an
                // object not in the list (position -1).
                if (position >= 0 && position < getItemCount()) {
                    notifyItemRemoved(position);
                } else {
                    notifyDataSetChanged();
                }
            }

        }
    }

    public void addAll(List<? extends T> collection) {
        if (collection == null) {
            return;
        }

        synchronized (mLock) {
            for (T t : collection) {
                add(t);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBaseEntities != null ? mBaseEntities.size() : 0;
    }

    public T getItem(int position) {
        T t = null;

        if (mBaseEntities != null) {
            t = (T) mBaseEntities.get(position);
        }
        return t;
    }

    public int getPosition(T item) {
        return mBaseEntities.indexOf(item);
    }


    private void clear() {
        synchronized (mLock) {
            mBaseEntities.clear();
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }
}
