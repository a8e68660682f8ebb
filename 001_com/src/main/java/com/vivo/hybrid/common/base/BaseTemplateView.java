/*
 * Stores the presenter that BaseTemplatePresenter passes to setPresenter during construction.
 */
package com.vivo.hybrid.common.base;

import com.vivo.hybrid.common.utils.Utils;

public class BaseTemplateView<T extends BasePresenter> implements BaseView<T> {

    protected T mPresenter;

    @Override
    public void setPresenter(T presenter) {
        Utils.checkNotNull(presenter);
        mPresenter = presenter;
    }
}
