/*
 * Empty common supertype for the presenters, returned by PresenterManager.createPresenter.
 */
package com.vivo.agentsdk.presenter;

public abstract class BasePresenter {
}
