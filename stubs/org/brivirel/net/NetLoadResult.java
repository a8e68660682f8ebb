package org.brivirel.net;

/**
 * Stand-in for the quick-app engine's NetLoadResult (the engine is not in the tree and no registry
 * serves it): a load's result code (0 for success), its raw response text or its exception.
 */
public class NetLoadResult<T> {
    private int mResultCode;
    private String mOriginData;
    private Exception mException;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getOriginData() {
        return mOriginData;
    }

    public void setOriginData(String originData) {
        mOriginData = originData;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }
}
