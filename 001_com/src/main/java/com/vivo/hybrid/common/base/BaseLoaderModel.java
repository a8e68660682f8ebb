/*
 * Base model that keeps its presenter, takes the application from GlobalHolder as its context, and
 * gives subclasses one NetDataLoader built on that context.
 */
package com.vivo.hybrid.common.base;

import android.content.Context;

import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.utils.Utils;

public abstract class BaseLoaderModel<T extends BasePresenter> implements BaseModel<T> {

    protected T mPresenter;
    protected NetDataLoader mLoader;
    protected Context mContext;

    public BaseLoaderModel(T presenter) {

        Utils.checkNotNull(presenter);
        mPresenter = presenter;

        mContext = Utils.checkNotNull(GlobalHolder.getApplication());

        mLoader = new NetDataLoader(mContext);
    }

}
