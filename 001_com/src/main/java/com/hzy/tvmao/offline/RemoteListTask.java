/*
 * ServiceCall that loads a page-limited remote list offline: call delegates to fetchRemoteList,
 * which derives forceStbBrand and queries the owner's database through a new RemoteListServlet
 * with the type, page size, ids and brand.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.utils.Logger;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.service.RemoteListServlet;

class RemoteListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final int type;
    final String brand;
    final int brandId;
    final int stbId;
    final int pageSize;

    RemoteListTask(OfflineServiceClient client, int type, String brand, int brandId, int stbId, int pageSize) {
        this.owner = client;
        this.type = type;
        this.brand = brand;
        this.brandId = brandId;
        this.stbId = stbId;
        this.pageSize = pageSize;
    }

    @Override
    public Object call() throws Exception {
        return fetchRemoteList();
    }

    public RemoteList fetchRemoteList() throws Exception {
        // Type 1 with an empty brand and no positive ids forces the STB brand lookup
        boolean forceStbBrand = (type == 1
                && "".equals(brand))
                && (brandId <= 0 && stbId <= 0);

        // Example: type 1, brand "", brandId 0 and stbId -1 give true, while a non-empty brand,
        // any positive id, or a null brand give false, because "".equals(null) is false.
        Logger.info("forceStbBrand:" + forceStbBrand);
        RemoteListServlet servlet = new RemoteListServlet();
        // The servlet takes pageSize before stbId and stbId before brandId, an order that differs
        // from the constructor's.
        RemoteList remoteList = servlet.serviceImpl(owner.getDb(), type, pageSize, stbId, brandId, brand, forceStbBrand);
        return remoteList;
    }
}
