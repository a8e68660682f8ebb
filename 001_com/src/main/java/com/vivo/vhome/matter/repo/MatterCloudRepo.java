/*
 * Keeps a Matter gateway's sub-devices in step between what the gateway reports, the local
 * database and the cloud. register loads the stored sub-devices for the bridge's uuid and diffs
 * them against the reported list. It sends new entries to registerSubDevice, marks forgotten ones
 * offline and refreshes the status cache; if the report is empty, every stored sub-device is
 * marked offline instead. registerSubDevice chains two requests: register with the cloud, then
 * query the returned ids and save the records under the account's openId, posting an event on
 * success. The singleton holds no state of its own, and the account values are read on each call.
 */
package com.vivo.vhome.matter.repo;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.MatterStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.Bridge;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.model.server.RegisteredDeviceId;
import com.vivo.vhome.matter.model.server.SubDeviceInfo;
import com.vivo.vhome.matter.repo.bean.GatewayDevice;
import com.vivo.vhome.matter.ui.model.MatterGatewayModel;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MatterCloudRepo {
    private static final String TAG = "MatterServerManager";

    /**
     * Volatile is required for the double-checked locking below, so that another thread never sees
     * a reference to an instance that is only partly built.
     */
    private static volatile MatterCloudRepo sInstance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each creating one.
     */
    public static MatterCloudRepo getInstance() {
        if (sInstance == null) {
            synchronized (MatterCloudRepo.class) {
                if (sInstance == null) {
                    sInstance = new MatterCloudRepo();
                }
            }
        }
        return sInstance;
    }

    private MatterCloudRepo() {
    }

    /**
     * Does nothing if the bridge is null or the list is null or empty. Otherwise it registers the
     * sub-devices and then fetches and stores their full records.
     */
    public void registerSubDevice(Bridge gatewayDevice, List<SubDeviceInfo> subDeviceInfoList) {
        if (gatewayDevice == null || CollectionUtils.isCollectionEmpty(subDeviceInfoList)) {
            MatterLog.d(TAG, "[register-SubDevice] arg is null");
            return;
        }
        // Both values are read once here, and both nested callbacks reuse them instead of reading
        // the account again.
        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();

        // Declared before the registration request because that request's callback passes it to
        // queryDevices, so it runs only after a successful registration.
        RequestHelper.DataCallback<List<DeviceInfo>> callback = response -> {
            List<DeviceInfo> registeredSubDevice = response.getData();
            // Both checks must hold: a 200 response with a null or empty list goes to the failure
            // log, just like a non-200 code.
            if (response.getCode() == 200 && !CollectionUtils.isCollectionEmpty(registeredSubDevice)) {
                for (DeviceInfo deviceInfo : registeredSubDevice) {
                    MatterLog.d(TAG, "[query-SubDevice] registeredSubDevice:" + deviceInfo);
                }
                // The cast requires the response list to really be an ArrayList, because the save
                // method takes that type.
                boolean added = DbUtils.syncAddedDevice(openId, (ArrayList<DeviceInfo>) registeredSubDevice);
                if (added) {
                    // The event is posted only when the save reports success; a failed save is
                    // just logged.
                    RxBus.getInstance().post(new NormalEvent(4100));
                } else {
                    MatterLog.e(TAG, "[save-SubDevice] failure");
                }
            } else {
                MatterLog.d(TAG, "[query-SubDevice] failure:" + response.getMsg());
            }
        };

        RequestHelper.registerSubDevices(openId, accessToken, gatewayDevice, subDeviceInfoList, response -> {
            List<RegisteredDeviceId> data = response.getData();
            if (response.getCode() == 200 && !CollectionUtils.isCollectionEmpty(data)) {
                // Collects the numeric device ids in the order the cloud returned them; these form
                // the request for the follow-up query.
                List<Integer> registerIds = new ArrayList<>();
                for (RegisteredDeviceId id : data) {
                    registerIds.add(id.getDeviceId());
                }
                RequestHelper.queryDevices(openId, accessToken, registerIds, callback);
            } else {
                MatterLog.d(TAG, "[register-SubDevice] failure:" + response.getMsg());
            }
        });
    }

    /**
     * Expects gatewayDevice and its bridge to be non-null, since both are dereferenced before any
     * check.
     */
    public void register(GatewayDevice gatewayDevice, MatterStatusManager.MatterStatusInfo cloudAttentionList) {
        List<BridgeDevice> subDeviceList = gatewayDevice.getSubDeviceList();
        Bridge bridge = gatewayDevice.getBridge();

        String openId = AccountManager2.getInstance().getOpenId();
        // Loaded before the empty check because both the empty path and the diff path need the
        // stored list.
        ArrayList<DeviceInfo> localSubDeviceList = DbUtils.loadMatterGatewaySubDeviceList(openId, bridge.getDeviceUuid());

        // A null or empty report means the gateway now has no sub-devices, so every stored one is
        // marked offline and no diff is made.
        if (CollectionUtils.isCollectionEmpty(subDeviceList)) {
            MatterLog.d(TAG, gatewayDevice.getNodeId() + " received 0 devices");
            unInstallNotifySubDevices(localSubDeviceList, cloudAttentionList);
            return;
        }

        //获得增量数据，Add、Delete和Update的列表
        MatterGatewayModel matterGatewayModel = MatterUtils.diff(localSubDeviceList, subDeviceList);

        MatterLog.d(TAG, gatewayDevice.getNodeId() + " forgotten:" + matterGatewayModel.getForgottenDeviceList() + " \n" +
                "addOrUpdate：" + matterGatewayModel.getAddDeviceList());
        //注册关注列表
        registerSubDevice(bridge, matterGatewayModel.getAddDeviceList());

        // Only devices the diff found missing from the report are marked offline here; new ones
        // were passed to cloud registration above.
        MatterStatusManager.getInstance().markOffline(matterGatewayModel.getForgottenDeviceList(), cloudAttentionList,
                "gateway remove item");
        // The cache gets the full reported list, not just the diff result, so unchanged devices
        // are refreshed too.
        MatterStatusManager.getInstance().updateCache(subDeviceList, cloudAttentionList);
    }

    /**
     * Does nothing when nothing is stored. Otherwise it maps each stored record to its uid, e.g.
     * records with uids "a" and "b" become ["a","b"], and marks all of them offline.
     */
    private void unInstallNotifySubDevices(ArrayList<DeviceInfo> localSubDeviceList, MatterStatusManager.MatterStatusInfo cloudAttentionList) {
        if (CollectionUtils.isCollectionEmpty(localSubDeviceList)) {
            return;
        }
        List<String> forgottenDeviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : localSubDeviceList) {
            forgottenDeviceList.add(deviceInfo.getDeviceUid());
        }
        MatterStatusManager.getInstance().markOffline(forgottenDeviceList, cloudAttentionList,
                "gateway remove all device");
    }
}
