/*
 * Fetches the hot quick-app topic when start is called and gives it to the presenter. Both the
 * result and the error callback go through the same handler. The presenter therefore receives a
 * topic either way: the fetched one on success, or RpkTopicVO.DEFAULT_HOT_TOPIC after an error.
 */
package com.vivo.hybrid.main.company.manage;

import com.vivo.hybrid.common.utils.Utils;
import com.vivo.hybrid.main.company.manage.model.RpkTopicVO;
import com.vivo.hybrid.main.company.repo.QuickAppRepositroy;

public class HotRecommndModel extends HotQuickAppContact.Model {
    QuickAppRepositroy mQuickAppRepositroy = new QuickAppRepositroy(mLoader);

    public HotRecommndModel(HotQuickAppContact.Presenter presenter) {
        super(presenter);
    }

    @Override public void start() {
        mQuickAppRepositroy.getHotAppList(new QuickAppRepositroy.DefaultCallback<RpkTopicVO>() {
            @Override public void onGetResult(RpkTopicVO value) {
                commonHandler(value);
            }

            private void commonHandler(RpkTopicVO value) {
                Utils.checkNotNull(value);
                mPresenter.onGetHotQuickAppData(value);
            }

            @Override public void onGetError(int code, Throwable expcetion) {
                // The base error handling runs first, and then the default topic is used.
                super.onGetError(code, expcetion);

                // 从远程读取数据失败, 使用默认数据
                commonHandler(RpkTopicVO.DEFAULT_HOT_TOPIC);
            }
        });
    }
}
