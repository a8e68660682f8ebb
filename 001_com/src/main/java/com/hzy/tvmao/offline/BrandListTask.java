/*
 * ServiceCall that reads the brand list offline: call delegates to fetchBrandList, which queries
 * the owner's database through a new BrandListServlet with the parent id and keyword given at
 * construction and the current language code from the SDK config.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.service.BrandListServlet;

class BrandListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final int parentId;
    final String keyword;

    BrandListTask(OfflineServiceClient client, int parentId, String keyword) {
        this.owner = client;
        this.parentId = parentId;
        this.keyword = keyword;
    }

    @Override
    public Object call() throws Exception {
        return fetchBrandList();
    }

    public BrandList fetchBrandList() throws Exception {
        BrandListServlet servlet = new BrandListServlet();
        BrandList brandList = servlet.serviceImpl(owner.getDb(), parentId, keyword, KookongSDK.getConfig().getLanguageCode());
        return brandList;
    }
}
