/*
 * Minimal model contract: BaseTemplatePresenter.start() forwards to start().
 */
package com.vivo.hybrid.common.base;

/**
 * 最基础的Model
 *
 */
public interface BaseModel<T extends BasePresenter> {

    void start();

}
