/*
 * Keeps a process-wide, in-memory cache of two device lists fetched from the server: devices the
 * current user shares with others (SharerDevice) and devices others share with the user
 * (AccepterDevice). refreshDevices queries the server with the account's open id and access token.
 * When the response has data and either list differs, it replaces both cached lists under one lock
 * and posts a NormalEvent on the RxBus. The getters copy or filter the cache under the same lock,
 * then sort the result newest first outside the lock. removeCheckedAccepters edits the cached
 * accepter list in place.
 */
package com.vivo.vhome.share;

import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.ShareManagerData;
import com.vivo.vhome.share.response.sharemanager.ShareManagerResponse;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.OsUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShareDeviceManager {

    /**
     * Guards both cached lists; in this class every read and write of sharerDevices and
     * accepterDevices happens inside synchronized (lock).
     */
    private Object lock = new Object();
    //分享给别人的设备列表
    private ArrayList<SharerDevice> sharerDevices = null;
    //别人分享给当前用户的设备列表
    private ArrayList<AccepterDevice> accepterDevices = null;

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private ShareDeviceManager() {
    }

    public static ShareDeviceManager getInstance() {
        // The holder class, and with it the instance, is initialized on the first call here; the
        // JVM runs that initialization once even under concurrent calls.
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static ShareDeviceManager instance = new ShareDeviceManager();
    }

    /**
     * The callback gets the return code only when the result is not a ShareManagerResponse or
     * carries no data; when data is present the handler returns without calling it.
     */
    public void refreshDevices(final RequestHelper.CodeCallback callback) {
        RequestHelper.queryShareManager(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(), new RequestHelper.ResultCallback() {
                    @Override
                    public void onResponse(int returnCode, Object returnObj) {
                        if (returnObj instanceof ShareManagerResponse) {
                            ShareManagerResponse response = (ShareManagerResponse) returnObj;
                            // Checking and swapping under the lock keeps a getter from seeing
                            // sharerDevices from one response mixed with accepterDevices from
                            // another.
                            synchronized (lock) {
                                // Missing data clears both caches and posts the event every time,
                                // even if both were already null.
                                if (response == null || response.getData() == null) {
                                    sharerDevices = null;
                                    accepterDevices = null;
                                    //通知外部最新数据已经获取
                                    RxBus.getInstance().post(new NormalEvent(4129));
                                } else {
                                    ShareManagerData data = response.getData();
                                    // Both lists are replaced together when either one differs,
                                    // and the new lists are stored as the response holds them;
                                    // when neither differs no event is posted.
                                    if (isContentChanged(sharerDevices, data.getSharerDevice())
                                            || isContentChanged(accepterDevices, data.getAccepterDevice())) {
                                        sharerDevices = data.getSharerDevice();
                                        accepterDevices = data.getAccepterDevice();
                                        RxBus.getInstance().post(new NormalEvent(4129));
                                    }
                                    return;
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(returnCode);
                        }
                    }
                });
    }

    /**
     * Compares item counts only, treating null and empty alike: null vs [] gives false, [] vs [a]
     * gives true, [a,b] vs [c] gives true, [a] vs [b] gives false.
     */
    private boolean isSizeChanged(ArrayList oldDatas, ArrayList newDatas) {
        if (CollectionUtils.isCollectionEmpty(oldDatas)) {
            //oldDatas has no item
            return !CollectionUtils.isCollectionEmpty(newDatas);
        }
        if (CollectionUtils.isCollectionEmpty(newDatas)) {
            //newDatas has no item while oldDatas has items on the contrary
            return true;
        }
        if (oldDatas.size() != newDatas.size()) {
            //oldDatas and newDatas both has items and their sizes are not same
            return true;
        }
        return false;
    }

    /**
     * Compares two lists position by position, using the rules for whichever device type each old
     * element has.
     */
    private boolean isContentChanged(ArrayList oldDatas, ArrayList newDatas) {
        if (CollectionUtils.isCollectionEmpty(oldDatas) && CollectionUtils.isCollectionEmpty(newDatas)) {
            //both oldDatas and newDatas have no data
            return false;
        }
        // Past this check both lists are non-empty and the same size, so newDatas.get(i) below
        // stays in range.
        if (isSizeChanged(oldDatas, newDatas)) {
            return true;
        }
        // Items are matched by index, so the same devices in a different order count as changed.
        for (int i = 0; i < oldDatas.size(); i++) {
            BaseInfo baseInfo = (BaseInfo) oldDatas.get(i);
            // The type of the old element selects the comparison, and the new element at the same
            // index is cast to that same type.
            if (baseInfo instanceof SharerDevice) {
                SharerDevice sharerDevice = (SharerDevice) baseInfo;
                SharerDevice newSharerDevice = (SharerDevice) newDatas.get(i);
                // For shared-out devices only the id, the name and the number of accepters are
                // compared; image, times and accepter details are not.
                if (!TextUtils.equals(sharerDevice.getDeviceId(), newSharerDevice.getDeviceId())) {
                    return true;
                }
                if (!TextUtils.equals(sharerDevice.getDeviceName(), newSharerDevice.getDeviceName())) {
                    return true;
                }
                if (isSizeChanged(sharerDevice.getAccepterUserList(), newSharerDevice.getAccepterUserList())) {
                    return true;
                }
            } else {
                // For received devices only the device id is compared.
                AccepterDevice accepterDevice = (AccepterDevice) baseInfo;
                AccepterDevice newAccepterDevice = (AccepterDevice) newDatas.get(i);
                if (!TextUtils.equals(accepterDevice.getDeviceId(), newAccepterDevice.getDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取分享给别人的设备列表
     *
     * @return
     */
    public ArrayList<SharerDevice> getSharerDevices() {
        // Each device is rebuilt with copy(), which also copies its accepter list, so sorting here
        // and any edits by the caller leave the cache untouched; the result is an empty list,
        // never null, when the cache is null.
        ArrayList<SharerDevice> newSharerList = new ArrayList<SharerDevice>();
        synchronized (lock) {
            if (sharerDevices != null) {
                for (SharerDevice device : sharerDevices) {
                    newSharerList.add(device.copy());
                }
            }
        }
        //对列表做排序
        sortSharerDevices(newSharerList);
        return newSharerList;
    }

    /**
     * 获取别人分享给当前用户的设备列表
     *
     * @return
     */
    public ArrayList<AccepterDevice> getAccepterDevices() {
        // Only the list is new; it holds the cached AccepterDevice objects themselves, so sorting
        // it leaves the cached order unchanged.
        ArrayList<AccepterDevice> newAccepterList = new ArrayList<AccepterDevice>();
        synchronized (lock) {
            if (accepterDevices != null) {
                for (AccepterDevice device : accepterDevices) {
                    if (OsUtils2.isVivoDevice() || device.supportsThreeWayPhone()) {
                        //非vivo手机并且不支持三网，过滤
                        newAccepterList.add(device);
                    }
                }
            }
        }
        sortAccepterDevices(newAccepterList);
        return newAccepterList;
    }

    /**
     * Removes from the cache each device whose id matches an argument entry marked checked;
     * unchecked entries are ignored, the argument must not be null, and no event is posted.
     */
    public void removeCheckedAccepters(ArrayList<AccepterDevice> checkedAccepterDevices) {
        synchronized (lock) {
            for (AccepterDevice checkedAccepter : checkedAccepterDevices) {
                // When the cache is null, whether never filled or cleared by refreshDevices,
                // nothing is removed.
                if (checkedAccepter.isChecked() && accepterDevices != null) {
                    for (AccepterDevice accepter : accepterDevices) {
                        if (TextUtils.equals(accepter.getDeviceId(), checkedAccepter.getDeviceId())) {
                            // Breaking right after remove is required: continuing the for-each
                            // over the list just changed would throw
                            // ConcurrentModificationException. Only the first cached device with
                            // that id is removed.
                            accepterDevices.remove(accepter);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 对设备列表进行排序，按照时间降序排
     *
     * @param sharerList
     */
    public static void sortSharerDevices(ArrayList<SharerDevice> sharerList) {
        // Sorts in place and leaves null or empty lists alone; being static, it works on any list,
        // not only the cache.
        if (sharerList != null && sharerList.size() > 0) {
            Collections.sort(sharerList, new Comparator<SharerDevice>() {
                @Override
                public int compare(SharerDevice sharerDevice, SharerDevice t1) {
                    return compareSharerDevices(sharerDevice, t1);
                }

                /**
                 * 比较对分享给别人的设备的先后顺序，时间降序排列
                 * @param sharerDevice
                 * @param otherSharerDevice
                 * @return
                 */
                public int compareSharerDevices(SharerDevice sharerDevice, SharerDevice otherSharerDevice) {
                    // A null element compares equal to anything.
                    if (sharerDevice == null || otherSharerDevice == null) {
                        return 0;
                    }
                    // The sort key is the createDate of the last entry in the accepter list, taken
                    // as the device's latest share; a device with no accepters gets 0.
                    long startTime = 0;
                    ArrayList<AccepterUserList> sharerToUsers = sharerDevice.getAccepterUserList();
                    if (sharerToUsers != null && sharerToUsers.size() > 0) {
                        AccepterUserList maxTimeAccepterUserList = sharerToUsers.get(sharerToUsers.size() - 1);
                        if (maxTimeAccepterUserList != null) {
                            startTime = maxTimeAccepterUserList.getCreateDate();
                        }
                    }
                    long otherStartTime = 0;
                    ArrayList<AccepterUserList> otherSharerToUsers = otherSharerDevice.getAccepterUserList();
                    if (sharerDevice != null && otherSharerToUsers != null && otherSharerToUsers.size() > 0) {
                        AccepterUserList maxTimeAccepterUserList = otherSharerToUsers.get(otherSharerToUsers.size() - 1);
                        if (maxTimeAccepterUserList != null) {
                            otherStartTime = maxTimeAccepterUserList.getCreateDate();
                        }
                    }
                    // Equal keys, including both 0, fall back to device createDate, newer first; a
                    // key of 0 goes before a non-zero key; otherwise the larger key goes first.
                    // Example: keys 0 and 150 put the 0 device first; 200 and 150 put 200 first;
                    // 150 and 150 with createDates 10 and 20 put the 20 device first.
                    if (startTime == otherStartTime) {
                        //将创建分享设备的时间进行进行从大到小的排序
                        if (sharerDevice.getCreateDate() > otherSharerDevice.getCreateDate()) {
                            return -1;
                        } else if (sharerDevice.getCreateDate() == otherSharerDevice.getCreateDate()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    } else if (startTime == 0) {
                        return -1;
                    } else if (otherStartTime == 0) {
                        return 1;
                    } else {
                        if (startTime > otherStartTime) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
            });
        }
    }

    /**
     * 对设备列表进行排序，按照时间降序排
     *
     * @param accepterList
     */
    public static void sortAccepterDevices(ArrayList<AccepterDevice> accepterList) {
        // Sorts received devices in place by createDate alone, newest first; createDates 5, 9, 7
        // become 9, 7, 5.
        if (accepterList != null && accepterList.size() > 0) {
            Collections.sort(accepterList, new Comparator<AccepterDevice>() {
                @Override
                public int compare(AccepterDevice accepterDevice, AccepterDevice t1) {
                    return compareAccepterDevices(accepterDevice, t1);
                }

                /**
                 * 比较别人分享给当前用户的设备的先后顺序，时间降序排列
                 * @param accepterDevice
                 * @param otherAccepterDevice
                 * @return
                 */
                public int compareAccepterDevices(AccepterDevice accepterDevice, AccepterDevice otherAccepterDevice) {
                    // A null element compares equal to anything.
                    if (accepterDevice == null || otherAccepterDevice == null) {
                        return 0;
                    }
                    if (accepterDevice.getCreateDate() > otherAccepterDevice.getCreateDate()) {
                        return -1;
                    } else if (accepterDevice.getCreateDate() == otherAccepterDevice.getCreateDate()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }
}
