/*
 * Declares the feedback screen's contract as three abstract roles joined by generics. A commit
 * goes from view to presenter to model, so the model and presenter both implement the commit
 * interface. The result goes back from model to presenter to view, so the view and presenter both
 * implement the result interface.
 */
package com.vivo.hybrid.main.company.feedback;

import com.vivo.hybrid.common.base.BaseLoaderModel;
import com.vivo.hybrid.common.base.BaseTemplatePresenter;
import com.vivo.hybrid.common.base.BaseTemplateView;

public interface FeedbackContact {
    interface CommonMP {
        void commitFeedback(String actually, String contact, String packageName, long rpkId,
                String version, String versionName);
    }

    interface CommonMV {
        /**
         * Only a success flag comes back along this path; no error code or message is passed.
         */
        void onGetResult(boolean success);
    }

    abstract class Model extends BaseLoaderModel<FeedbackContact.Presenter> implements CommonMP {

        public Model(FeedbackContact.Presenter presenter) {
            super(presenter);
        }
    }

    abstract class View extends BaseTemplateView<FeedbackContact.Presenter> implements CommonMV {

    }

    abstract class Presenter
        extends BaseTemplatePresenter<FeedbackContact.View, FeedbackContact.Model>
        implements CommonMV, CommonMP {

        public Presenter(FeedbackContact.View view) {
            super(view);
        }
    }
}
