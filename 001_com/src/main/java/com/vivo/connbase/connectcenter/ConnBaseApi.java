package com.vivo.connbase.connectcenter;

import android.content.Context;

public abstract class ConnBaseApi extends ApiBase implements ConnBaseService {
    public static final String TAG = "ConnBaseApi";

    public ConnBaseApi(Context context) {
        super(context);
    }
}
