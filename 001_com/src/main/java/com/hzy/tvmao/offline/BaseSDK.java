package com.hzy.tvmao.offline;

import android.content.Context;

import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.CountryList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

/**
 * The requests of the IR code library, answered by one source of IR codes.
 */
public interface BaseSDK {
    void getBrandList(int typeid, String brandNameStart, IRequestResult<BrandList> result);

    void getAllRemoteIds(int typeId, int brandId, int fid, int countryId, String keyWord, IRequestResult<RemoteList> result);

    void getRemoteDataById(IrDataParam param, IRequestResult<IrDataList> result);

    void getAreaId(String provinceName, String cityName, String fname, IRequestResult<Integer> result);

    void getOperater(int areaId, IRequestResult<SpList> result);

    void getIptvBrandList(int areaId, IRequestResult<StbList> result);

    void getCountryList(IRequestResult<CountryList> result);

    Context getContext();

    void getSingleKeyTestIrData(String brandId, String deviceTypeId, String irDataId, boolean isToast, boolean isCustom, ControlHandler.RequestCallback callback);

    void getDvbsStb(IRequestResult<RemoteList> result);
}
