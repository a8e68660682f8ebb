/*
 * Layers page-by-page loading on NetDataLoader with a page counter kept across calls. load bumps
 * the counter and sends it as pageIndex, then onResult checks the reply. A success for the same
 * page records whether more pages exist. A failure or a mismatched page rolls the counter back, so
 * the next load repeats that page. After the first page succeeds with no next page, load does
 * nothing and no callback fires.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PagedDataLoader<T> extends NetDataLoader<T> {
    private static final String PARAMS_PAGE_INDEX = "pageIndex";
    private static final String TAG = "PagedDataLoader";
    private boolean mFirstPageSuccess;
    private boolean mHasNextPage;
    private int mCurrentPageIndex;

    public PagedDataLoader(Context context) {
        super(context);
        this.mFirstPageSuccess = false;
        this.mHasNextPage = false;
        this.mCurrentPageIndex = 0;
    }

    @Override
    public void load(String url, Map<String, String> params, DataParser<T> dataParser, DataLoader.DataLoadedCallback<T> callback) {
        LogUtils.i(TAG, "mHasNextPage = " + this.mHasNextPage + ", mFirstPageSuccess = " + this.mFirstPageSuccess + ", mCurrentPageIndex = " + this.mCurrentPageIndex);
        // Before any success this always loads, so a failed first page is retried; the caller's
        // map gets pageIndex written into it, e.g. counter 0 sends "1".
        if (!this.mFirstPageSuccess || this.mHasNextPage) {
            if (params == null) {
                params = new HashMap();
            }
            int currentPageIndex = this.mCurrentPageIndex + 1;
            this.mCurrentPageIndex = currentPageIndex;
            params.put(PARAMS_PAGE_INDEX, String.valueOf(currentPageIndex));
            super.load(url, params, dataParser, callback);
        }
    }

    public boolean isFirstPage() {
        return this.mCurrentPageIndex == 1;
    }

    public boolean hasNextPage() {
        return this.mHasNextPage;
    }

    @Override
    protected LoadResult<T> onResult(String url, String debugUrl, DataLoader.DataLoadedCallback<T> callback, LoadResult<T> loadResult) {
        if (loadResult.getResultCode() == 0) {
            int serverPageIndex = loadResult.getCurrentPageIndex();
            if (serverPageIndex == this.mCurrentPageIndex) {
                if (loadResult.getResultCode() == 0) {
                    this.mFirstPageSuccess = true;
                }
                this.mCurrentPageIndex = serverPageIndex;
                this.mHasNextPage = loadResult.hasNextPage();
            } else {
                LogUtils.e(TAG, "onResult, mCurrentPageIndex = " + this.mCurrentPageIndex + ", serverPage = " + serverPageIndex);
                // Counter 2 with server page 3 becomes failure code -7 and counter 1.
                loadResult.setResultCode(-7);
                this.mCurrentPageIndex--;
            }
        } else {
            this.mCurrentPageIndex--;
        }
        return super.onResult(url, debugUrl, callback, loadResult);
    }
}
