/*
 * View contract: the view receives its presenter through setPresenter.
 */
package com.vivo.hybrid.common.base;

public interface BaseView <T extends BasePresenter> {
    void setPresenter(T presenter);
}
