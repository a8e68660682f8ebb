/*
 * Decides from a device's type and responsive state whether a split layout applies, and which
 * ratio to use for it. bindHost stores the host's StrategyParams and returns this object as the
 * checker. matches and computeOffset both read the stored params and return false or 1.0f when the
 * params or the device info are null, so bindHost must run first.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.rxuiattrs.api.ResponseChecker;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.splitview.api.SplitAttributes;

public class SplitStrategy implements SplitAttributes {
    /**
     * Set only through initByStrategyParams; null makes matches return false and computeOffset
     * return 1.0f.
     */
    public StrategyParams strategyParams;

    @Override
    public ResponseChecker bindHost(StrategyParams hostAttribute) {
        return initByStrategyParams(hostAttribute);
    }

    @Override
    public boolean matches(DeviceInfo2 deviceInfo) {
        // The isVisible flag is consulted only for tablets: a tablet with isVisible false, like
        // any other type, falls through to the last branch. For foldable_unfold the params flags
        // are ignored.
        if (deviceInfo != null && strategyParams != null) {
            LogUtils2.logCtrlDebug("SplitStrategy", "checkResponse getDeviceState :" + deviceInfo.getResponsiveState() + ", deviceType :" + deviceInfo.getDeviceType());
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int deviceState = deviceInfo.getResponsiveState();
                if (deviceState == 1
                        || deviceState == 2
                        || deviceState == 4
                        || deviceState == 8
                        || deviceState == 240
                        || deviceState == 15
                        || deviceState == 16) {
                    return true;
                }
            } else if (strategyParams.isVisible()
                    && TextUtils.equals(deviceInfo.getDeviceType(), "tablet")) {
                int deviceState = deviceInfo.getResponsiveState();
                // The tablet set equals the foldable set plus state 32.
                if (deviceState == 1
                        || deviceState == 2
                        || deviceState == 4
                        || deviceState == 8
                        || deviceState == 32
                        || deviceState == 240
                        || deviceState == 15
                        || deviceState == 16) {
                    return true;
                }
            } else {
                // Reached by every type other than foldable_unfold, and by tablets when isVisible
                // is false; true only for states 16, 32 or 240 with a fixed width, so a tablet
                // with isVisible false, state 32 and fixed width matches.
                int deviceState = deviceInfo.getResponsiveState();
                if ((deviceState == 16
                        || deviceState == 32
                        || deviceState == 240)
                        && strategyParams.isFixedWidth()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public float computeOffset(DeviceInfo2 deviceInfo) {
        // Unlike matches, the tablet branch here ignores isVisible, and every other device type
        // gets 1.0f. States 1, 2, 4, 8 and 15 (plus 32 on tablets) take the width ratio, 240 and
        // 16 the height ratio; a foldable in state 32 gets 1.0f.
        if (deviceInfo != null && strategyParams != null) {
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int deviceState = deviceInfo.getResponsiveState();
                if (deviceState == 1
                        || deviceState == 2
                        || deviceState == 4
                        || deviceState == 8) {
                    return strategyParams.getRatioWidth();
                } else if (deviceState == 240) {
                    return strategyParams.getRatioHeight();
                } else if (deviceState == 15) {
                    return strategyParams.getRatioWidth();
                } else if (deviceState == 16) {
                    return strategyParams.getRatioHeight();
                } else {
                    return 1.0f;
                }
            } else if (TextUtils.equals(deviceInfo.getDeviceType(), "tablet")) {
                int deviceState = deviceInfo.getResponsiveState();
                if (deviceState == 1
                        || deviceState == 2
                        || deviceState == 4
                        || deviceState == 8
                        || deviceState == 32) {
                    return strategyParams.getRatioWidth();
                } else if (deviceState == 240) {
                    return strategyParams.getRatioHeight();
                } else if (deviceState == 15) {
                    return strategyParams.getRatioWidth();
                } else if (deviceState == 16) {
                    return strategyParams.getRatioHeight();
                } else {
                    return 1.0f;
                }
            }
        }
        return 1.0f;
    }

    /**
     * Replaces any earlier params and returns this object, which serves as the ResponseChecker
     * that bindHost hands back.
     */
    public SplitAttributes initByStrategyParams(StrategyParams hostAttribute) {
        LogUtils2.logCtrlDebug("SplitStrategy", "initByStrategyParams strategyParams :" + hostAttribute);
        strategyParams = hostAttribute;
        return this;
    }
}
