package com.hzy.tvmao.control;

import standin.IrCodeServer;

/**
 * Stand-in for the IR code library's online area, operator and set-top box requests, which ask
 * the IR code server: its stand-in (standin.IrCodeServer) answers from the areas, operators and
 * set-top boxes it keeps.
 */
public class SpController {
    public void getAreaId(String provinceName, String cityName, String fname, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.areaId(provinceName, cityName, fname));
    }

    public void getOperators(int areaId, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.operators(areaId));
    }

    public void getIptvBrandList(int areaId, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.iptvBrands(areaId));
    }

    public void getDvbsStb(ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.stbRemoteIds());
    }
}
