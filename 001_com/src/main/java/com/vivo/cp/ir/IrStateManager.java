/*
 * Wraps one air-conditioner state machine from the IR SDK so callers can persist, restore, query
 * and step the AC state, then transmit the resulting IR pattern. All state lives in the single
 * acManager instance. restoreState loads the IR data and a saved state string, and the change,
 * increase and decrease calls mutate that state. sendIr reads the current pattern and sends it
 * through the platform's ConsumerIrManager. saveState writes the state back to DataStore under a
 * caller-chosen key, so save and restore must use matching keys to round-trip.
 */
package com.vivo.cp.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.hzy.tvmao.KKACManagerV2;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.seldeno.app.data.IrData;
import com.vivo.cp.ir.utils.DataStore;
import com.vivo.cp.ir.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IrStateManager {
    private static final String TAG = "IrStateManager";

    /**
     * Holds the entire AC state; every query and change method below reads or mutates this one
     * instance, which is separate from the one any other IrStateManager object owns.
     */
    private KKACManagerV2 acManager = new KKACManagerV2();

    public void resume() {
        acManager.onResume();
    }

    public void pause() {
        acManager.onPause();
    }

    /**
     * Serializes the manager's current state as a string and stores it under key; being
     * synchronized with restoreState, a save cannot interleave with the initIRData and
     * setACStateV2FromString pair on the same object.
     */
    public synchronized void saveState(String key) {
        VHomeLog.info(TAG, "[saveState] key: " + key);
        String acState = acManager.getACStateV2InString();
        VHomeLog.info(TAG, "[saveState] getACStateV2InString: " + acState);
        DataStore.getInstance().putString(key, acState);
    }

    public String getAcStateString() {
        return acManager.getACStateV2InString();
    }

    public synchronized void restoreState(String key, IrData irData) {
        VHomeLog.info(TAG, "[restoreState] key: " + key);
        // initIRData runs before the stored state is applied, so the state string is applied on
        // top of this remote's IR data.
        acManager.initIRData(irData);
        // With no saved entry for key, DataStore returns the default given here and that value is
        // passed to setACStateV2FromString.
        String state = DataStore.getInstance().getString(key, "");
        acManager.setACStateV2FromString(state);
    }

    public int getPowerState() {
        return acManager.getPowerState();
    }

    public boolean isTempCanControl() {
        return acManager.isTempCanControl();
    }

    public void checkTiming() {
        acManager.timeingCheck();
    }
    public boolean isTimeingCanUse() {
        return acManager.isTimeingCanUse();
    }

    public boolean isTimingBeenSet() {
        return acManager.isTimingBeenSet();
    }

    public long getTimingEndTime(int timingType) {
        return acManager.getTimeingEndTime(timingType);
    }

    public boolean isExpandCanUse(int keyType) {
        return acManager.isExpandCanUse(keyType);
    }

    public boolean isExpandKeyCanClose(int keyType) {
        return acManager.isExpandKeyCanClose(keyType);
    }

    public boolean isMoreTwoStateKey(int keyType) {
        return acManager.isMoreTwoStateKey(keyType);
    }

    public int getExpandKeyState(int keyType) {
        return acManager.getExpandKeyState(keyType);
    }

    /**
     * Sorts the SDK's list in place in ascending order, e.g. [3, 1, 2] becomes [1, 2, 3]; a null
     * result becomes Collections.emptyList(), which is immutable, so callers must not add to the
     * returned list in that case.
     */
    public List<Integer> getExpandKeyAllStates(int keyType) {
        List<Integer> expandKeyStates = acManager.getExpandKeyAllStates(keyType);
        if (expandKeyStates != null) {
            Collections.sort(expandKeyStates);
        }
        return expandKeyStates != null ? expandKeyStates : Collections.emptyList();
    }

    public boolean isWindSpeedCanControl() {
        return acManager.isWindSpeedCanControl();
    }

    public int getCurWindSpeed() {
        return acManager.getCurWindSpeed();
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return acManager.getCurUDDirectType();
    }

    public int getCurUDDirect() {
        return acManager.getCurUDDirect();
    }

    public int getCurTemp() {
        return acManager.getCurTemp();
    }

    public int getCurModelType() {
        return acManager.getCurModelType();
    }

    public void changeExpandKeyState(int keytype) {
        VHomeLog.info(TAG, "[changeExpendKeyState] fid: " + keytype);
        // The state is changed only when the SDK reports the expand key usable; otherwise the call
        // only logs.
        boolean canUse = acManager.isExpandCanUse(keytype);
        VHomeLog.info(TAG, "can use: " + canUse);
        if (canUse) {
            VHomeLog.info(TAG, "expandKeyAllStates: " + acManager.getExpandKeyAllStates(keytype).toString());
            acManager.changeExpandKeyState(keytype);
        }
    }

    public void sendIr(int frequency) {
        VHomeLog.info(TAG, "[sendIr]");
        // The pattern reflects the current state, so any change call must come before sendIr for
        // the new state to be transmitted.
        int[] patternsInArray = acManager.getACIRPatternIntArray();
        try {
            // Frequency is in hertz, as ConsumerIrManager.transmit expects; any exception, such as
            // a missing IR service or a failed transmit, is caught and only logged, so callers get
            // no failure signal.
            ConsumerIrManager ir = (ConsumerIrManager) KookongSDK.getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
            ir.transmit(frequency, patternsInArray);
            if (patternsInArray != null) {
                // Only the length and hash of the pattern are logged, enough to compare two sends
                // without dumping the pulses.
                VHomeLog.info(TAG, "frequency:" + frequency + ", patternsInArray length:" + patternsInArray.length
                        + ", patternsInArray hashcode:" + Arrays.hashCode(patternsInArray));
            }
            VHomeLog.info(TAG, "[sendIr] end");
        } catch (Exception e) {
            VHomeLog.error(TAG, "sendIr fail");
        }
    }

    public void changePowerState() {
        VHomeLog.info(TAG, "[changePowerState]");
        acManager.changePowerState();
    }

    public void decreaseTmp() {
        VHomeLog.info(TAG, "[decreaseTmp]");
        acManager.decreaseTmp();
    }

    public void increaseTmp() {
        VHomeLog.info(TAG, "[increaseTmp]");
        acManager.increaseTmp();
    }

    public void changeACModel() {
        VHomeLog.info(TAG, "[changeACModel]");
        acManager.changeACModel();
    }

    public void changeWindSpeed() {
        VHomeLog.info(TAG, "[changeWindSpeed]");
        acManager.changeWindSpeed();
    }

    public List<Integer> getUDWindDirectList() {
        return acManager.getUDWindDirectList();
    }

    public void changeUDWindDirect(ACStateV2.UDWindDirectKey direct) {
        VHomeLog.info(TAG, "[changeUDWindDirect]");
        acManager.changeUDWindDirect(direct);
    }

    public void operateTiming(int timingState) {
        VHomeLog.info(TAG, "[operateTiming] timingAction:" + timingState);
        acManager.operateTimeing(timingState);
    }

    public int getDisplayTime(int timingState) {
        return acManager.getDisplayTime(timingState);
    }

    public int increaseTime(int timingState) {
        VHomeLog.info(TAG, "[increaseTime] timingAction:" + timingState);
        return acManager.increaseTime(timingState);
    }

    public List<Integer> getTimeRangeList2() {
        // Each link of the chain is checked for null, so a state without a current timing key
        // yields a new, mutable empty list instead of throwing.
        if (acManager != null && acManager.getAcStateV2() != null && acManager.getAcStateV2().getCurTimeKey() != null)  {
            return acManager.getAcStateV2().getCurTimeKey().getTimeRangeList();
        }
        return new ArrayList<>();
    }
}
