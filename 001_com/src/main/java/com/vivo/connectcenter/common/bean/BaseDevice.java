/*
 * Holds one device's data. This covers identity (id plus device type), connection and usage state,
 * node bookkeeping, and two function lists: active functions the device offers, and passive
 * functions arranged as a tree by parent service id, with ROOT at the top. The copy constructor
 * and the getClone* methods rebuild each function into a new object. The parent-id queries instead
 * hand back the live function objects and set their needSplice flag on the way. compareAndSet
 * merges a newer snapshot into this object field by field and reports whether anything differed.
 * Equality and hashing use only id and deviceType.
 */
package com.vivo.connectcenter.common.bean;

import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_CASTING_FAILED;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_CONNECTED;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_CONNECTING;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_CONNECT_FAILED;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_NOT_CONNECTED;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_NOT_FOUND;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_SEARCHING;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_SEARCH_FAILED;
import static com.vivo.connectcenter.common.CommonConstant.CONNECT_STATE_USING;
import static com.vivo.connectcenter.common.CommonConstant.ROOT;

import android.text.TextUtils;

import com.vivo.connectcenter.bean.DeviceAddStateInt;
import com.vivo.connectcenter.bean.DeviceTypeInt;
import com.vivo.connectcenter.bean.UsingStateInt;
import com.vivo.connectcenter.common.utils.CollectionUtil;
import com.vivo.connectcenter.common.utils.DOConverter;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDevice extends BaseInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Forms the device's identity together with deviceType in equals and hashCode.
     */
    private String id;

    /**
     * 设备名称
     */
    private String name;

    /**
     * @see DeviceTypeInt 的常量之一
     */
    private int deviceType;

    private int usingState;

    /**
     * Rendered in toString through getConnectStr, which names the CONNECT_STATE_* codes 0 to 8.
     */
    @UsingStateInt
    private int connectState;

    /**
     * 是否为虚拟设备，虚拟设备不可以删除，非虚拟设备允许删除。虚拟设备指的是不是添加的设备，比如扫码等
     */
    private boolean isVirtual;

    /**
     * 使用中的服务，也可能没有，那就是该设备组件没有运行
     */
    private String usingServiceId;

    /**
     * 仅超级节点状态下，服务(被动属性)个数(包含在线、离线)
     */
    private int serviceCount;

    /**
     * 仅节点状态下，服务(被动属性)个数为1个时的唯一id
     */
    private String oneServiceId;

    /**
     * 离线设备的拓展id
     */
    private String ext;

    /**
     * 设备厂商，数据库存的是字符串，暂时没用到内存中
     */
    private String manufacturer;

    /**
     * 设备型号，用于标识不同种类的设备，迭代时区别担绝况，比如平板都是VIRTUAL_PAD，它们的type都是平板，型号不一样得拼接下
     */
    private String model;

    /**
     * 该设备和其他设备的连接关系，超级节点状态下有用
     * 该设备下所有的服务(被动属性)都对应同一个使用
     * 在超级节点状态下使用
     */
    private String connections;

    /**
     * @see DeviceAddStateInt 添加状态
     * 只有离线设备才有用
     */
    @DeviceAddStateInt
    private int addState;

    /**
     * 设备的主动属性，由add系列接口添加，其中同一个id的只允许有一个
     */
    private List<ActiveFunction> activeFunctions;

    /**
     * 设备的被动属性列表
     */
    private List<PassiveFunction> passiveFunctions;

    /**
     * 设备的使用状态，目前用于和SDK传递
     */
    private int state;

    /**
     * 仅在绝对属性中，定义的顺序，单调递增，从0开始
     */
    private int index;

    /**
     * Leaves both function lists null. The add methods create them on first use, and the query
     * methods treat null as no data.
     */
    public BaseDevice() {
    }

    /**
     * Copies every field except index, which stays 0. Function lists go through
     * getCloneActiveFunctions and getClonePassiveFunctions, so the copy gets new function objects,
     * and a null source list stays null. A null argument still reaches super(deviceInfo) and then
     * leaves every field at its default.
     */
    public BaseDevice(BaseDevice deviceInfo) {
        super(deviceInfo);
        if (deviceInfo == null) {
            return;
        }

        id = deviceInfo.id;
        name = deviceInfo.name;
        deviceType = deviceInfo.deviceType;
        usingState = deviceInfo.usingState;
        connectState = deviceInfo.connectState;
        activeFunctions = deviceInfo.getCloneActiveFunctions();
        passiveFunctions = deviceInfo.getClonePassiveFunctions();
        usingServiceId = deviceInfo.usingServiceId;
        serviceCount = deviceInfo.serviceCount;
        oneServiceId = deviceInfo.oneServiceId;
        ext = deviceInfo.ext;
        manufacturer = deviceInfo.manufacturer;
        model = deviceInfo.model;
        connections = deviceInfo.connections;
        isVirtual = deviceInfo.isVirtual;
        state = deviceInfo.state;
        addState = deviceInfo.addState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @DeviceTypeInt
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(@DeviceTypeInt int deviceType) {
        this.deviceType = deviceType;
    }

    @UsingStateInt
    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(@UsingStateInt int connectState) {
        this.connectState = connectState;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this device.
     */
    public List<ActiveFunction> getActiveFunctions() {
        return activeFunctions;
    }

    /**
     * Returns null for a null list and an empty list for an empty one, so callers can still tell
     * an unset list from an empty one. Each element is rebuilt into a new ActiveFunction through
     * DOConverter.deepCloneFunction. The result is a CopyOnWriteArrayList, whose iterators work on
     * a snapshot and do not fail if the list is modified while iterating.
     */
    public List<ActiveFunction> getCloneActiveFunctions() {
        if (activeFunctions == null) {
            return null;
        }
        final List<ActiveFunction> functions = new CopyOnWriteArrayList<>();
        if (!CollectionUtil.isEmpty(activeFunctions)) {
            for (ActiveFunction activeFunction : activeFunctions) {
                functions.add(DOConverter.deepCloneFunction(new ActiveFunction(), activeFunction));
            }
        }
        return functions;
    }

    /**
     * Same contract as getCloneActiveFunctions, applied to the passive list.
     */
    public List<PassiveFunction> getClonePassiveFunctions() {
        if (passiveFunctions == null) {
            return null;
        }
        final List<PassiveFunction> functions = new CopyOnWriteArrayList<>();
        if (!CollectionUtil.isEmpty(passiveFunctions)) {
            for (PassiveFunction passiveFunction : passiveFunctions) {
                functions.add(DOConverter.deepCloneFunction(new PassiveFunction(), passiveFunction));
            }
        }
        return functions;
    }

    public void setActiveFunctions(List<ActiveFunction> activeFunctions) {
        this.activeFunctions = activeFunctions;
    }

    public List<PassiveFunction> getPassiveFunctions() {
        return passiveFunctions;
    }

    public void setPassiveFunctions(List<PassiveFunction> passiveFunctions) {
        this.passiveFunctions = passiveFunctions;
    }

    /**
     * Replaces a null field with "" on first read, so after this call the field itself is no
     * longer null. compareAndSet compares the raw field, where null and "" count as different
     * values.
     */
    public String getUsingServiceId() {
        if (usingServiceId == null) {
            usingServiceId = "";
        }
        return usingServiceId;
    }

    public void setUsingServiceId(String usingServiceId) {
        this.usingServiceId = usingServiceId;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getOneServiceId() {
        return oneServiceId;
    }

    public void setOneServiceId(String oneServiceId) {
        this.oneServiceId = oneServiceId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getConnections() {
        return connections;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAddState() {
        return addState;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }

    /**
     * Returns the top level of the passive tree, meaning entries whose parent id is ROOT. It has
     * the same needSplice side effect as getPassiveFunctionsByParentId.
     */
    public List<PassiveFunction> getRootPassiveFunctionList(boolean needSplice) {
        return getPassiveFunctionsByParentId(ROOT, needSplice);
    }

    /**
     * Filters passive functions by exact parent id. It returns null when the list is null and an
     * empty list when nothing matches. The result is a new list holding the same function objects,
     * and each match has its needSplice flag overwritten with the argument, so the most recent
     * caller's value stays on those shared objects. TextUtils.equals lets a null parentServiceId
     * match functions whose parent id is null.
     */
    public List<PassiveFunction> getPassiveFunctionsByParentId(String parentServiceId, boolean needSplice) {
        if (passiveFunctions == null) {
            return null;
        }

        List<PassiveFunction> temp = new ArrayList<>();
        for (PassiveFunction passiveFunction : passiveFunctions) {
            if (TextUtils.equals(parentServiceId, passiveFunction.getParentServiceId())) {
                passiveFunction.setNeedSplice(needSplice);
                temp.add(passiveFunction);
            }
        }
        return temp;
    }

    /**
     * 获取某个父节点的全部子节点的使用状态，同parentServiceId的节点都是一致的
     *
     * @param parentServiceId 父节点
     * @return 子节点有启用也有禁用时为2，只有启用时为1，否则为0
     */
    public int getParentEnableState(String parentServiceId) {
        // Passing true here also sets needSplice to true on every child examined.
        final List<PassiveFunction> passiveFunctions = getPassiveFunctionsByParentId(parentServiceId, true);
        boolean hasEnable = false;
        boolean hasDisable = false;
        if (passiveFunctions != null) {
            for (PassiveFunction childFunction : passiveFunctions) {
                if (childFunction.getEnableState() == 1) {
                    hasEnable = true;
                }
                if (childFunction.getEnableState() == 0) {
                    hasDisable = true;
                }
                // Stops early once both kinds have been seen, since further children cannot change
                // the answer.
                if (hasEnable && hasDisable) {
                    break;
                }
            }
        }
        // Example: child states 1, 0, 1 set both flags and give 2; states 1, 1 give 1. No children
        // at all, or only states other than 0 and 1, give 0.
        if (hasEnable && hasDisable) {
            return 2;
        } else if (hasEnable) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Matches on id alone, ignoring the parent, and the first match in list order wins. A null or
     * empty serviceId returns null without scanning.
     */
    public PassiveFunction getPassiveFunctionsByServiceId(String serviceId) {
        if (passiveFunctions == null || TextUtils.isEmpty(serviceId)) {
            return null;
        }

        for (PassiveFunction passiveFunction : passiveFunctions) {
            if (TextUtils.equals(serviceId, passiveFunction.getId())) {
                return passiveFunction;
            }
        }
        return null;
    }

    /**
     * 可从被动和主动属性中，获取使用中的属性
     */
    public CommonFunction getFunctionsByServiceId(String serviceId) {
        // Passive functions are added first, so if the same id exists in both lists the passive
        // one is returned. Unlike getPassiveFunctionsByServiceId, a null serviceId is not rejected
        // and matches a function whose id is null.
        final ArrayList<CommonFunction> datas = new ArrayList<>();
        if (!CollectionUtil.isEmpty(passiveFunctions)) {
            datas.addAll(passiveFunctions);
        }
        if (!CollectionUtil.isEmpty(activeFunctions)) {
            datas.addAll(activeFunctions);
        }

        for (CommonFunction function : datas) {
            if (TextUtils.equals(serviceId, function.getId())) {
                return function;
            }
        }
        return null;
    }

    /**
     * Creates the list lazily as an ArrayList and refuses duplicates, as judged by the function's
     * equals. Returns false for null or duplicate input, and the result of add otherwise.
     */
    public boolean addActiveFunction(ActiveFunction cardFunction) {
        if (cardFunction != null) {
            if (activeFunctions == null) {
                activeFunctions = new ArrayList<>();
            }
            if (!activeFunctions.contains(cardFunction)) {
                return activeFunctions.add(cardFunction);
            }
        }
        return false;
    }

    /**
     * Removes the first element equal to the argument. Returns false when either the argument or
     * the list is null, or when nothing matched.
     */
    public boolean removedActiveFunction(ActiveFunction cardFunction) {
        if (cardFunction != null && activeFunctions != null) {
            return activeFunctions.remove(cardFunction);
        }
        return false;
    }

    /**
     * Same rules as addActiveFunction, applied to the passive list.
     */
    public boolean addPassiveFunction(PassiveFunction cardFunction) {
        if (cardFunction != null) {
            if (passiveFunctions == null) {
                passiveFunctions = new ArrayList<>();
            }
            if (!passiveFunctions.contains(cardFunction)) {
                return passiveFunctions.add(cardFunction);
            }
        }
        return false;
    }

    public boolean removedPassiveFunction(PassiveFunction cardFunction) {
        if (cardFunction != null && passiveFunctions != null) {
            return passiveFunctions.remove(cardFunction);
        }
        return false;
    }

    /**
     * Counts active functions for which isRemovePending is true; returns 0 when the list is null.
     */
    public int sizeOfPendingRemoveFunctions() {
        if (activeFunctions == null) {
            return 0;
        }
        int size = 0;
        for (ActiveFunction function : activeFunctions) {
            if (function.isRemovePending()) {
                size++;
            }
        }
        return size;
    }

    public void clearPendingRemoveFunctions() {
        if (activeFunctions == null) {
            return;
        }
        // Walks from the end so that removing index i does not shift the elements still to be
        // visited. For example, with [a, b] both pending, a forward loop would remove a, move b to
        // index 0 and then skip it.
        for (int i = activeFunctions.size() - 1; i >= 0; i--) {
            if (activeFunctions.get(i).isRemovePending()) {
                activeFunctions.remove(i);
            }
        }
    }

    /**
     * Two devices are equal when they share the runtime class, deviceType and id, with null ids
     * equal to each other. Names, states and function lists are ignored, so contains and remove on
     * device collections match by id and type only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseDevice that = (BaseDevice) o;
        return deviceType == that.deviceType && Objects.equals(id, that.id);
    }

    /**
     * Combines the same two fields as equals, so equal devices hash alike. The hash is 31 times
     * the id hash plus deviceType, with a null id counting as 0; for example, a null id with
     * deviceType 3 gives 3.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + deviceType;
        return result;
    }

    // 要考虑到是否修改了基础属性
    public boolean compareAndSet(BaseDevice baseDevice) {
        // Copies each differing field from baseDevice into this object and returns true if at
        // least one differed. That includes whatever super.compareAndSet reports for the inherited
        // fields, which runs first. id, deviceType, isVirtual and usingState are neither compared
        // nor copied. A null argument changes nothing and returns false.
        if (baseDevice == null) {
            return false;
        }
        boolean isChange = super.compareAndSet(baseDevice);
        if (!TextUtils.equals(name, baseDevice.name)) {
            name = baseDevice.name;
            isChange = true;
            VLog.v(TAG, "name changed to " + baseDevice.name);
        }
        if (state != baseDevice.state) {
            state = baseDevice.state;
            isChange = true;
            VLog.v(TAG, "state changed to " + state);
        }
        if (connectState != baseDevice.connectState) {
            connectState = baseDevice.connectState;
            isChange = true;
            VLog.v(TAG, "connectState changed to " + connectState);
        }
        if (!TextUtils.equals(usingServiceId, baseDevice.usingServiceId)) {
            usingServiceId = baseDevice.usingServiceId;
            isChange = true;
            VLog.v(TAG, "usingServiceId changed to " + usingServiceId);
        }
        if (serviceCount != baseDevice.serviceCount) {
            serviceCount = baseDevice.serviceCount;
            isChange = true;
            VLog.v(TAG, "serviceCount changed to " + serviceCount);
        }
        if (!TextUtils.equals(oneServiceId, baseDevice.oneServiceId)) {
            oneServiceId = baseDevice.oneServiceId;
            isChange = true;
            VLog.v(TAG, "oneServiceId changed to " + oneServiceId);
        }
        if (!TextUtils.equals(ext, baseDevice.ext)) {
            ext = baseDevice.ext;
            isChange = true;
            VLog.v(TAG, "ext changed to " + ext);
        }
        if (!TextUtils.equals(manufacturer, baseDevice.manufacturer)) {
            manufacturer = baseDevice.manufacturer;
            isChange = true;
            VLog.v(TAG, "manufacturer changed to " + manufacturer);
        }
        if (!TextUtils.equals(model, baseDevice.model)) {
            model = baseDevice.model;
            isChange = true;
            VLog.v(TAG, "model changed to " + model);
        }
        if (!TextUtils.equals(connections, baseDevice.connections)) {
            connections = baseDevice.connections;
            isChange = true;
            VLog.v(TAG, "connections changed to " + connections);
        }
        // Any non-zero result from CollectionUtil.isFunctionChanged counts as a change. The other
        // device's list is then taken by reference, so afterwards both devices share the same list
        // and function objects.
        if (CollectionUtil.isFunctionChanged(activeFunctions, baseDevice.activeFunctions) != 0) {
            activeFunctions = baseDevice.activeFunctions;
            isChange = true;
            VLog.v(TAG, "activeFunctions changed to " + activeFunctions);
        }
        if (CollectionUtil.isFunctionChanged(passiveFunctions, baseDevice.passiveFunctions) != 0) {
            passiveFunctions = baseDevice.passiveFunctions;
            isChange = true;
            VLog.v(TAG, "passiveFunctions changed to " + passiveFunctions);
        }
        if (addState != baseDevice.addState) {
            addState = baseDevice.addState;
            isChange = true;
            VLog.v(TAG, "addState changed to " + addState);
        }
        return isChange;
    }

    @Override
    public String toString() {
        // Adds a line break after the id when the id is longer than 10 characters.
        final String newLine = id != null && id.length() > 10 ? "\n" : "";
        return "DeviceInfo{" +
                "id='" + id + "'" +
                newLine +
                ", name='" + name + '\'' +
                ", deviceType=" + deviceType +
                ", connectState=" + getConnectStr(connectState) +
                ", isVirtual=" + isVirtual +
                ", usingServiceId='" + usingServiceId + '\'' +
                ", serviceCount=" + serviceCount +
                ", oneServiceId='" + oneServiceId + '\'' +
                "\n" +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", state='" + state + '\'' +
                ", activeFunctions=" + activeFunctions +
                ", passiveFunctions=" + passiveFunctions +
                ", connections=" + connections +
                ", addState=" + addState +
                "} " + super.toString();
    }

    /**
     * Turns a connection code into its constant name followed by the number. For example, 6 gives
     * "CONNECT_STATE_CONNECTED 6", and an unlisted value such as 42 gives "unknow 42".
     */
    public static String getConnectStr(int connect) {
        switch (connect) {
            case CONNECT_STATE_NOT_FOUND:
                return "CONNECT_STATE_NOT_FOUND " + connect;
            case CONNECT_STATE_SEARCHING:
                return "CONNECT_STATE_SEARCHING " + connect;
            case CONNECT_STATE_SEARCH_FAILED:
                return "CONNECT_STATE_SEARCH_FAILED " + connect;
            case CONNECT_STATE_NOT_CONNECTED:
                return "CONNECT_STATE_NOT_CONNECTED " + connect;
            case CONNECT_STATE_CONNECTING:
                return "CONNECT_STATE_CONNECTING " + connect;
            case CONNECT_STATE_CONNECT_FAILED:
                return "CONNECT_STATE_CONNECT_FAILED " + connect;
            case CONNECT_STATE_CONNECTED:
                return "CONNECT_STATE_CONNECTED " + connect;
            case CONNECT_STATE_USING:
                return "CONNECT_STATE_USING " + connect;
            case CONNECT_STATE_CASTING_FAILED:
                return "CONNECT_STATE_CASTING_FAILED " + connect;
            default:
                return "unknow " + connect;
        }
    }
}
