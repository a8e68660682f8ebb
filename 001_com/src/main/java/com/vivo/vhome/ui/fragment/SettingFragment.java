/*
 * Builds the settings screen from R.xml.pref_setting and binds three switches (home operation,
 * haptic feedback and push) to their stored state. onCreatePreferences inflates the XML,
 * initPreferences finds the switches and registers this fragment as their change listener, and
 * updatePreferenceStates sets each switch from OperationManager, HapticFeedbackHelper and
 * PushManager2. onPreferenceChange saves the new value through the matching helper, reports it
 * with a per-switch code and always accepts the change. The home switch also posts RxBus event
 * 4148, and the push switch turns push on or off on a worker thread.
 */
package com.vivo.vhome.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushManager;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.push.PushManager2;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 设置界面Fragment
 */
public class SettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
    /**
     * 智能首页开关控件
     */
    private SwitchPreference homeOperationPref;
    /**
     * 触感反馈开关控件
     */
    private SwitchPreference hapticFeedbackPref;

    /**
     * VPush开关控件
     */
    private SwitchPreference pushPref;

    /**
     * 本地存储对象
     */
    private SharedPreferences sharedPreferences = null;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_setting, rootKey);

        // Order matters: the switch fields are null until initPreferences runs, and
        // updatePreferenceStates uses them without null checks.
        initPreferences();
        updatePreferenceStates();
    }

    /**
     * 初始化设置控件
     */
    private void initPreferences() {
        //获取本地配置存储对象
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // 智能首页开关设置
        homeOperationPref = (SwitchPreference) findPreference("home_operation");
        if (null != homeOperationPref) {
            homeOperationPref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
        }

        // 触感反馈开关设置
        hapticFeedbackPref = (SwitchPreference) findPreference("haptic_feedback");
        if (null != hapticFeedbackPref) {
            hapticFeedbackPref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
        }

        // 消息推送开关设置
        pushPref = (SwitchPreference) findPreference("push");
        if (null != pushPref) {
            pushPref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
        }

        // 非vivo设备不显示部分功能
        if (!OsUtils2.isVivoDevice()) {
            // The two switches are hidden rather than removed, so updatePreferenceStates still
            // sets their checked state.
            homeOperationPref.setVisible(false);
            pushPref.setVisible(false);
        }
    }

    /**
     * 更新设置控件的选中状态
     */
    private void updatePreferenceStates() {
        // Each switch shows the value held by its helper, read fresh each time the preferences are
        // created.
        homeOperationPref.setChecked(OperationManager.isOperationEnabled());
        hapticFeedbackPref.setChecked(HapticFeedbackHelper.isHapticEnabled());
        pushPref.setChecked(PushManager2.getPushEnabled());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves the preference's default click handling in place.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Keys match those found in initPreferences; any other key falls through, and the change
        // is still accepted by the return below.
        switch (preference.getKey()) {
            // 智能首页
            case "home_operation":
                OperationManager.setOperationEnabled((boolean) newValue);
                DataReportHelper.reportSettingSwitch((boolean) newValue, "1");
                // 发送修改事件，通知更新首页
                RxBus.getInstance().post(new NormalEvent(4148));
                break;
            // 触感反馈
            case "haptic_feedback":
                HapticFeedbackHelper.setHapticEnabled((boolean) newValue);
                DataReportHelper.reportSettingSwitch((boolean) newValue, "2");
                break;
            // 消息推送
            case "push":
                // The report goes out before the request, and PushManager2's stored flag only
                // changes later when the push service reports state 0, while the switch shows the
                // new value at once.
                DataReportHelper.reportSettingSwitch((boolean) newValue, "3");
                setPushEnabled((boolean) newValue);
                break;
        }
        return true;
    }

    private void setPushEnabled(final boolean enabled) {
        VHomeLog.logInfo("SettingFragment", "switchVPush " + enabled);
        // The push call runs on HeavyWorkerThread, so this callback returns without waiting; a
        // non-zero state leaves the stored flag unchanged.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    PushManager.getInstance(AppContextHolder.appContext).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {
                            VHomeLog.logDebug("SettingFragment", "[turnOnVPush] i = " + i);
                            if (i == 0) {
                                PushManager2.setPushEnabled(true);
                            }
                        }
                    });
                } else {
                    PushManager.getInstance(AppContextHolder.appContext).turnOffPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {
                            VHomeLog.logDebug("SettingFragment", "[turnOffPush] i = " + i);
                            if (i == 0) {
                                PushManager2.setPushEnabled(false);
                            }
                        }
                    });
                }
            }
        });
    }
}
