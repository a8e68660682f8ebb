/*
 * Presenter that takes the loaded hot-app topic, requires it to be non-null, and forwards its app
 * list to the view; createModel pairs it with a HotRecommndModel that holds this presenter.
 */
package com.vivo.hybrid.main.company.manage;

import com.vivo.hybrid.common.utils.Utils;
import com.vivo.hybrid.main.company.manage.model.RpkAppVO;
import com.vivo.hybrid.main.company.manage.model.RpkTopicVO;

import java.util.List;

/**
 * 热门快应用 Presenter
 */
public class HotQuickAppPresenter extends HotQuickAppContact.Presenter {

    public HotQuickAppPresenter(HotQuickAppContact.View view) {
        super(view);
    }

    @Override
    protected HotQuickAppContact.Model createModel() {
        return new HotRecommndModel(this);
    }

    @Override
    public void onGetHotQuickAppData(RpkTopicVO data) {
        Utils.checkNotNull(data);
        List<RpkAppVO> list = data.getApps();
        // A null or empty list returns without calling the view, so whatever the view already
        // shows stays unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        mView.onGetHotQuickAppData(list);
    }

    @Override
    public void destory() {
    }

}
