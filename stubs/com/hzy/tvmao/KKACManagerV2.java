package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.seldeno.app.data.IrData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IR code library's air-conditioner engine (closed; it builds the IR code of a
 * whole AC state). This one keeps power (0 on, 1 off), mode, temperature (16-30), wind speed and
 * the up-down wind, and sends the IR code of the remote's key for the last function changed
 * (1 power, 2 mode, 3/4 temperature, 5 wind speed, 6 swing, others expand keys).
 */
public class KKACManagerV2 {
    private static final int MIN_TEMP = 16;
    private static final int MAX_TEMP = 30;

    private final ACStateV2 acState = new ACStateV2();
    private IrData irData;
    private int power = 1;
    private int mode;
    private int temp = 26;
    private int windSpeed;
    private int udDirect;
    private int lastFid = 1;

    public void onResume() {
    }

    public void onPause() {
    }

    public void initIRData(IrData data) {
        irData = data;
    }

    public String getACStateV2InString() {
        return power + "," + mode + "," + temp + "," + windSpeed + "," + udDirect;
    }

    public void setACStateV2FromString(String state) {
        if (state == null) {
            return;
        }
        String[] parts = state.split(",");
        if (parts.length == 5) {
            try {
                power = Integer.parseInt(parts[0]);
                mode = Integer.parseInt(parts[1]);
                temp = Integer.parseInt(parts[2]);
                windSpeed = Integer.parseInt(parts[3]);
                udDirect = Integer.parseInt(parts[4]);
            } catch (NumberFormatException e) {
                // an unreadable state leaves the current one
            }
        }
    }

    public ACStateV2 getAcStateV2() {
        return acState;
    }

    public int getPowerState() {
        return power;
    }

    public void changePowerState() {
        power = power == 0 ? 1 : 0;
        lastFid = 1;
    }

    public int getCurModelType() {
        return mode;
    }

    public void changeACModel() {
        mode = (mode + 1) % 5;
        lastFid = 2;
    }

    public boolean isTempCanControl() {
        return power == 0;
    }

    public int getCurTemp() {
        return temp;
    }

    public int getMaxTemp() {
        return MAX_TEMP;
    }

    public int getMinTemp() {
        return MIN_TEMP;
    }

    public void increaseTmp() {
        if (temp < MAX_TEMP) {
            temp++;
        }
        lastFid = 3;
    }

    public void decreaseTmp() {
        if (temp > MIN_TEMP) {
            temp--;
        }
        lastFid = 4;
    }

    public boolean isWindSpeedCanControl() {
        return power == 0;
    }

    public int getCurWindSpeed() {
        return windSpeed;
    }

    public void changeWindSpeed() {
        windSpeed = (windSpeed + 1) % 4;
        lastFid = 5;
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return hasKey(6) ? ACStateV2.UDWindDirectType.UDDIRECT_ONLY_SWING : ACStateV2.UDWindDirectType.UDDIRECT_NONE;
    }

    public int getCurUDDirect() {
        return udDirect;
    }

    public List<Integer> getUDWindDirectList() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        return list;
    }

    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        udDirect = udDirect == 0 ? 1 : 0;
        lastFid = 6;
    }

    public boolean isExpandCanUse(int fid) {
        return power == 0 && hasKey(fid);
    }

    public boolean isExpandKeyCanClose(int fid) {
        return true;
    }

    public boolean isMoreTwoStateKey(int fid) {
        return false;
    }

    public int getExpandKeyState(int fid) {
        return 0;
    }

    public List<Integer> getExpandKeyAllStates(int fid) {
        List<Integer> states = new ArrayList<>();
        states.add(0);
        states.add(1);
        return states;
    }

    public void changeExpandKeyState(int fid) {
        lastFid = fid;
    }

    public void timeingCheck() {
    }

    public boolean isTimeingCanUse() {
        return false;
    }

    public boolean isTimingBeenSet() {
        return false;
    }

    public long getTimeingEndTime(int timingType) {
        return 0;
    }

    public void operateTimeing(int timingState) {
    }

    public int getDisplayTime(int timingState) {
        return 0;
    }

    public int increaseTime(int timingState) {
        return 0;
    }

    /**
     * The pulse of the remote's key for the last function changed, or null when it has none.
     */
    public int[] getACIRPatternIntArray() {
        IrData.IrKey key = findKey(lastFid);
        if (key == null || key.pulse == null || key.pulse.isEmpty()) {
            return null;
        }
        String[] parts = key.pulse.split(",");
        int[] pattern = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Integer.parseInt(parts[i].trim());
        }
        return pattern;
    }

    private boolean hasKey(int fid) {
        return findKey(fid) != null;
    }

    private IrData.IrKey findKey(int fid) {
        if (irData == null || irData.keys == null) {
            return null;
        }
        for (IrData.IrKey key : irData.keys) {
            if (key.fid == fid) {
                return key;
            }
        }
        return null;
    }
}
