/*
 * Root layout that recomputes DeviceInfo2 from its activity through the DisplayManager2 singleton
 * whenever it attaches to a window or its configuration changes, stores the result there, and
 * passes it to the attribute manager. It then sends the same info to the activity and, depth
 * first, to every fragment and child fragment that implements DeviceInfoListener. AndroidX
 * fragments are used for a FragmentActivity and platform fragments otherwise. Finally it asks the
 * attribute manager to update this view. Without attach, the activity and manager are null, so the
 * manager calls and the activity dispatch are skipped.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.vivo.responsivecore.rxuiattrs.impl.ResponseAttrsManager;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;
import com.vivo.rxui.util.LogUtils2;

import java.util.List;

/**
 * 响应式布局类
 */
public class ResponsiveLayout extends FrameLayout {

    public static final String TAG = "ResponsiveLayout";

    public Activity activity;

    public ResponseAttrsManager attrsHandler;

    /**
     * Last hover state seen in a dispatch; configuration changes write it into the newly computed
     * info.
     */
    public HoverState hoverState;

    public ResponsiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the activity used to compute device info and to receive callbacks, and the manager
     * notified on each change; either may be null.
     */
    public void attach(Activity activity, ResponseAttrsManager attrsHandler) {
        this.activity = activity;
        this.attrsHandler = attrsHandler;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils2.logCtrlDebug(TAG, "onAttachedToWindow ");

        DisplayManager2 displayManager = DisplayManager2.getInstance();
        DeviceInfo2 deviceInfo = displayManager.computeDeviceInfo(activity);
        displayManager.updateDeviceInfo(deviceInfo);
        DisplayManager2.getInstance().updateDeviceInfo(deviceInfo);
        if (attrsHandler != null) {
            attrsHandler.onDeviceInfoChanged(deviceInfo);
        }
        onDisplayChanged(deviceInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayManager2 displayManager = DisplayManager2.getInstance();
        DeviceInfo2 deviceInfo = displayManager.computeDeviceInfo(activity);
        displayManager.updateDeviceInfo(deviceInfo);
        // Unlike the attach path, the hover state remembered from the previous dispatch is written
        // into the new info before it is stored and dispatched.
        deviceInfo.setHoverState(hoverState);
        DisplayManager2.getInstance().updateDeviceInfo(deviceInfo);
        if (attrsHandler != null) {
            attrsHandler.onDeviceInfoChanged(deviceInfo);
        }
        onDisplayChanged(deviceInfo);
    }

    /**
     * The fragment is notified before the isAdded check, so a fragment that is not added still
     * receives the change, but its child fragments are not visited. The traversal notifies a
     * parent first, then each child depth first.
     */
    public final void dispatchFragmentDisplayChanged(Fragment fragment, DeviceInfo2 deviceInfo) {
        if (fragment instanceof DeviceInfoListener) {
            ((DeviceInfoListener) fragment).onDeviceInfoChanged(deviceInfo);
        }

        if (!fragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        // Platform FragmentManager.getFragments exists only from API 26 (O), so child fragments
        // are not reached on older releases.
        if (fragmentManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment f : fragmentList) {
                    dispatchFragmentDisplayChanged(f, deviceInfo);
                }
            }
        }
    }

    /**
     * Same traversal as the platform version but for AndroidX fragments, with no API level check.
     */
    public final void dispatchSupportFragmentDisplayChanged(androidx.fragment.app.Fragment fragment,
            DeviceInfo2 deviceInfo) {
        if (fragment instanceof DeviceInfoListener) {
            ((DeviceInfoListener) fragment).onDeviceInfoChanged(deviceInfo);
        }

        if (!fragment.isAdded()) {
            return;
        }

        androidx.fragment.app.FragmentManager fm = fragment.getChildFragmentManager();
        if (fm != null) {
            List<androidx.fragment.app.Fragment> fragmentList = fm.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (androidx.fragment.app.Fragment f : fragmentList) {
                    dispatchSupportFragmentDisplayChanged(f, deviceInfo);
                }
            }
        }
    }

    /**
     * Always asks the attribute manager to update this view as well.
     */
    public void onDisplayChanged(DeviceInfo2 deviceInfo) {
        dispatchDisplayChanged(deviceInfo, true);
    }

    /**
     * viewAttr controls only the final attrsHandler.onDisplayChanged call; the activity and
     * fragments are notified either way. A null info is logged and nothing is dispatched.
     */
    public void dispatchDisplayChanged(DeviceInfo2 deviceInfo, boolean viewAttr) {
        if (deviceInfo == null) {
            LogUtils2.warnLog(TAG, "onDisplayChanged deviceInfo is null!");
            return;
        }

        // Remembers the hover state so the next configuration change can carry it over.
        if (hoverState != deviceInfo.getHoverState()) {
            hoverState = deviceInfo.getHoverState();
            LogUtils2.logCtrlDebug(TAG, "onDisplayChanged hoverState : " + hoverState);
        }

        if (activity != null) {
            if (activity instanceof DeviceInfoListener) {
                ((DeviceInfoListener) activity).onDeviceInfoChanged(deviceInfo);
            }

            boolean isDispatched = false;
            try {
                if (activity instanceof FragmentActivity) {
                    // Set before the manager is touched, so even if the AndroidX dispatch throws,
                    // the platform fragments below are not dispatched as well; the throwable is
                    // only logged.
                    isDispatched = true;
                    androidx.fragment.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                    if (fm != null) {
                        List<androidx.fragment.app.Fragment> fragmentList = fm.getFragments();
                        if (fragmentList != null && fragmentList.size() > 0) {
                            for (androidx.fragment.app.Fragment f : fragmentList) {
                                if (f == null) {
                                    continue;
                                }

                                dispatchSupportFragmentDisplayChanged(f, deviceInfo);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils2.debugLog(TAG, "onDisplayChanged e : " + e);
            } finally {
                // 非 FragmentActivity 时分发给系统 Fragment
                if (!isDispatched) {
                    FragmentManager fm = activity.getFragmentManager();
                    if (fm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<Fragment> fragmentList = fm.getFragments();
                        if (fragmentList != null && fragmentList.size() > 0) {
                            for (Fragment f : fragmentList) {
                                if (f == null) {
                                    continue;
                                }

                                dispatchFragmentDisplayChanged(f, deviceInfo);
                            }
                        }
                    }
                }
            }
        }

        // Runs after the activity and all fragments have been notified.
        if (attrsHandler != null && viewAttr) {
            attrsHandler.onDisplayChanged(this, deviceInfo);
        }
    }
}
