/*
 * Declares the hot quick-app list contract. The model fetches a topic and passes it to the
 * presenter as a RpkTopicVO. The presenter then gives the view a list of RpkAppVO through a method
 * of the same name. No shared interfaces link these roles.
 */
package com.vivo.hybrid.main.company.manage;

import com.vivo.hybrid.common.base.BaseLoaderModel;
import com.vivo.hybrid.common.base.BaseTemplatePresenter;
import com.vivo.hybrid.common.base.BaseTemplateView;
import com.vivo.hybrid.main.company.manage.model.RpkAppVO;
import com.vivo.hybrid.main.company.manage.model.RpkTopicVO;

import java.util.List;

public interface HotQuickAppContact {

    abstract class Model extends BaseLoaderModel<Presenter> {

        public Model(Presenter presenter) {
            super(presenter);
        }
    }

    abstract class View extends BaseTemplateView<Presenter> {

        public abstract void onGetHotQuickAppData(List<RpkAppVO> result);

    }

    abstract class Presenter extends BaseTemplatePresenter<View, Model> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void onGetHotQuickAppData(RpkTopicVO stringListBaseModel);

    }
}
