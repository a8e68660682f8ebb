/*
 * ServiceCall that loads test keys for one brand and remote offline: call delegates to
 * fetchRemoteKeys, which parses the ids and queries the owner's database through
 * RcTestKeyServlet.serviceImplV3 with the key name, language code and hidden flag.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.RcTestRemoteKeyListV3;
import com.seldeno.app.service.RcTestKeyServlet;

class RcTestKeyTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final String brandIdText;
    final String remoteIdText;
    final String keyName;
    final boolean includeHidden;

    RcTestKeyTask(OfflineServiceClient client, String brandId, String remoteId, String rcName, boolean hidden) {
        this.owner = client;
        this.brandIdText = brandId;
        this.remoteIdText = remoteId;
        this.keyName = rcName;
        this.includeHidden = hidden;
    }

    @Override
    public Object call() throws Exception {
        return fetchRemoteKeys();
    }

    public RcTestRemoteKeyListV3 fetchRemoteKeys() throws Exception {
        RcTestKeyServlet servlet = new RcTestKeyServlet();

        // The ids arrive as text and are only parsed when the task runs, so a null or non-numeric
        // string throws NumberFormatException out of call.
        int brandId = Integer.parseInt(brandIdText);
        int remoteId = Integer.parseInt(remoteIdText);
        RcTestRemoteKeyListV3 resp = servlet.serviceImplV3(owner.getDb(),
                brandId, remoteId, keyName, KookongSDK.getConfig().getLanguageCode(), includeHidden);
        return resp;
    }


}
