/*
 * Abstract base for the cowork API, whose create factory logs the SDK version and returns a new
 * ConnCoworkImpl for the given context.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

public abstract class ConnCoworkApi extends ApiBase implements IConnCoworkService {
    public static final String TAG = "ConnCoworkApi";

    public ConnCoworkApi(Context context) {
        super(context);
    }

    public static ConnCoworkImpl create(Context context) {
        CCLogUtil.i(TAG, "sdk version is 1");
        return new ConnCoworkImpl(context);
    }
}
