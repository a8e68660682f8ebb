/*
 * ServiceCall that loads IR data for one remote offline: call delegates to fetchIrData, which
 * picks a format type and then queries the owner's database through a new IRListServlet with the
 * remote id, extra flag and language code.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.service.IRListServlet;

class IrDataListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final boolean useExtended;
    final String remoteId;
    final boolean withExtra;

    IrDataListTask(OfflineServiceClient client, boolean extended, String remoteId, boolean extra) {
        this.owner = client;
        this.useExtended = extended;
        this.remoteId = remoteId;
        this.withExtra = extra;
    }

    @Override
    public Object call() throws Exception {
        return fetchIrData();
    }

    public IrDataList fetchIrData() throws Exception {
        int formatType;

        // The config's repeat-code setting overrides useExtended and gives 3; otherwise
        // useExtended true gives 1 and false gives 0.
        if (KookongSDK.getConfig().isRepeatCodeFormat()) {
            formatType = 3;
        } else {
            formatType = useExtended
                    ? 1
                    : 0;
        }

        IRListServlet servlet = new IRListServlet();
        IrDataList retData = servlet.serviceImpl(owner.getDb(), remoteId, formatType, withExtra, KookongSDK.getConfig().getLanguageCode());

        return retData;
    }
}
