/*
 * Tests one function key across a list of remotes, one remote at a time. setDeviceInfo asks
 * IrManager for the remote ids that carry the key and stores them in remoteIdList. It then fetches
 * the key's IR data for the first id, and getKeyDataInRemote fills irData and irKey as each fetch
 * completes. setListener transmits irKey's pulse at irData's frequency, and start passes the key
 * with irData.rid to putKey. stop fetches the next remote's data or calls callback.clear once
 * every id has been tried. keyIndex, remoteIdList, irData and irKey are shared by the asynchronous
 * callbacks and these methods, so start and setListener do nothing until a fetch has succeeded.
 */
package com.vivo.cp.ir;

import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.RemoteList;
import com.vivo.cp.ir.controller.KeyManager;
import com.vivo.cp.ir.controller.RemoteController;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongIrDeviceInfoForBadKeyTest;
import com.vivo.cp.ir.model.KuKongTestKey;
import com.vivo.cp.ir.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class KuKongSingleKeyStrategy implements RemoteController {

    private static final String TAG = "SeldeNoIrStragety";
    private static final int ERROR_REMOTE_EMPTY = 1004;

    private KeyManager callback;

    /**
     * Set only when setDeviceInfo gets the right type; it supplies the key id that each fetch and
     * send matches against.
     */
    private KuKongIrDeviceInfoForBadKeyTest deviceInfo;

    /**
     * Index of the next remote id to fetch, so after fetching remoteIdList[i] it holds i + 1.
     */
    private int keyIndex;
    private IrData irData;
    /**
     * Entry of irData.keys whose fid equals the device info's key id, or null when no entry
     * matches.
     */
    private IrData.IrKey irKey;

    public KuKongSingleKeyStrategy(KeyManager callback){
        this.callback = callback;
    }
    /**
     * Cleared and refilled on every successful id lookup, which discards any earlier list.
     */
    private List<Integer> remoteIdList = new ArrayList<Integer>(); // remote ids returned for the key

    /**
     * obtain matched remote
     * */
    @Override
    public void setDeviceInfo(BaseIrDeviceInfo irDeviceInfo) {
        VHomeLog.info(TAG, "[startKeyTest] " + irDeviceInfo);
        // Any other type is logged and returns without a callback, and the previous deviceInfo
        // stays in place.
        if (!(irDeviceInfo instanceof KuKongIrDeviceInfoForBadKeyTest)) {
            VHomeLog.error(TAG, "irDeviceInfo not instanceof KuKongIrDeviceInfoForBadKeyTest");
            return;
        }
        deviceInfo = (KuKongIrDeviceInfoForBadKeyTest) irDeviceInfo;
        IrManager.getRemoteIds(deviceInfo.getDeviceType(), deviceInfo.getRemoteId(), deviceInfo.getKeyId(),
                deviceInfo.getBrandId(), new IRequestResult() {

                    @Override
                    public void onSuccess(String msg, Object result) {
                        RemoteList remoteList = (RemoteList) result;

                        VHomeLog.info(TAG, "getRemoteIdsByFunctionKey onSuccess");
                        remoteIdList.clear();
                        boolean suc = false;
                        // A null list or null rids is reported with code 1004 and a fixed message.
                        if (remoteList == null || remoteList.rids == null) {
                            VHomeLog.error(TAG, "remoteList.rids is null or empty");
                            callback.putRemoteName(ERROR_REMOTE_EMPTY, "remoteList.rids is null or empty");
                            return;
                        } else {
                            remoteIdList.addAll(remoteList.rids);
                            // An empty rids list leaves suc false, so it is reported with code
                            // 1004 and the server's msg instead.
                            if (!remoteIdList.isEmpty()) {
                                VHomeLog.info(TAG, "mRemoteIdList size: " + remoteIdList.size());
                                suc = true;
                                keyIndex = 0;
                                getKeyDataInRemote();
                            }
                        }
                        if (!suc) {
                            VHomeLog.error(TAG,
                                    "getRemoteIdsByFunctionKey onSuccess, but no remote id, msg:" + msg);
                            callback.putRemoteName(ERROR_REMOTE_EMPTY, msg);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        VHomeLog.error(TAG, "getRemoteIdsByFunctionKey fail, code:" + code + ", msg:" + msg);
                        callback.putRemoteName(code, msg);
                    }
                });
    }

    /**
     * obtain remote data
     * */
    private void getKeyDataInRemote() {
        VHomeLog.info(TAG, "[getKeyDataInRemote] mIndex:" + keyIndex);
        // Post-increment: the first call reads index 0 and leaves keyIndex at 1, so keyIndex
        // counts the remotes requested so far.
        int remoteId = remoteIdList.get(keyIndex++);
        VHomeLog.info(TAG, "[getKeyDataInRemote] remoteId:" + remoteId + ", keyId:" + deviceInfo.getKeyId());
        IrManager.getIrDataByKey(remoteId, deviceInfo.getKeyId(), new IRequestResult() {

            @Override
            public void onSuccess(String msg, Object result) {
                IrData data = (IrData) result;
                // Empty key data is reported as an error and does not move on to the next remote.
                if (data == null || data.keys == null || data.keys.isEmpty()) {
                    VHomeLog.error(TAG, "[getKeyDataInRemote] no key data, msg:" + msg);
                    callback.putRemoteName(ERROR_REMOTE_EMPTY, msg);
                    return;
                }
                irData = data;
                irKey = null;
                VHomeLog.info(TAG, "[getKeyDataInRemote] keys size:" + irData.keys.size());
                // The loop does not break, so when several keys share the fid the last one is
                // kept.
                for (IrData.IrKey item : irData.keys) {
                    if (item.fid == deviceInfo.getKeyId()) {
                        irKey = item;
                    }
                }
                showSingleTestKey();
            }

            @Override
            public void onFail(Integer code, String msg) {
                // Undoes the increment, so the next stop requests the same remote again.
                keyIndex--;
                VHomeLog.error(TAG, "getSeldenoIRDataByFunctionKey fail, code:" + code + ", msg:" + msg);
                callback.putRemoteName(code, msg);
            }
        });
    }

    /**
     * send command
     * */
    @Override
    public void setListener(IrSendCallback irSendCallback) {
        VHomeLog.debug(TAG, "[testKey]");
        if (irData == null || irData.keys == null || irData.keys.isEmpty()) {
            VHomeLog.warn(TAG, "invalid mCurIrData. mCurIrData=null? " + (irData == null));
            return;
        }
        ArrayList<IrData.IrKey> keys = irData.keys;
        // irKey is normally set by the fetch; if it is still null, the keys are searched again and
        // nothing is sent when no fid matches.
        if (irKey != null) {
            sendIrData(irSendCallback);
            return;
        }
        for (IrData.IrKey key : keys) {
            if (key.fid == deviceInfo.getKeyId()) {
                irKey = key;
                sendIrData(irSendCallback);
                break;
            }
        }
    }

    @Override
    public void sendKey(BaseTestKey key, IrSendCallback irSendCallback) {

    }

    private void sendIrData(IrSendCallback irSendCallback) {
        VHomeLog.debug(TAG, "[sendIrData] fre:" + irData.fre + ", pulse:" + irKey.pulse.length() +
                ", name:" + irKey.fname);

        try {
            // Exceptions from sendIr are logged and not rethrown.
            IrManager.sendIr(irData.fre, irKey.pulse, irSendCallback);
        } catch (Exception e) {
            VHomeLog.verbose(TAG, "sendIrCommend: " + e.toString());
        }
    }

    @Override
    public void start() {
        if (irData == null || irKey == null) {
            VHomeLog.error(TAG, "there is no irData");
            return;
        }

        // Wraps the tested key and passes it to the callback with the id of the remote it came
        // from.
        BaseTestKey testKey = new BaseTestKey(irKey.fid, irKey.fkey, irKey.fname, irData.fre, irKey.pulse);
        callback.putKey(irData.rid, testKey);
    }

    @Override
    public void stop() {
        VHomeLog.info(TAG, "[testKeyNotResponse] index:" + keyIndex + ", mRemoteIdList size:" +
                remoteIdList.size());
        // With three ids, keyIndex is 3 after the third fetch, so the next stop clears instead of
        // fetching again.
        if (keyIndex < remoteIdList.size()) {
            getKeyDataInRemote();
        } else {
            // no matched IR to the brand
            callback.clear();
        }
    }

    private void showSingleTestKey() {
        // When the fetched remote has no key with the wanted fid, nothing is shown and nothing
        // else happens until stop is called.
        if (irData == null || irKey == null) {
            VHomeLog.error(TAG, "[showKuKongSingleTestKey] mCurIrData==null||mCurIrKey==null");
            return;
        }
        KuKongTestKey testKey = new KuKongTestKey(irKey.fid, irKey.fkey, irKey.fname, irData.fre, irKey.pulse);

        // The first remote's key goes to setKeyEnabled, and later ones go to removeKey instead.
        // Example: the first fetch leaves keyIndex at 1 and calls setKeyEnabled, and the second
        // leaves it at 2 and calls removeKey(2).
        if (keyIndex > 1) {
            callback.removeKey(keyIndex);
        } else {
            callback.setKeyEnabled(testKey, false);
        }
    }
}
