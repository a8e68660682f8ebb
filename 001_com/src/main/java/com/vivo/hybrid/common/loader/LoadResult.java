/*
 * Holds everything one load produces: the result code, any exception, the parsed data, the
 * decrypted raw body, the final request URL, the byte counts sent and received, and paging state.
 * Loaders fill it in step by step and then pass it to callbacks. Any field that is never set keeps
 * its default, such as INVALID for the code and 0 for the counts.
 */
package com.vivo.hybrid.common.loader;

public class LoadResult<T> {

    /**
     * Code held before a loader sets a real one.
     */
    public static final int INVALID = -1;

    /**
     * Local failures use the negative ERR_ values, but NetDataLoader can also store a raw HTTP
     * status such as 404, so it treats any value other than SUCCESS as a failure.
     */
    public static final int SUCCESS = 0;
    public static final int ERR_NETWORK = -2;
    public static final int ERR_SERVER = -3;
    public static final int ERR_PARSE = -4;
    public static final int ERR_IO = -5;
    public static final int ERR_DECRYPT = -6;
    public static final int ERR_PAGE_DISMATCHED = -7;

    private int mResultCode = INVALID;
    private Exception mException;
    /**
     * Stays null when no parser was given or parsing did not finish.
     */
    private T mT = null;
    private String mOriginData;
    private String mRequestUrl;
    /**
     * Byte counts set only by the asynchronous path of NetDataLoader; the synchronous path leaves
     * them at 0.
     */
    private long mNetworkRx;
    private long mNetworkTx;

    private boolean mHasNextPage = false;
    private int mCurrentPageIndex = 0;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public boolean hasNextPage() {
        return mHasNextPage;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        mCurrentPageIndex = currentPageIndex;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    public T getData() {
        return mT;
    }

    public void setData(T t) {
        this.mT = t;
    }

    public void setOriginData(String originData) {
        mOriginData = originData;
    }

    public String getOriginData() {
        return mOriginData;
    }

    public void setRequestUrl(String url) {
        mRequestUrl = url;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public long getNetworkRx() {
        return mNetworkRx;
    }

    public void setNetworkRx(long networkRx) {
        this.mNetworkRx = networkRx;
    }

    public long getNetworkTx() {
        return mNetworkTx;
    }

    public void setNetworkTx(long networkTx) {
        this.mNetworkTx = networkTx;
    }

    @Override
    public String toString() {
        // Leaves out the traffic counts and includes the whole raw body, which can be long.
        return "LoadResult{" +
                "mResultCode=" + mResultCode +
                ", mException=" + mException +
                ", mT=" + mT +
                ", mOriginData='" + mOriginData + '\'' +
                ", mRequestUrl='" + mRequestUrl + '\'' +
                ", mHasNextPage=" + mHasNextPage +
                ", mCurrentPageIndex=" + mCurrentPageIndex +
                '}';
    }
}
