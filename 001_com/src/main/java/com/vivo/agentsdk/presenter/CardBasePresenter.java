/*
 * Empty intermediate supertype between BasePresenter and card presenters such as CardPresenter.
 */
package com.vivo.agentsdk.presenter;

public abstract class CardBasePresenter extends BasePresenter {
}
