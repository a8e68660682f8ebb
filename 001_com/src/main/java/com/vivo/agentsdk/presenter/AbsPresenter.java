/*
 * Empty abstract layer over BasePresenter that each presenter here extends.
 */
package com.vivo.agentsdk.presenter;

public abstract class AbsPresenter extends BasePresenter {

    public AbsPresenter() {
    }
}
