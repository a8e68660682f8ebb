package com.hzy.tvmao.control;

import com.hzy.tvmao.control.param.IrDataParam;
import standin.IrCodeServer;

/**
 * Stand-in for the IR code library's online remote and IR code requests, which ask the IR code
 * server: its stand-in (standin.IrCodeServer) answers from the remotes it keeps.
 */
public class RemoteController {
    public void getAllRemoteIds(int typeId, int brandId, int countryId, int fid, String keyWord,
            ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.remoteIds(typeId, brandId));
    }

    /** The other remotes of a brand that have a key of the function id (for fixing a key). */
    public void getRemoteIdsByFunctionKey(int typeId, int remoteId, int functionKey, int brandId,
            ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.remoteIdsByFunctionKey(typeId, remoteId, functionKey, brandId));
    }

    /** The IR code of one function key of a remote. */
    public void getIrDataByFunctionKey(int remoteId, int functionKey, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.irDataByFunctionKey(remoteId, functionKey));
    }

    public void getRemoteDataById(IrDataParam param, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.remoteData(param.getRemoteId()));
    }
}
