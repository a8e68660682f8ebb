/*
 * Holds the given view as a ListRefreshCallback; the constructor's cast throws ClassCastException
 * for any other view type.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.ListRefreshCallback;
import com.vivo.agentsdk.view.ViewCallback;

public class ContentPresenter extends BasePresenter {
    private static long serialVersionUID;
    private ListRefreshCallback view;

    public ContentPresenter(ViewCallback view) {
        this.view = (ListRefreshCallback) view;
    }

}
