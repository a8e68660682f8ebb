package com.evmerel.account.base.net;

import android.os.AsyncTask;

import com.evmerel.account.base.utils.AccountBaseLib;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads one file with form values to the account server, answering the callback on the main
 * thread.
 */
public class FileUploadTask extends AsyncTask<Void, Void, Boolean> {
    private final String mUrl;
    private final File mFile;
    private final HashMap<String, String> mParams;
    private final boolean mAddCommonParams;
    private final ResponseCallback mCallback;
    private HttpClient mClient;

    public FileUploadTask(String url, File file, HashMap<String, String> params, boolean addCommonParams, ResponseCallback callback) {
        mUrl = url;
        mFile = file;
        mParams = params == null ? new HashMap<String, String>() : params;
        mAddCommonParams = addCommonParams;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        mClient = new HttpClient(AccountBaseLib.getContext());
        mClient.url = mUrl;
        mClient.formParams = mAddCommonParams ? mClient.buildCommonParams(mParams) : mParams;
        return mClient.doPostFile(mFile);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mCallback == null) {
            return;
        }
        if (success) {
            mCallback.onResponse(200, mClient.responseBody);
        } else {
            mCallback.onFailure(0, mClient.lastException);
        }
    }
}
