/*
 * Fills a PresenterAdapter page by page from a PagedDataLoader and keeps one load state that gates
 * further requests. load() sets the state to loading, then asks the loader for the next page with
 * this adapter as its callback. onSuccess and onFailure both go through setNetData, which replaces
 * the list for the first page or appends to it, then sets the new state. Every state change goes
 * through dispatchDataState, which tells listeners the state along with the item count. Cached
 * local data can be shown until the first network result arrives.
 */
package com.vivo.hybrid.common.base2;

import android.content.Context;

import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.PagedDataLoader;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetAdapter<T> extends PresenterAdapter<T>
        implements DataLoader.DataLoadedCallback<ArrayList<T>> {

    private static final String TAG = "NetAdapter";

    private PagedDataLoader<ArrayList<T>> mPagedDataLoader;
    private String mBaseUrl;
    private Map<String, String> mParams;
    private DataParser<ArrayList<T>> mParser;
    /**
     * Becomes true on the first non-null network result; from then on setLocalData no longer
     * replaces the list.
     */
    private boolean mNetDataLoaded = false;

    public interface DataStateChangeListener {
        int STATE_LOAD_SUCCESS_AND_HAS_NEXT = 0;
        int STATE_LOAD_SUCCESS_AND_FINISH = 1;
        int STATE_LOAD_LOADING = 2;
        int STATE_LOAD_FAILED = 3;

        void onDataStateChanged(int totalCount, int dataState);
    }

    private final List<NetAdapter.DataStateChangeListener> mDataStateChangeListeners
            = new ArrayList<>();
    /**
     * Starts as "has next", so the first load() is allowed through.
     */
    private int mLoadState = DataStateChangeListener.STATE_LOAD_SUCCESS_AND_HAS_NEXT;

    public NetAdapter(Context context, String baseUrl, Map<String, String> params,
                      DataParser<ArrayList<T>> parser, PresenterAdapter.PresenterCreator<T> presenterCreator) {
        super(null, presenterCreator);
        mPagedDataLoader = new PagedDataLoader<>(context);
        mBaseUrl = baseUrl;
        mParams = params;
        mParser = parser;
    }

    public void load() {
        // A new request is refused while one is running or after the last page. After a failure,
        // load() may be called again to retry.
        if (mLoadState !=  DataStateChangeListener.STATE_LOAD_LOADING &&
                mLoadState !=  DataStateChangeListener.STATE_LOAD_SUCCESS_AND_FINISH) {
            // The state is set before the request starts, so repeated calls while waiting are
            // ignored.
            dispatchDataState( DataStateChangeListener.STATE_LOAD_LOADING);
            mPagedDataLoader.load(mBaseUrl, mParams, mParser, NetAdapter.this);
        } else {
            LogUtils.i(TAG, "load, but return, mLoadState = " + mLoadState);
        }
    }

    public void setLocalData(ArrayList<T> data) {
        if (data != null && !mNetDataLoaded) {
            setItems(data);
            // A request already in progress keeps its loading state, so listeners still see it as
            // loading.
            dispatchDataState(mLoadState == DataStateChangeListener.STATE_LOAD_LOADING
                    ? DataStateChangeListener.STATE_LOAD_LOADING
                    : DataStateChangeListener.STATE_LOAD_SUCCESS_AND_HAS_NEXT);
        }
    }

    private void setNetData(ArrayList<T> data, boolean firstPage, boolean hasNextPage) {
        if (data == null) {
            dispatchDataState( DataStateChangeListener.STATE_LOAD_FAILED);
        } else {
            mNetDataLoaded = true;
            // The loader reports whether this was the first page; for example, the first page
            // replaces any local data, and later pages are appended.
            if (firstPage) {
                setItems(data);
            } else {
                addAll(data);
            }
            dispatchDataState(hasNextPage ? DataStateChangeListener.STATE_LOAD_SUCCESS_AND_HAS_NEXT :
                    DataStateChangeListener.STATE_LOAD_SUCCESS_AND_FINISH);
        }
    }

    public void dispatchDataState(int dataState) {
        mLoadState = dataState;
        // Listeners receive the item count after the list has changed.
        int size = getItemCount();
        synchronized (mDataStateChangeListeners) {
            // Iterating a copy lets a listener add or remove listeners during its callback; the
            // lock is reentrant on the same thread.
            for (NetAdapter.DataStateChangeListener netDataLoad : new ArrayList<>(mDataStateChangeListeners)) {
                if (netDataLoad == null) {
                    continue;
                }
                netDataLoad.onDataStateChanged(size, dataState);
            }
        }
    }

    public void addDataStateChangeListener(NetAdapter.DataStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mDataStateChangeListeners) {
            if (!mDataStateChangeListeners.contains(listener)) {
                mDataStateChangeListeners.add(listener);
            }
        }
    }

    public void removeDataStateChangeListener(NetAdapter.DataStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mDataStateChangeListeners) {
            mDataStateChangeListeners.remove(listener);
        }
    }

    @Override
    public void onSuccess(LoadResult<ArrayList<T>> result) {
        setNetData(result.getData(), mPagedDataLoader.isFirstPage(), mPagedDataLoader.hasNextPage());
    }

    @Override
    public void onFailure(LoadResult<ArrayList<T>> result) {
        // The content of the failed result is ignored, and the null data turns into the failed
        // state.
        setNetData(null, mPagedDataLoader.isFirstPage(), mPagedDataLoader.hasNextPage());
    }

}
