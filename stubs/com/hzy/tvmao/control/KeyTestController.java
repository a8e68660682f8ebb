package com.hzy.tvmao.control;

import standin.IrCodeServer;

/**
 * Stand-in for the IR code library's online single-key test request, which asks the IR code
 * server: its stand-in (standin.IrCodeServer) runs the test on the remotes it keeps. irDataId is
 * the match record (the candidate remotes and the keys tried so far).
 */
public class KeyTestController {
    public void getSingleKeyTestIrData(String brandId, String deviceTypeId, String irDataId, boolean isToast,
            ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.keyTest(irDataId));
    }
}
