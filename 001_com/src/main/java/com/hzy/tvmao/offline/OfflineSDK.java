/*
 * Serves every BaseSDK request by handing it to a controller, wrapping the caller's IRequestResult
 * with CallbackAdapter2.wrap so the controller can report back through its own callback type.
 * Brand, remote, operator, IPTV, country and DVB-S lookups each build a fresh controller per call,
 * so they share no state. The key-test controller is the exception: it is built once and kept in a
 * field. The context comes from KookongSDK, not from this object.
 */
package com.hzy.tvmao.offline;

import android.content.Context;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.BrandController;
import com.hzy.tvmao.control.CountryController;
import com.hzy.tvmao.control.CallbackAdapter2;
import com.hzy.tvmao.control.KeyTestController;
import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.RemoteController;
import com.hzy.tvmao.control.SpController;
import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.CountryList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

public class OfflineSDK implements BaseSDK {
    /**
     * Null until the first single-key test on this instance, then reused by every later test.
     */
    private KeyTestController keyTestController;

    public OfflineSDK() {
    }

    @Override
    public void getBrandList(int typeid, String brandNameStart, IRequestResult<BrandList> result) {
        (new BrandController()).getBrandList(typeid, brandNameStart, CallbackAdapter2.wrap(result));
    }

    @Override
    public void getAllRemoteIds(int typeId, int brandId, int fid, int countryId, String keyWord, IRequestResult<RemoteList> result) {
        // the controller takes the last two ids in the opposite order
        fetchRemoteIds(typeId, brandId, countryId, fid, keyWord, result);
    }

    @Override
    public void getRemoteDataById(IrDataParam param, IRequestResult<IrDataList> result) {
        fetchRemoteData(param, result);
    }

    @Override
    public void getAreaId(String provinceName, String cityName, String fname, IRequestResult<Integer> result) {
        (new SpController()).getAreaId(provinceName, cityName, fname, CallbackAdapter2.wrap(result));
    }

    @Override
    public void getOperater(int areaId, IRequestResult<SpList> result) {
        (new SpController()).getOperators(areaId, CallbackAdapter2.wrap(result));
    }

    @Override
    public void getIptvBrandList(int areaId, IRequestResult<StbList> result) {
        (new SpController()).getIptvBrandList(areaId, CallbackAdapter2.wrap(result));
    }

    @Override
    public void getCountryList(IRequestResult<CountryList> result) {
        (new CountryController()).getCountryList(CallbackAdapter2.wrap(result));
    }

    @Override
    public Context getContext() {
        return KookongSDK.getContext();
    }

    @Override
    public void getSingleKeyTestIrData(String brandId, String deviceTypeId, String irDataId, boolean isToast, boolean isCustom, ControlHandler.RequestCallback callback) {
        // Created on first use and kept, unlike the per-call controllers elsewhere; the callback
        // goes straight through without CallbackAdapter2 because it is already a
        // ControlHandler.RequestCallback.
        if (this.keyTestController == null) {
            this.keyTestController = new KeyTestController();
        }

        this.keyTestController.getSingleKeyTestIrData(brandId, deviceTypeId, irDataId, isToast, callback);
    }

    @Override
    public void getDvbsStb(IRequestResult<RemoteList> result) {
        (new SpController()).getDvbsStb(CallbackAdapter2.wrap(result));
    }

    /**
     * Takes countryId before fid and forwards both unchanged, so callers of this helper must use
     * that order.
     */
    private static void fetchRemoteIds(int typeId, int brandId, int countryId, int fid, String remoteKeyword, IRequestResult<RemoteList> result) {
        (new RemoteController()).getAllRemoteIds(typeId, brandId, countryId, fid, remoteKeyword, CallbackAdapter2.wrap(result));
    }

    /**
     * Uses a new RemoteController per call, like fetchRemoteIds.
     */
    private static void fetchRemoteData(IrDataParam param, IRequestResult<IrDataList> result) {
        (new RemoteController()).getRemoteDataById(param, CallbackAdapter2.wrap(result));
    }
}
