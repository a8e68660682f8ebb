/*
 * ServiceCall that reads the IPTV list offline: call delegates to fetchStbList, which hands the
 * owner's database to a new IPTVListServlet and returns its StbList unchanged.
 */
package com.hzy.tvmao.offline;

import com.seldeno.app.data.StbList;
import com.seldeno.app.service.IPTVListServlet;

class IptvListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;

    IptvListTask(OfflineServiceClient client) {
        this.owner = client;
    }

    @Override
    public Object call() throws Exception {
        return fetchStbList();
    }

    public StbList fetchStbList() throws Exception {
        IPTVListServlet servlet = new IPTVListServlet();
        StbList retData = servlet.serviceImpl(owner.getDb());
        return retData;
    }

}
