/*
 * Runs a single-key matching session through the SDK's KKSingleMatchManager. setDeviceInfo picks
 * the candidate remote ids, either from the device info or from the server through
 * getAllRemoteIds, and passes them to a new match manager along with matchListener. The manager
 * sends groups of test keys to onNextGroupKey, which resets the index and shows the group's first
 * key through the KeyManager callback. setListener transmits the current key, start reports it as
 * working, and stop moves on to the next key in the group. keyGroup, groupKeyIndex and
 * matchManager are shared between the listener and these methods, so start and stop do nothing
 * until a group has arrived.
 */
package com.vivo.cp.ir;

import android.text.TextUtils;

import com.hzy.tvmao.KKSingleMatchManager;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.interf.ISingleMatchResult;
import com.seldeno.app.data.RcTestRemoteKeyV3;
import com.seldeno.app.data.RemoteList;
import com.vivo.cp.ir.controller.KeyManager;
import com.vivo.cp.ir.controller.RemoteController;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.cp.ir.model.KuKongTestKey;
import com.vivo.cp.ir.utils.IrUtils;
import com.vivo.cp.ir.utils.VHomeLog;

import java.util.List;

import vivo.util.VLog;

/**
 * 以单键匹配方式配置红外遥控器：按组逐个测试按键，直至匹配到遥控器
 */
public class KuKongMatchStrategy implements RemoteController {

    private static final String TAG = "SeldeNoIrStragety";
    /**
     * Code passed to putRemoteName when no candidate remote ids are available, whether they were
     * given or fetched.
     */
    private static final int ERROR_REMOTE_EMPTY = 1004;
    /**
     * Code passed to putRemoteName, with an empty message, when the match manager reports an
     * error.
     */
    private static final int ERROR_MATCH = 1002;

    /**
     * Current group of test keys from onNextGroupKey; it stays null until the first group arrives,
     * and start, stop and setListener return early while it is null.
     */
    private List<RcTestRemoteKeyV3> keyGroup;
    /**
     * Position in keyGroup of the key being tested; onNextGroupKey resets it to 0 and stop
     * advances it.
     */
    private int groupKeyIndex;
    private KKSingleMatchManager matchManager;
    private KeyManager callback;

    private String matchedIr;

    public KuKongMatchStrategy(KeyManager callback){
        this.callback = callback;
    }

    /**
     * Passed to every match manager call, so the answers to getMatchKey, keyIsWorking and
     * groupKeyNotWork all come back through these four methods.
     */
    ISingleMatchResult matchListener = new ISingleMatchResult() {

        @Override
        public void onMatchedIR(String irs) {

            VHomeLog.info(TAG, "[mISingleMatchResult] onMatchedIR");
            matchedIr = irs;

            // The matched IR string is kept in matchedIr and handed to the callback to load the
            // remote's keys.
            callback.loadKeys(matchedIr);
        }

        @Override
        public void onNotMatchIR() {
            callback.clear();
        }

        @Override
        public void onNextGroupKey(List<RcTestRemoteKeyV3> groupKeyList) {
            // A null group is only logged, and the previous group and index stay in place.
            if (null != groupKeyList) {
                VHomeLog.info(TAG, "[onNextGroupKey] groupKeyList size: " + groupKeyList.size());
                keyGroup = groupKeyList;
                groupKeyIndex = 0;
                sendCurrentKeyToTest();
            } else {
                VHomeLog.error(TAG, "[onNextGroupKey] groupKeyList is null!!");
            }
        }

        @Override
        public void onError() {
            callback.putRemoteName(ERROR_MATCH, "");
        }
    };

    /**
     * start matching with the remote ids of the device info,
     * fetched from the server when none are given
     * */
    @Override
    public void setDeviceInfo(BaseIrDeviceInfo deviceInfo) {
        // A null device info returns without any callback, so the caller gets no result at all.
        if(deviceInfo == null){
            return;
        }
        // The cast requires a KuKongIrDeviceInfo, and any other subtype throws ClassCastException
        // here.
        KuKongIrDeviceInfo kuKongIrDeviceInfo = (KuKongIrDeviceInfo)deviceInfo;
        VLog.d(TAG,"kuKongIrDeviceInfo = " + kuKongIrDeviceInfo);

        // 未提供遥控器列表时从服务端获取
        if(kuKongIrDeviceInfo.getSpType() != 1 &&
                TextUtils.isEmpty(kuKongIrDeviceInfo.getRemoteIds())){
            VLog.d(TAG,"IrDeviceInfo = " + deviceInfo);
            KookongSDK.getAllRemoteIds(deviceInfo.getDeviceType(),deviceInfo.getBrandId(),
                    deviceInfo.getSpId(),deviceInfo.getAreaId(),new IRequestResult() {

                        @Override
                        public void onSuccess(String msg, Object obj) {
                            RemoteList remoteList = (RemoteList)obj;
                            VHomeLog.debug(TAG, "getAllRemoteIds onSuccess:" + msg);
                            if(remoteList == null){
                                callback.putRemoteName(ERROR_REMOTE_EMPTY, "remoteList is null");
                                return;
                            }

                            List<Integer> rids = remoteList.rids;
                            if(null != rids && rids.size() > 0){
                                VHomeLog.info(TAG,"remoteList.rids size: " + rids.size());
                                // All ids are joined into one string because getMatchKey takes the
                                // candidate list in that form, as in the branch with ids supplied
                                // directly.
                                String remoteIds = IrUtils.joinIntegers(rids);
                                VHomeLog.info(TAG,"remoteList.rids: " + rids.toString());
                                matchManager = new KKSingleMatchManager();
                                matchManager.getMatchKey(deviceInfo.getDeviceType(), remoteIds, deviceInfo.isTestSwitch(), matchListener);
                            } else {
                                VHomeLog.error(TAG, "remoteList.rids is null or empty");
                                callback.putRemoteName(ERROR_REMOTE_EMPTY, "remoteList.rids is null or empty");
                            }
                        }

                        @Override
                        public void onFail(Integer code, String msg) {
                            VHomeLog.error(TAG,"getAllRemoteIds onFail, code:" + code + ", msg:" + msg);
                            // The server's failure code and message are passed to the callback
                            // unchanged.
                            callback.putRemoteName(code, msg);
                        }
                    });
        } else{
            String remoteIds = kuKongIrDeviceInfo.getRemoteIds();
            // Reports an empty remote list to the caller when no ids are given.
            if(TextUtils.isEmpty(remoteIds)){
                callback.putRemoteName(ERROR_REMOTE_EMPTY, "remoteIds is null or empty");
                return;
            }
            matchManager = new KKSingleMatchManager();
            matchManager.getMatchKey(deviceInfo.getDeviceType(),remoteIds, deviceInfo.isTestSwitch(), matchListener);
        }
    }

    @Override
    public void setListener(IrSendCallback irSendCallback) {
        // Sends the IR pattern of the key at groupKeyIndex, using its frequency and pulse data,
        // for the user to try.
        RcTestRemoteKeyV3 testRemoteKeyV3 = getKeyAt(groupKeyIndex);
        if (testRemoteKeyV3 == null) {
            VHomeLog.info(TAG,"testKey：testRemoteKeyV3 == null");
            return;
        }

        int frequency = testRemoteKeyV3.frequency;
        String pulseData = testRemoteKeyV3.pulseData;

        try {
            // Exceptions from sendIr are logged and not rethrown.
            IrManager.sendIr(frequency, pulseData, irSendCallback);
        } catch (Exception e) {
            VHomeLog.verbose(TAG, "sendIrCommend: " + e.toString());
        }
    }

    @Override
    public void sendKey(BaseTestKey key, IrSendCallback irSendCallback) {

    }

    @Override
    public void start() {
        // Tells the match manager that the current key worked, and the manager replies through
        // matchListener with the next group or a match.
        RcTestRemoteKeyV3 testRemoteKeyV3 = getKeyAt(groupKeyIndex);
        if (testRemoteKeyV3 == null) {
            return;
        }
        reportKeyWorking(testRemoteKeyV3);
    }

    @Override
    public void stop() {
        // Treats the current key as not working.
        handleGroupKeys(keyGroup);
    }

    private RcTestRemoteKeyV3 getKeyAt(int index){
        if(keyGroup == null){
            return null;
        }
        return keyGroup.get(index);
    }

    private void handleGroupKeys(List<RcTestRemoteKeyV3> list) {

        if (null == list) {
            return;
        }
        VLog.d(TAG,"groupKeyList.size :" + list.size());
        // 本组按键均无效
        if (groupKeyIndex == list.size() - 1) {
            VLog.d(TAG,"None of this group of keys work");
            reportGroupNotWork(list);
        } else { // 测试组中下一个键
            VLog.d(TAG,"Test the next key of this group");
            ++groupKeyIndex;

            // The callback is given the new index after the advance.
            callback.removeKey(groupKeyIndex);
        }
    }

    private void reportGroupNotWork(List<RcTestRemoteKeyV3> list) {
        // The full group list goes back to the manager, which answers through matchListener.
        matchManager.groupKeyNotWork(list, matchListener);
    }

    private void reportKeyWorking(RcTestRemoteKeyV3 testRemoteKeyV3) {
        matchManager.keyIsWorking(testRemoteKeyV3, matchListener);
    }

    private void sendCurrentKeyToTest() {
        // Builds the displayed test key from the key at groupKeyIndex and attaches the whole group
        // to it, and the callback receives it with enabled set to false.
        RcTestRemoteKeyV3 testRemoteKeyV3 = keyGroup.get(groupKeyIndex);

        KuKongTestKey testKey = new KuKongTestKey();
        testKey.setRcTestRemoteKeyV3List(keyGroup);

        testKey.setKeyId(testRemoteKeyV3.functionId);
        testKey.setKeyName(testRemoteKeyV3.displayName);
        testKey.setPattern(testRemoteKeyV3.pulseData);
        testKey.setCarrierFrequency(testRemoteKeyV3.frequency);

        callback.setKeyEnabled(testKey, false);
    }
}
