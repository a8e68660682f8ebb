/*
 * Presenter contract over a view and model type, with start and destory calls.
 */
package com.vivo.hybrid.common.base;

public interface BasePresenter <V extends BaseView,M extends BaseModel> {
    void start();
    void destory();
}
