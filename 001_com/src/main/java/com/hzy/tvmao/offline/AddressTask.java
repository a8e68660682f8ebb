/*
 * One ServiceCall that looks up an address id offline: call delegates to fetchAddressId, which
 * builds a new AddressServlet and queries the owner's database with the province, city and
 * district codes captured at construction.
 */
package com.hzy.tvmao.offline;

import com.seldeno.app.service.AddressServlet;

class AddressTask implements OfflineServiceClient.ServiceCall {
    final OfflineServiceClient owner;
    final String provinceCode;
    final String cityCode;
    final String districtCode;

    AddressTask(OfflineServiceClient client, String provinceCode, String cityCode, String districtCode) {
        this.owner = client;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    @Override
    public Object call() throws Exception {
        return fetchAddressId();
    }

    public Integer fetchAddressId() throws Exception {
        AddressServlet servlet = new AddressServlet();
        Integer addressId = servlet.serviceImpl(owner.getDb(), provinceCode, cityCode, districtCode);
        return addressId;
    }
}
