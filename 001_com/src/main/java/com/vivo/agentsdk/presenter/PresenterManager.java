/*
 * Entry point that delegates presenter creation for a view to PresenterFactory and returns null
 * for a null view. The shared instance is created when the class loads, so getInstance normally
 * returns it directly.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.ViewCallback;

public class PresenterManager {
    private static PresenterManager instance = new PresenterManager();

    public PresenterManager() {
    }

    public static PresenterManager getInstance() {
        if (instance == null) {
            instance = new PresenterManager();
        }
        return instance;
    }

    public BasePresenter createPresenter(ViewCallback view) {
        if (view == null) return null;

        return PresenterFactory.createPresenter(view);
    }

    public void release(ViewCallback view) {

    }
}
