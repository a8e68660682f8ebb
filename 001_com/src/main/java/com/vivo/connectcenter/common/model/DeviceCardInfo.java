/*
 * Card model for one device that layers display state over BaseDevice, plus a list of pending
 * switch requests. The display state covers connect texts, loading text, action code, state
 * functions and layout flags. compareAndSet merges a newer snapshot field by field and reports
 * whether anything differed. getParentEnableState folds the enable states of a parent service's
 * passive functions into one code. The switch helpers all work on one shared list: requestSwitch
 * records a request, setSwitchEnabled marks one enabled, checkRequestSwitch tells whether all are
 * enabled, and resetSwitch empties it.
 */
package com.vivo.connectcenter.common.model;

import android.text.TextUtils;

import com.vivo.connectcenter.common.bean.ActiveFunction;
import com.vivo.connectcenter.common.bean.BaseDevice;
import com.vivo.connectcenter.common.bean.PassiveFunction;
import com.vivo.connectcenter.common.bean.SwitchStateInfo;
import com.vivo.connectcenter.common.utils.CollectionUtil;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceCardInfo extends BaseDevice  {

    private static final String TAG = "DeviceInfo";

    /**
     * Stored earlier values that isStateNoChanged and isConnectStateNoChanged compare with
     * BaseDevice's current ones.
     */
    private int lastState;
    private int lastConnectState;
    private String connectStateString;
    private String connectStateExplain;

    private String loadingText;
    private int actionCode;
    private String usingServiceName;

    private List<ActiveFunction> stateFunctions;
    private String buttonAction;
    private String stateAction;

    /**
     * Defaults to 0, which none of the four isItem checks matches. setDeviceInfo copies it, but
     * compareAndSet never compares it.
     */
    private int itemChangeType = 0;

    private boolean showCustomLoadingLayout;

    private boolean showInnerNotConnectedLayout;

    /**
     * Not copied by setDeviceInfo, not compared by compareAndSet and not printed by toString.
     */
    private boolean dontMeasure;

    // 开关状态信息
    private transient List<SwitchStateInfo> requestOpenSwitchInfoList = new ArrayList<>();

    public DeviceCardInfo() {
    }

    /**
     * Takes only the BaseDevice part of source; every card field keeps its default.
     */
    public DeviceCardInfo(BaseDevice source) {
        super(source);
    }

    /**
     * Java requires super(source) to run first, so a null source reaches BaseDevice's constructor
     * before this check returns.
     */
    public DeviceCardInfo(DeviceCardInfo source) {
        super(source);
        if (source == null) {
            return;
        }
        setDeviceInfo(source);
    }

    /**
     * Overwrites every card field except dontMeasure and the switch request list with source's
     * values. Source must not be null, since the first field read would throw
     * NullPointerException. stateFunctions becomes the same list object as source's, so later
     * edits to that list show in both cards.
     */
    public void setDeviceInfo(DeviceCardInfo source) {
        this.lastConnectState = source.lastConnectState;
        this.connectStateString = source.connectStateString;
        this.connectStateExplain = source.connectStateExplain;
        this.loadingText = source.loadingText;
        this.actionCode = source.actionCode;
        this.itemChangeType = source.itemChangeType;
        this.stateFunctions = source.stateFunctions;
        this.usingServiceName = source.usingServiceName;
        this.buttonAction = source.buttonAction;
        this.stateAction = source.stateAction;
        this.lastState = source.lastState;
        this.showCustomLoadingLayout = source.showCustomLoadingLayout;
        this.showInnerNotConnectedLayout = source.showInnerNotConnectedLayout;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public int getLastState() {
        return lastState;
    }

    public void setLastConnectState(int connectState) {
        this.lastConnectState = connectState;
    }

    public int getLastConnectState() {
        return lastConnectState;
    }

    public String getConnectStateString() {
        return connectStateString;
    }

    public void setConnectStateString(String connectStateString) {
        this.connectStateString = connectStateString;
    }

    public String getConnectStateExplain() {
        return connectStateExplain;
    }

    public void setConnectStateExplain(String connectStateExplain) {
        this.connectStateExplain = connectStateExplain;
    }

    public List<ActiveFunction> getStateFunctions() {
        return stateFunctions;
    }

    public void setStateFunctions(List<ActiveFunction> stateFunctions) {
        this.stateFunctions = stateFunctions;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getUsingServiceName() {
        return usingServiceName;
    }

    public void setUsingServiceName(String usingServiceName) {
        this.usingServiceName = usingServiceName;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getStateAction() {
        return stateAction;
    }

    public void setStateAction(String stateAction) {
        this.stateAction = stateAction;
    }

    public boolean isDontMeasure() {
        return dontMeasure;
    }

    public void setDontMeasure(boolean dontMeasure) {
        this.dontMeasure = dontMeasure;
    }

    public boolean isShowCustomLoadingLayout() {
        return showCustomLoadingLayout;
    }

    public void setShowCustomLoadingLayout(boolean showCustomLoadingLayout) {
        this.showCustomLoadingLayout = showCustomLoadingLayout;
    }

    public boolean isShowInnerNotConnectedLayout() {
        return showInnerNotConnectedLayout;
    }

    public void setShowInnerNotConnectedLayout(boolean showInnerNotConnectedLayout) {
        this.showInnerNotConnectedLayout = showInnerNotConnectedLayout;
    }

    public int getItemChangeType() {
        return itemChangeType;
    }

    public void setItemChangeType(int itemChangeType) {
        this.itemChangeType = itemChangeType;
    }

    /**
     * These four checks read itemChangeType codes 1 to 4; any other value, including the default
     * 0, makes all four false.
     */
    public boolean isItemInsert() {
        return itemChangeType == 1;
    }

    public boolean isItemUpdate() {
        return itemChangeType == 2;
    }

    public boolean isItemDelete() {
        return itemChangeType == 3;
    }

    public boolean isItemUpdateAll() {
        return itemChangeType == 4;
    }

    /**
     * 获取传入 parentServiceId 对应的所有子功能打开状态
     */
    @Override
    public int getParentEnableState(String parentServiceId) {
        // Combines the enable states of the passive functions under parentServiceId. It returns 2
        // when one is 1 and another is 0, returns 1 when some are 1 and none are 0, and returns 0
        // otherwise. Values other than 0 and 1 are ignored.
        List<PassiveFunction> functionInfoList = getPassiveFunctionsByParentId(parentServiceId, true);
        boolean hasEnable = false;
        boolean hasDisable = false;
        if (functionInfoList != null) {
            for (PassiveFunction passiveFuncInfo : functionInfoList) {
                if (passiveFuncInfo.getEnableState() == 1) {
                    hasEnable = true;
                }
                if (passiveFuncInfo.getEnableState() == 0) {
                    hasDisable = true;
                }
                // The loop stops as soon as both kinds are seen, because the result can then only
                // be 2.
                if (hasEnable && hasDisable) {
                    break;
                }
            }
        }
        // For states [1, 0, 1], the first entry sets hasEnable and the second sets hasDisable, so
        // the loop breaks and 2 is returned. For [1, 5] the result is 1, and a null or empty list
        // gives 0.
        if (hasEnable && hasDisable) {
            return 2;
        } else if (hasEnable) {
            return 1;
        }
        return 0;
    }

    /***
     *  compare item data
     *
     * @param async item info
     * @return true if item data is changed
     */
    @Override
    public boolean compareAndSet(BaseDevice async) {
        // A null or non-DeviceCardInfo argument returns false and nothing is updated.
        if (!(async instanceof DeviceCardInfo)) {
            return false;
        }
        DeviceCardInfo deviceInfo = (DeviceCardInfo) async;

        // changed starts from BaseDevice's own comparison. Every check below runs with no early
        // exit, so each differing field is copied from deviceInfo and logged even when changed is
        // already true. itemChangeType, dontMeasure and the switch request list are left
        // untouched.
        boolean changed = super.compareAndSet(deviceInfo);
        if (this.lastState != deviceInfo.lastState) {
            this.lastState = deviceInfo.lastState;
            VLog.v(TAG, "lastState changed to " + this.lastState);
            changed = true;
        }
        if (this.lastConnectState != deviceInfo.lastConnectState) {
            this.lastConnectState = deviceInfo.lastConnectState;
            VLog.v(TAG, "lastConnectState changed to " + this.lastConnectState);
            changed = true;
        }
        if (!TextUtils.equals(this.connectStateString, deviceInfo.connectStateString)) {
            this.connectStateString = deviceInfo.connectStateString;
            VLog.v(TAG, "connectStateString changed to " + this.connectStateString);
            changed = true;
        }
        if (!TextUtils.equals(this.connectStateExplain, deviceInfo.connectStateExplain)) {
            this.connectStateExplain = deviceInfo.connectStateExplain;
            VLog.v(TAG, "connectStateExplain changed to " + this.connectStateExplain);
            changed = true;
        }
        if (!TextUtils.equals(this.loadingText, deviceInfo.loadingText)) {
            this.loadingText = deviceInfo.loadingText;
            VLog.v(TAG, "loadingText changed to " + this.loadingText);
            changed = true;
        }
        if (this.actionCode != deviceInfo.actionCode) {
            this.actionCode = deviceInfo.actionCode;
            VLog.v(TAG, "actionCode changed to " + this.getActionCode());
            changed = true;
        }
        if (!TextUtils.equals(this.usingServiceName, deviceInfo.usingServiceName)) {
            this.usingServiceName = deviceInfo.usingServiceName;
            VLog.v(TAG, "usingServiceName changed to " + this.usingServiceName);
            changed = true;
        }

        // Any non-zero result from CollectionUtil.isFunctionChanged counts as a change. The list
        // reference is then taken from deviceInfo rather than copied.
        int functionAsyncEnd = CollectionUtil.isFunctionChanged(this.stateFunctions, deviceInfo.stateFunctions);
        if (functionAsyncEnd != 0) {
            this.stateFunctions = deviceInfo.stateFunctions;
            VLog.v(TAG, "stateFunctions changed to " + this.stateFunctions);
            changed = true;
        }
        if (!TextUtils.equals(this.buttonAction, deviceInfo.buttonAction)) {
            this.buttonAction = deviceInfo.buttonAction;
            VLog.v(TAG, "button action changed to " + this.buttonAction);
            changed = true;
        }
        if (!TextUtils.equals(this.stateAction, deviceInfo.stateAction)) {
            this.stateAction = deviceInfo.stateAction;
            VLog.v(TAG, "stateAction changed to " + this.stateAction);
            changed = true;
        }
        if (this.showCustomLoadingLayout != deviceInfo.showCustomLoadingLayout) {
            this.showCustomLoadingLayout = deviceInfo.showCustomLoadingLayout;
            VLog.v(TAG, "showCustomLoadingLayout changed to " + this.showCustomLoadingLayout);
            changed = true;
        }

        if (this.showInnerNotConnectedLayout != deviceInfo.showInnerNotConnectedLayout) {
            this.showInnerNotConnectedLayout = deviceInfo.showInnerNotConnectedLayout;
            VLog.v(TAG, "showInnerNotConnectedLayout changed to " + this.showInnerNotConnectedLayout);
            changed = true;
        }

        return changed;
    }

    /**
     * Returns the live list, so a caller's edits affect this card. The field is transient, so
     * serialization that honours that keyword leaves it out.
     */
    public List<SwitchStateInfo> getRequestOpenSwitchInfoList() {
        return requestOpenSwitchInfoList;
    }

    /**
     * The new entry is built with false as its last argument. If the list already holds an entry
     * equal to it by SwitchStateInfo.equals, that entry is replaced in place, so nothing is
     * duplicated and the list order is kept. Otherwise the entry is appended.
     */
    public void requestSwitch(String serviceId, String name) {
        SwitchStateInfo info = new SwitchStateInfo(serviceId, name, false);
        int index = requestOpenSwitchInfoList.indexOf(info);
        if (index >= 0) {
            requestOpenSwitchInfoList.set(index, info);
        } else {
            requestOpenSwitchInfoList.add(info);
        }
    }

    /**
     * Marks only the first entry whose id matches, using TextUtils.equals, so two nulls match. An
     * id with no match changes nothing.
     */
    public void setSwitchEnabled(String id) {
        for (int i = 0; i < requestOpenSwitchInfoList.size(); i++) {
            SwitchStateInfo state = requestOpenSwitchInfoList.get(i);
            if (TextUtils.equals(id, state.getId())) {
                state.setEnableState(true);
                break;
            }
        }
    }

    /**
     * True only when every recorded entry is enabled; an empty list also gives true.
     */
    public boolean checkRequestSwitch() {
        for (SwitchStateInfo item : requestOpenSwitchInfoList) {
            if (!item.isEnableState()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new list of the enabled entries' names in request order. With none enabled the
     * result is empty, never null.
     */
    public List<String> getAllRequestEnabledSwitchNames() {
        List<String> nameList = new ArrayList<>();
        for (SwitchStateInfo info : requestOpenSwitchInfoList) {
            if (info.isEnableState()) {
                nameList.add(info.getName());
            }
        }
        return nameList;
    }

    /**
     * Drops every switch request, enabled or not.
     */
    public void resetSwitch() {
        requestOpenSwitchInfoList.clear();
    }

    /**
     * Compares BaseDevice's current connect state with the value last stored through
     * setLastConnectState, setDeviceInfo or compareAndSet.
     */
    public boolean isConnectStateNoChanged() {
        return getConnectState() == lastConnectState;
    }

    public boolean isStateNoChanged() {
        return getState() == lastState;
    }

    @Override
    public String toString() {
        // lastConnectState is shown through BaseDevice's getConnectStr; dontMeasure and the switch
        // requests are left out.
        return "DeviceInfo{" +
                ", lastState=" + lastState +
                ", lastConnectState=" + getConnectStr(lastConnectState) +
                ", connectStateString='" + connectStateString + '\'' +
                "\n, connectStateExplain='" + connectStateExplain + '\'' +
                "\n, loadingText='" + loadingText + '\'' +
                ", actionCode=" + actionCode +
                ", usingServiceName='" + usingServiceName + '\'' +
                ", stateFunctions=" + stateFunctions +
                ", buttonAction=" + buttonAction +
                ", stateAction=" + stateAction +
                ", itemChangeType=" + itemChangeType +
                ", showCustomLoadingLayout=" + showCustomLoadingLayout +
                ", showInnerNotConnectedLayout=" + showInnerNotConnectedLayout +
                "} " + super.toString();
    }
}
