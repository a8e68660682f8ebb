/*
 * Keeps a single in-process cache of the share-management lists fetched from the server.
 * refreshShareData queries the server through RequestHelper and replaces both cached lists
 * together under one lock. It then posts a NormalEvent with code 4129 on RxBus and reports the
 * response code to the caller. The getters build new sorted lists from the cache under the same
 * lock, while removeAccepters edits the cached accepter list in place. The static sort helpers
 * give the ordering used by both getters and can also be called on any list.
 */
package com.vivo.vhome.share;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.ShareManagerData;
import com.vivo.vhome.share.response.sharemanager.ShareManagerResponse;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 分享管理
 */

public class ShareManager {

    private static final String LOG_TAG = "ShareManager";

    /**
     * Java class initialization creates the instance on the first getInstance call, and only once.
     */
    private static class SingletonHolder {
        private static ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Guards both list fields: every read and write of them in this class happens inside
     * synchronized (lock).
     */
    private Object lock = new Object();
    /**
     * Null before the first successful refresh and after a response without a data body; the
     * getters treat null as an empty list.
     */
    private ArrayList<SharerDevice> sharerDevices = null;
    private ArrayList<AccepterDevice> accepterDevices = null;

    private ShareManager() {

    }

    /**
     * The callback may be null. Otherwise it is called once on every path with the server's code,
     * whether or not the payload was usable.
     */
    public void refreshShareData(@NonNull String PartnerOpenId, @NonNull String PartnerToken, final RequestHelper.CodeCallback callback) {
        RequestHelper.queryShareManager(PartnerOpenId, PartnerToken, new RequestHelper.ResponseCallback() {
            @Override
            public void onResponse(int code, Object data) {
                // A payload that is not a ShareManagerResponse, including null, leaves the cache
                // untouched and posts no event. Only the callback hears about it.
                if(data != null && data instanceof ShareManagerResponse) {
                    ShareManagerResponse response = (ShareManagerResponse)data;
                    synchronized (lock) {
                        if(response != null) {
                            ShareManagerData shareManagerData = response.getData();
                            if(shareManagerData != null) {
                                // Both lists are replaced inside the same lock, so a reader never
                                // sees one list from an old response and the other from a new one.
                                sharerDevices = shareManagerData.getSharerDevice();
                                accepterDevices = shareManagerData.getAccepterDevice();
                                // The event is posted before the callback, and the return skips
                                // the second callback call below.
                                RxBus.getInstance().post(new NormalEvent(4129));
                                if(callback != null) {
                                    callback.onCode(code);
                                }
                                return;
                            }
                        }
                        // A response without a data body clears both caches, so the getters then
                        // return empty lists.
                        sharerDevices = null;
                        accepterDevices = null;
                        RxBus.getInstance().post(new NormalEvent(4129));
                    }
                }
                if(callback != null) {
                    callback.onCode(code);
                }
            }
        });
    }

    /**
     * 获取分享设备的接收端信息列表
     * @return
     */
    public ArrayList<SharerDevice> getSharerDevices() {
        // The entries are copied under the lock, but sorting happens after it is released, so a
        // long sort does not block refreshes.
        ArrayList<SharerDevice> devices = new ArrayList<SharerDevice>();
        synchronized (lock) {
            if(this.sharerDevices != null) {
                for(SharerDevice sharerDevice : this.sharerDevices) {
                    devices.add(sharerDevice.copy());
                }
            }
        }
        sortSharerDevices(devices);
        return devices;
    }

    /**
     * 获取被分享的设备的分享来源列表
     * @return
     */
    public ArrayList<AccepterDevice> getAccepterDevices() {
        // Unlike getSharerDevices, the entries are the same objects as in the cache; only the list
        // itself is new.
        ArrayList<AccepterDevice> devices = new ArrayList<AccepterDevice>();
        synchronized (lock) {
            if(this.accepterDevices != null) {
                for(AccepterDevice accepterDevice : this.accepterDevices) {
                    devices.add(accepterDevice);
                }
            }
        }
        sortAccepterDevices(devices);
        return devices;
    }

    /**
     * 取消接受的设备
     * @param tobeRemovedDevices
     */
    public void removeAccepters(@NonNull ArrayList<AccepterDevice> tobeRemovedDevices) {
        synchronized (lock) {
            if(this.accepterDevices == null) {
                return;
            }
            // Only entries whose flag mode is 2 take part. Each one removes the first cached
            // device with an equal deviceId, and TextUtils.equals treats two nulls as equal. A
            // duplicate in the input removes one more matching entry.
            for(AccepterDevice tobeRemoved : tobeRemovedDevices) {
                if(tobeRemoved.getFlagMode() == 2) {
                    for(AccepterDevice accepterDevice : this.accepterDevices) {
                        if(TextUtils.equals(accepterDevice.getDeviceId(), tobeRemoved.getDeviceId())) {
                            this.accepterDevices.remove(accepterDevice);
                            // Leaving the for-each right after remove keeps the iterator from
                            // running over the changed list, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 设备排序
     * @param devices
     */
    public static void sortSharerDevices(ArrayList<SharerDevice> devices) {
        // Sorts in place; a null or empty list is left as it is.
        if(devices == null || devices.size() <= 0) {
            return;
        }
        Collections.sort(devices, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                SharerDevice lhsDevice = (SharerDevice)lhs;
                SharerDevice rhsDevice = (SharerDevice)rhs;
                return compareSharerDevices(lhsDevice, rhsDevice);
            }
            // The accept time is the createDate of the last entry in the device's accepter user
            // list, or 0 if that list is missing or empty. Devices with accept time 0 sort first,
            // and the rest go by newest accept time. For example, accept times 0 and 500 put the
            // first device ahead, and 900 and 500 put 900 ahead.
            public int compareSharerDevices(SharerDevice device1, SharerDevice device2) {
                if(device1 == null || device2 == null) {
                    return 0;
                }
                long device1AcceptTime = 0;
                if(device1 != null) {
                    ArrayList<AccepterUserList> accepterUserList = device1.getAccepterUserList();
                    if(accepterUserList != null && accepterUserList.size() > 0) {
                        AccepterUserList accepterDevice = accepterUserList.get(accepterUserList.size() - 1);
                        if(accepterDevice != null) {
                            device1AcceptTime = accepterDevice.getCreateDate();
                        }
                    }
                }
                long device2AcceptTime = 0;
                if(device1 != null) {
                    ArrayList<AccepterUserList> accepterUserList = device2.getAccepterUserList();
                    if(accepterUserList != null && accepterUserList.size() > 0) {
                        AccepterUserList accepterDevice = accepterUserList.get(accepterUserList.size() - 1);
                        if(accepterDevice != null) {
                            device2AcceptTime = accepterDevice.getCreateDate();
                        }
                    }
                }
                // With equal accept times, for example both 0, create dates 200 and 100 put the
                // 200 device first.
                if(device1AcceptTime == device2AcceptTime) {
                    // 最近分享时间相同时，按设备时间戳倒序
                    if (device1.getCreateDate() > device2.getCreateDate()) {
                        return -1;
                    } else if (device1.getCreateDate() == device2.getCreateDate()) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    // 如果有被分享过的，比较最近一次分享的时间
                    if (device1AcceptTime == 0) {
                        return -1;
                    }
                    if (device2AcceptTime == 0) {
                        return 1;
                    }
                    if (device1AcceptTime > device2AcceptTime) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }

    /**
     * 设备排序
     * @param devices
     */
    public static void sortAccepterDevices(ArrayList<AccepterDevice> devices) {
        if(devices == null || devices.size() <= 0) {
            return;
        }
        // Sorts in place with the newest createDate first; a null or empty list is left as it is.
        Collections.sort(devices, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                AccepterDevice lhsDevice = (AccepterDevice)lhs;
                AccepterDevice rhsDevice = (AccepterDevice)rhs;
                return compareAccepterDevices(lhsDevice, rhsDevice);
            }
            public int compareAccepterDevices(AccepterDevice device1, AccepterDevice device2) {
                // A null device compares as equal to anything, so it keeps no fixed position.
                if(device1 == null || device2 == null) {
                    return 0;
                }
                if (device1.getCreateDate() > device2.getCreateDate()) {
                    return -1;
                } else if (device1.getCreateDate() == device2.getCreateDate()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }
}
