/*
 * ServiceCall that loads the country list offline: call delegates to fetchCountryList, which
 * queries the owner's database through a new CountryListServlet using the language code read from
 * the SDK config at call time.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.CountryList;
import com.seldeno.app.service.CountryListServlet;

class CountryListTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;

    CountryListTask(OfflineServiceClient client) {
        this.owner = client;
    }

    @Override
    public Object call() throws Exception {
        return fetchCountryList();
    }

    public CountryList fetchCountryList() throws Exception {
        CountryListServlet servlet = new CountryListServlet();
        String languageCode = KookongSDK.getConfig().getLanguageCode();
        CountryList retData = servlet.serviceImpl(owner.getDb(), languageCode);
        return retData;
    }

}
