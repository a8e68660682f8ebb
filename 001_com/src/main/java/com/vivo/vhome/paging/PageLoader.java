package com.vivo.vhome.paging;

import android.view.View;

import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.utils.BaseListResponseCallbacks;

import java.util.List;

/**
 * Loads a paged server list for a page: the first page on load() and on refresh, the next one on
 * load-more. Each reply is parsed by the page's callback, its items prepared and handed to
 * onDataLoaded on the main thread; the error and no-content layouts show a failed or empty first
 * page.
 */
public class PageLoader<T> {
    private final PageConfig config;
    private int pageNo;
    private int loadedCount;

    public PageLoader(PageConfig config) {
        this.config = config;
        this.pageNo = config.startPage;
        // The page's callback fills the adapter; the list shows it.
        if (config.recyclerView != null && config.adapter != null) {
            config.recyclerView.setAdapter(config.adapter);
        }
        if (config.refreshLayout != null) {
            config.refreshLayout.c(config.refreshEnabled);
            config.refreshLayout.b(config.loadMoreEnabled);
            config.refreshLayout.a(new RefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    request(pageNo + 1);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    load();
                }
            });
        }
        if (config.errorLayout != null) {
            config.errorLayout.setRefreshCallback(new ErrorLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load();
                }
            });
        }
    }

    /**
     * Requests the first page.
     */
    public void load() {
        request(config.startPage);
    }

    private void request(final int page) {
        final PageDataCallback callback = config.callback;
        int pageSize = callback.getPageSize() > 0 ? callback.getPageSize() : config.pageSize;
        RequestHelper.queryRefresh(callback.getRequestType(), new BaseListResponseCallbacks.ListResponseCallback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> BaseListResponse<E> fetchList(String json) {
                return callback.parseResponse(json);
            }
        }, new RequestHelper.ListCallback<Object>() {
            @Override
            public void onListResponse(final BaseListResponse<Object> response) {
                config.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!config.activity.isFinishing()) {
                            onPageLoaded(page, response);
                        }
                    }
                });
            }
        }, page, pageSize, null);
    }

    @SuppressWarnings("unchecked")
    private void onPageLoaded(int page, BaseListResponse<Object> response) {
        boolean first = page == config.startPage;
        boolean success = response.isSuccess();
        List<Object> list = response.getData();
        if (success) {
            pageNo = page;
            if (list != null) {
                for (Object item : list) {
                    config.callback.prepareItem(item);
                }
                loadedCount = (first ? 0 : loadedCount) + list.size();
            }
            config.callback.onDataLoaded(list);
        }
        boolean empty = first && success && (list == null || list.isEmpty());
        if (first) {
            show(config.errorLayout, !success);
            show(config.noContentLayout, empty);
            show(config.recyclerView, success && !empty);
        }
        if (config.refreshLayout != null) {
            if (first) {
                config.refreshLayout.f(success);
            } else if (loadedCount >= config.callback.getTotalCount2()) {
                config.refreshLayout.f();
            } else {
                config.refreshLayout.c();
            }
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
