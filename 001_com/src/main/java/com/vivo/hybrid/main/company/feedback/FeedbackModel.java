/*
 * Sends the commit to a repository built over the inherited loader and passes its Boolean outcome
 * back to the presenter. start is empty because this screen loads nothing up front.
 */
package com.vivo.hybrid.main.company.feedback;

import com.vivo.hybrid.main.company.repo.QuickAppRepositroy;

public class FeedbackModel extends FeedbackContact.Model {
    QuickAppRepositroy mQuickAppRepositroy = new QuickAppRepositroy(mLoader);

    public FeedbackModel(FeedbackContact.Presenter presenter) {
        super(presenter);
    }

    @Override public void start() {

    }

    @Override public void commitFeedback(String actually, String contact, String packageName,
            long rpkId, String version, String versionName) {
        mQuickAppRepositroy.commitFeedback(actually, contact, packageName, rpkId, version,
            versionName, new QuickAppRepositroy.DefaultCallback<Boolean>() {
                @Override public void onGetResult(Boolean result) {
                    mPresenter.onGetResult(result);
                }
            });
    }
}
