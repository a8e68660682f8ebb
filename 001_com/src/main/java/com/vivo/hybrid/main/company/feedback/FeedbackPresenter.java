/*
 * Relays calls without changing them: createModel binds a FeedbackModel to this presenter, commits
 * go to the model, and results go to the view.
 */
package com.vivo.hybrid.main.company.feedback;

public class FeedbackPresenter extends FeedbackContact.Presenter {

    public FeedbackPresenter(FeedbackContact.View view) {
        super(view);
    }

    @Override protected FeedbackContact.Model createModel() {
        return new FeedbackModel(this);
    }

    @Override public void onGetResult(boolean success) {
        mView.onGetResult(success);

    }

    @Override public void commitFeedback(String actually, String contact, String packageName,
            long rpkId, String version, String versionName) {
        mModel.commitFeedback(actually, contact, packageName, rpkId, version, versionName);
    }
}
