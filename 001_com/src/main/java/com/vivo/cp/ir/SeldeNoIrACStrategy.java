/*
 * Runs an interactive match test over candidate remotes for one device brand: it gathers remote
 * ids, fetches each remote's IR data through the IR SDK, builds test keys, and steps through them
 * while the KeyManager callback shows each key to the user. setDeviceInfo fills remoteIds, either
 * from the device info's comma list or from getAllRemoteIds, and starts the first remote.
 * setListener sends the current key's signal. start advances to the next key after a response and
 * calls loadKeys once maxTestCount keys were tested or the keys run out. stop moves on to the next
 * remote id when a key got no response, and clears when none remain. For IR data of type 2, keys
 * are simulated on a KKACManagerV2 state seeded from the "AC_STATE" entry, and each send transmits
 * the whole state pattern.
 */
package com.vivo.cp.ir;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.hzy.tvmao.KKACManagerV2;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.vivo.cp.ir.controller.RemoteController;
import com.vivo.cp.ir.controller.KeyManager;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.cp.ir.model.KuKongTestKey;
import com.vivo.cp.ir.utils.DataStore;
import com.vivo.cp.ir.utils.IrUtils;
import com.vivo.cp.ir.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SeldeNoIrACStrategy implements RemoteController {
    private KeyManager callback;//上层回调接口
    private List<KuKongTestKey> testKeys = new ArrayList<>();//遥控器的所有按键，用来测试
    private int keyIndex;//用来标识当前测试到哪个按键了
    private int testCount;//当前遥控器已测试的按键数
    /**
     * Candidate remote ids in test order; null until an id list has been accepted by useRemoteIds.
     */
    private List<Integer> remoteIds;//每个品牌的遥控器列表
    private int remoteId;//当前遥控器id
    private IrData irData;

    private boolean isAcType = false; //标识当前品牌是否为空调,true为空调，false为普通品类
    /**
     * Device category taken from setDeviceInfo and passed to both SDK requests.
     */
    private int deviceType;
    /**
     * A separate AC state from IrStateManager's; for type 2 data it is seeded in startAcTestKey
     * and stepped by setListener and sendKey.
     */
    private KKACManagerV2 acManager = new KKACManagerV2();
    /**
     * Insertion-ordered template keys from the callback; for type 2 data each template is copied
     * in this order into testKeys, so this order is the test order.
     */
    private Map<Integer, KuKongTestKey> keyById = new LinkedHashMap<>();
    /**
     * Bound on testCount before start calls loadKeys; it starts at 4 and each increaseMaxTestCount
     * call adds 2.
     */
    private int maxTestCount = 4;
    /**
     * Position of remoteId within remoteIds; reset to 0 by useRemoteIds and advanced by stop.
     */
    private int remoteIndex;

    public SeldeNoIrACStrategy(KeyManager callback) {
        // The callback's key map is copied once here, so later changes to that map are not seen by
        // this object.
        this.callback = callback;
        keyById.putAll(callback.getKeyMap());
    }


    public void increaseMaxTestCount() {
        maxTestCount += 2;
    }

    @Override
    public void setDeviceInfo(BaseIrDeviceInfo deviceInfo) {
        // A null device info is ignored without any callback.
        if(deviceInfo == null) return;
        deviceType = deviceInfo.getDeviceType();
        if (deviceInfo instanceof KuKongIrDeviceInfo) {
            KuKongIrDeviceInfo kuKongIrDeviceInfo = (KuKongIrDeviceInfo) deviceInfo;
            String ridsStr = kuKongIrDeviceInfo.getRemoteIds();
            if (!TextUtils.isEmpty(ridsStr)) {
                // The id string is split on commas and entries that are not integers or not
                // positive are dropped, e.g. "12,abc,-3,40" yields [12, 40]; if nothing survives,
                // the code falls through to fetching ids from the SDK by brand.
                String[] ridArray = ridsStr.split(",");
                VHomeLog.info("SeldeNoIrACStragety", "startKeyTest rids:" + Arrays.toString(ridArray));
                List<Integer> ridList = new ArrayList<>(ridArray.length);
                for (String rid : ridArray) {
                    try {
                        int id = Integer.parseInt(rid);
                        if (id > 0) {
                            ridList.add(id);
                        }
                    } catch (NumberFormatException e) {
                        //如果出现异常不重新抛
                    }

                }
                if (ridList.size() > 0) {
                    useRemoteIds(ridList);
                    return;
                }

            }
        }
        // The request is asynchronous: results arrive later in onSuccess or onFail, so
        // setDeviceInfo returns before any remote is tested.
        KookongSDK.getAllRemoteIds(deviceType, deviceInfo.getBrandId(), 0, 0, new IRequestResult<RemoteList>() {

            @Override
            public void onSuccess(String tag, RemoteList remoteList) {
                onRemoteIdsReceived(tag, remoteList);
            }

            public void onRemoteIdsReceived(String tag,RemoteList remoteList) {
                VHomeLog.verbose("SeldeNoIrACStragety", "getAllRemoteIds onSuccess:" + tag);
                // A null list is reported with code 1004, the same code useRemoteIds reports for
                // an empty id list.
                if (remoteList == null) {
                    callback.putRemoteName(1004, "remoteList is null");
                    return;
                }
                List<Integer> ridList = remoteList.rids;
                useRemoteIds(ridList);
            }

            @Override
            public void onFail(Integer errcode, String tag) {
                VHomeLog.error("SeldeNoIrACStragety", "getAllRemoteIds onFail, code:" + errcode + ", msg:" + tag);
                callback.putRemoteName(errcode, tag);
            }
        });
    }

    /**
     * The given list is kept as remoteIds and testing begins at its first id.
     */
    private void useRemoteIds(List<Integer> ridList) {
        if (ridList != null && ridList.size() > 0) {
            remoteIds = ridList;
            VHomeLog.verbose("SeldeNoIrACStragety", "mRemoteids size: " + remoteIds.size());
            remoteIndex = 0;
            remoteId = remoteIds.get(remoteIndex);
            startAcTestKey(remoteId);
        } else {
            VHomeLog.error("SeldeNoIrACStragety", "remoteList.rids is null or empty");
            callback.putRemoteName(1004, "remoteList.rids is null or empty");
        }

    }


    @Override
    public void setListener(IrSendCallback kuKongIrSendCallback) {
        // Nothing is sent while there is no current key or no IR data has arrived yet.
        if (testKeys == null) return;
        if (keyIndex >= testKeys.size()) return;

        if (irData == null) return;
        KuKongTestKey testKey = testKeys.get(keyIndex);
        if (testKey == null) return;
        // Type 1 keys carry their own pulse pattern and are sent as they are.
        if (irData.type == 1) {
            try {
                IrManager.sendIr(testKey.getCarrierFrequency(),
                        testKey.getPattern(),
                        kuKongIrSendCallback);
            } catch (Exception e) {
                VHomeLog.debug("SeldeNoIrACStragety", "sendIrCommend: " + e.toString());
            }
        } else if (irData.type == 2) {
            if (testKey.getKeyId() == 1) {
                acManager.changePowerState();
            } else if (testKey.getKeyId() == 2) {
                //改变模式
                if (acManager.getPowerState() == 1) {
                    VHomeLog.debug("SeldeNoIrACStragety", "Cannot be used when shut down");
                    return;
                }
                acManager.changeACModel();
            } else if (testKey.getKeyId() == 3) {
                acManager.increaseTmp();
            } else if (testKey.getKeyId() == 4) {
                acManager.decreaseTmp();
            } else if (testKey.getKeyId() == 5) {
                acManager.changeWindSpeed();
            } else if (testKey.getKeyId() == 6) {
                acManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
            } else if (testKey.getKeyId() == 8
                    || testKey.getKeyId() == 11
                    || testKey.getKeyId() == 34
                    || testKey.getKeyId() == 131
                    || testKey.getKeyId() == 12
                    || testKey.getKeyId() == 21
                    || testKey.getKeyId() == 22
                    || testKey.getKeyId() == 106) {
                acManager.changeExpandKeyState(testKey.getKeyId());

            }

            try {
                // The SDK yields the pattern as an int array; IrUtils.joinIntArray converts it
                // into the form IrManager.sendIr takes.
                int[] patternsInArray = acManager.getACIRPatternIntArray();
                IrManager.sendIr(testKey.getCarrierFrequency(),
                        IrUtils.joinIntArray(patternsInArray),
                        kuKongIrSendCallback);
            } catch (Exception e){
                VHomeLog.debug("SeldeNoIrACStragety", "sendIrCommend: " + e.toString());
            }
        }
    }

    @Override
    public void start() {
        // Called after a key responded; testCount counts the key that was just confirmed.
        if (testKeys == null) return;
        VHomeLog.info("SeldeNoIrACStragety", "testKeyResponsed, mTestAcCount="
                + testCount);
        // Example with maxTestCount 4: the first key starts at testCount 1, three confirmations
        // raise it to 2, 3 and 4 while showing keys two to four, and the fourth confirmation finds
        // 4 >= 4 and hands the remote id to loadKeys as a string.
        if (testCount >= maxTestCount) {

            callback.loadKeys(remoteId+"");
        } else {
            keyIndex++;
            VHomeLog.info("SeldeNoIrACStragety", "testKeyResponsed, mKeyIndex=" + keyIndex);
            if (keyIndex < testKeys.size()) {
                //在此处循环判断空调品类的有效指令并跳过无效指令
                if (isAcType) {
                    // For type 2 data, keys that would have no effect in the current simulated
                    // state are skipped; if none remain, the remote is accepted as it is.
                    int validIndex = findNextEnabledKey(testKeys, keyIndex);
                    VHomeLog.info("SeldeNoIrACStragety", "testKeyResponsed, resultIndex=" + validIndex);
                    if (validIndex < 0) {
                        callback.loadKeys(remoteId+"");
                        return;
                    }
                    keyIndex = validIndex;

                }

                testCount++;
                callback.setKeyEnabled(testKeys.get(keyIndex), isAcType);
            } else {
                // Running out of keys also accepts the current remote.
                callback.loadKeys(remoteId+"");
            }
        }

    }

    /**
     * Returns the first index at or after keyIndex whose key is enabled in the current AC state,
     * -1 if none is, or -2 for an empty list or an out-of-range start; start treats both negative
     * results the same.
     */
    private int findNextEnabledKey(List<KuKongTestKey> testKeys, int keyIndex) {
        int result = -1;
        if(testKeys == null || testKeys.isEmpty() || keyIndex < 0 || keyIndex >= testKeys.size()) {
            return -2;
        }
        boolean isEnable = false;
        VHomeLog.debug("SeldeNoIrACStragety","testKeys size:" + testKeys.size());
        for (int i = keyIndex; i < testKeys.size(); i++) {
            KuKongTestKey kuKongTestKey = testKeys.get(i);
            if(kuKongTestKey != null) {
                isEnable = isAcTestKeyEnable(kuKongTestKey.getKeyId());
                VHomeLog.debug("SeldeNoIrACStragety","kuKongTestKey:" + kuKongTestKey);
            }
            if(isEnable) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Decides from the simulated AC state whether pressing the key would have an effect; ids not
     * in the switch stay disabled.
     */
    private boolean isAcTestKeyEnable(int keyId) {
        boolean isEnable = false;
        switch (keyId) {
            case 1://开关,一直有效
            case 2://模式,一直有效
                isEnable = true;
                break;
            case 3://温度加，如果可调，并且没有达到上限
                if (acManager.isTempCanControl()
                        && acManager.getCurTemp() < acManager.getMaxTemp()) {
                    isEnable = true;
                }
                break;
            case 4://温度减，如果可调，并且没有达到下限
                if (acManager.isTempCanControl()
                        && acManager.getCurTemp() > acManager.getMinTemp()) {
                    isEnable = true;
                }
                break;
            case 5://风速
                //是否可调
                isEnable = acManager.isWindSpeedCanControl();
                break;
            case 6://扫风
                // Swing is offered when the vertical direction is fully adjustable, or when only
                // fixed positions exist and more than one is available.
                if (acManager.getCurUDDirectType() == ACStateV2.UDWindDirectType.UDDIRECT_FULL
                        || (acManager.getCurUDDirectType() == ACStateV2.UDWindDirectType.UDDIRECT_ONLY_FIX
                        && acManager.getUDWindDirectList().size() > 1)) {
                    isEnable = true;
                }
                break;
            //扩展按键
            case 8:
            case 34:
            case 106:
            case 131:
            case 11:
            case 12:
            case 21:
            case 22:
                // For expand keys the SDK's own usability check decides.
                isEnable = acManager.isExpandCanUse(keyId);
                break;
        }
        VHomeLog.debug("SeldeNoIrACStragety", "isAcTestKeyEnable keyId:" + keyId);
        return isEnable;
    }

    @Override
    public void stop() {
        // Called when a key got no response: the current remote is rejected and the next id, if
        // any, is started. The index is advanced before the bounds check, so with three ids a stop
        // at index 2 moves to 3 and clears.
        remoteIndex++;
        if (remoteIds == null) {
            callback.clear();
            return;
        } else {
            VHomeLog.info("SeldeNoIrACStragety", "testKeyNotResponse mRemoteids.size:"
                    + remoteIds.size() + " curIndex:" + remoteIndex);
            if (remoteIndex < remoteIds.size()) {
                // The callback receives the new index before the next remote's data is requested.
                callback.removeKey(remoteIndex);
                remoteId = remoteIds.get(remoteIndex);
                startAcTestKey(remoteId);
            } else {
                callback.clear();
            }

        }
    }

    @Override
    public void sendKey(BaseTestKey key, IrSendCallback callback) {
        KuKongTestKey kuKongTestKey = (KuKongTestKey) key;
        acManager.changePowerState();
        try {
            int[] patternsInArray = acManager.getACIRPatternIntArray();
            IrManager.sendIr(kuKongTestKey.getCarrierFrequency(),
                    IrUtils.joinIntArray(patternsInArray),
                    callback);
        } catch (Exception e) {
            VHomeLog.debug("SeldeNoIrACStragety", "sendIrCommend: " + e.toString());
        }

    }


    private void startAcTestKey(final int remId) {
        // testKeys is emptied at once, so until the asynchronous reply fills it again setListener
        // finds no current key.
        testKeys.clear();
        VHomeLog.verbose("SeldeNoIrACStragety", "startACTestKey remId: " + remId);
        KookongSDK.testIRDataById(remId + "", deviceType, new IRequestResult<IrDataList>(){

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(String tag, IrDataList irDataList) {
               onIrDataReceived(tag,irDataList);
            }
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onIrDataReceived(String tag,IrDataList irDataList) {
                VHomeLog.verbose("SeldeNoIrACStragety", "testIRDataById onSuccess: " + tag);
                List<IrData> irDatas = irDataList.getIrDataList();

                // Missing or empty IR data returns without notifying the callback.
                if (irDatas == null || irDatas.size() == 0) return;

                VHomeLog.verbose("SeldeNoIrACStragety", "irDatas size: " + irDatas.size());

                //get irData first item
                irData = irDatas.get(0);
                // Only the first IrData entry of the reply is used.
                if (irData == null) return;

                //get ac type
                short type = irData.type;
                VHomeLog.debug("SeldeNoIrACStragety", "AC type: " + type);
                logIrData(irData);
                // Each IR key becomes a test key with the remote's shared carrier frequency and
                // its own pulse pattern.
                if (type == 1) {//not ac
                    isAcType = false;
                    ArrayList<IrData.IrKey> keys =  irData.keys;
                    if (keys == null || keys.isEmpty()) {
                        callback.putRemoteName(1003, "");
                        return;
                    }
                    for (int i = 0; i < keys.size(); i++) {
                        KuKongTestKey key = new KuKongTestKey();
                        key.setKeyId(irData.keys.get(i).fid);
                        key.setKeyName(irData.keys.get(i).fname);
                        key.setCarrierFrequency(irData.fre);
                        key.setPattern(irData.keys.get(i).pulse);
                        key.setKeyType(irData.keys.get(i).fkey);
                        testKeys.add(key);
                    }

                    // Testing restarts at the first key, which counts as the first test.
                    keyIndex = 0;
                    testCount = 1;
                    callback.setKeyEnabled(testKeys.get(keyIndex), false);

                } else if (type == 2) {//ac
                    // The simulated state is seeded from the saved "AC_STATE" entry, and the test
                    // keys come from the callback's templates with this remote's frequency rather
                    // than from irData's keys.
                    isAcType = true;
                    acManager.initIRData(irData);
                    String state = DataStore.getInstance().getString("AC_STATE","");
                    acManager.setACStateV2FromString(state);
                    for (KuKongTestKey key : keyById.values()) {
                        KuKongTestKey key1 = new KuKongTestKey(key);
                        // The frequency is set on the new key, not on the template held in
                        // keyById.
                        key1.setCarrierFrequency(irData.fre);
                        testKeys.add(key1);
                    }

                    keyIndex = 0;
                    testCount = 1;
                    callback.setKeyEnabled(testKeys.get(keyIndex), true);

                }
            }
            @Override
            public void onFail(Integer errcode, String tag) {
                String msg;
                // Error -2 gets a fixed message saying the device count exceeds the authorized
                // quota; other codes pass the SDK's tag through.
                if (errcode == -2) {
                    msg = "设备总数超过了授权的额度";
                } else {
                    msg = tag;
                }
                callback.putRemoteName(errcode, msg);
            }
        });
    }

    /**
     * Debug dump of the IR data. A key without exts prints it as null.
     */
    public void logIrData(IrData irData) {
        StringBuilder builder = new StringBuilder();
        // Fields are appended as they are, so missing values print as null.
        builder.append("rid = ").append(irData.rid).append("\n");
        builder.append("fre = ").append(irData.fre).append("\n");
        builder.append("type = ").append(irData.type).append("\n");
        builder.append("extJSON = ").append(irData.extJSON).append("\n");
        if (irData.keys != null) {
            builder.append("keys = [");
            for (IrData.IrKey key : irData.keys) {
                builder.append("\n{ ");
                builder.append("fid = ").append(key.fid).append(", ");
                builder.append("fkey = ").append(key.fkey).append(", ");
                builder.append("fname = ").append(key.fname).append(", ");
                builder.append("format = ").append(key.format).append(", ");
                builder.append("dcode = ").append(key.dcode).append(", ");
                builder.append("scode = ").append(key.scode).append(", ");
                builder.append("exts = ").append(key.exts).append(", ");
                builder.append("pulse = ").append(key.pulse).append(", ");
                builder.append("},");
            }
            builder.append("\n]\n");
        }
        VHomeLog.debug("SeldeNoIrACStragety", "irData: \n" + builder.toString());
    }

}
