package com.hzy.tvmao.control;

import standin.IrCodeServer;

/**
 * Stand-in for the IR code library's online brand request, which asks the IR code server: its
 * stand-in (standin.IrCodeServer) answers from the brands it keeps.
 */
public class BrandController {
    public void getBrandList(int typeId, String brandNameStart, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.brandList(typeId, brandNameStart));
    }
}
