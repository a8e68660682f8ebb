package com.vivo.vhome.paging;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.NoContentLayout;

/**
 * The views, callback and paging values a PageLoader works with.
 */
public class PageConfig {
    int pageSize;
    int startPage;
    Activity activity;
    PageDataCallback callback;
    boolean refreshEnabled;
    boolean loadMoreEnabled;
    VSmartRefreshLayout refreshLayout;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ErrorLayout errorLayout;
    NoContentLayout noContentLayout;

    public static class Builder {
        private final PageConfig config = new PageConfig();

        public Builder setPageSize(int pageSize) {
            config.pageSize = pageSize;
            return this;
        }

        public Builder setStartPage(int startPage) {
            config.startPage = startPage;
            return this;
        }

        public Builder setPageNum(int pageNum) {
            return setStartPage(pageNum);
        }

        public Builder setActivity(Activity activity) {
            config.activity = activity;
            return this;
        }

        public Builder setCallback(PageDataCallback callback) {
            config.callback = callback;
            return this;
        }

        public Builder setRefreshEnabled(boolean enabled) {
            config.refreshEnabled = enabled;
            return this;
        }

        public Builder setLoadMoreEnabled(boolean enabled) {
            config.loadMoreEnabled = enabled;
            return this;
        }

        public Builder setRefreshLayout(VSmartRefreshLayout refreshLayout) {
            config.refreshLayout = refreshLayout;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            config.adapter = adapter;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            config.recyclerView = recyclerView;
            return this;
        }

        public Builder setErrorLayout(ErrorLayout errorLayout) {
            config.errorLayout = errorLayout;
            return this;
        }

        public Builder setNoContentLayout(NoContentLayout noContentLayout) {
            config.noContentLayout = noContentLayout;
            return this;
        }

        public PageConfig build() {
            return config;
        }
    }
}
