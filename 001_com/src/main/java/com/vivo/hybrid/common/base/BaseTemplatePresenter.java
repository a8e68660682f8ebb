/*
 * Registers itself with the view, then gets its model from createModel() inside the constructor,
 * before subclass fields are set. start() forwards to the model, and destory() does nothing.
 */
package com.vivo.hybrid.common.base;

import com.vivo.hybrid.common.utils.Utils;

public abstract class BaseTemplatePresenter<V extends BaseView, M extends BaseModel> implements BasePresenter<V, M> {

    protected V mView;
    protected M mModel;

    public BaseTemplatePresenter(V view) {
        Utils.checkNotNull(view);

        mView = view;
        mView.setPresenter(this);

        M model = createModel();
        Utils.checkNotNull(model);
        mModel = model;
    }

    protected abstract M createModel();

    @Override
    public void start() {
        mModel.start();
    }

    @Override
    public void destory() {

    }
}
