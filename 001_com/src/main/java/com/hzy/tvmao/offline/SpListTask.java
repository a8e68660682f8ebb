/*
 * ServiceCall that loads the SP list for one provider offline: call delegates to fetchSpList,
 * which passes the owner's database and the provider id fixed at construction to a new
 * SpListServlet.
 */
package com.hzy.tvmao.offline;

import com.seldeno.app.data.SpList;
import com.seldeno.app.service.SpListServlet;

class SpListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final int providerId;

    SpListTask(OfflineServiceClient client, int providerId) {
        this.owner = client;
        this.providerId = providerId;
    }

    @Override
    public Object call() throws Exception {
        return fetchSpList();
    }

    public SpList fetchSpList() throws Exception {
        SpListServlet servlet = new SpListServlet();
        SpList retData = servlet.serviceImpl(owner.getDb(), providerId);
        return retData;
    }
}
