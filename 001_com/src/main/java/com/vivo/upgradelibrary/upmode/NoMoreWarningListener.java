package com.vivo.upgradelibrary.upmode;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;

/**
 * The dialog's "don't remind me" box: checked, the shown number of days is ignored from now
 * (UpgradeModeNormal.checkIgnoredDays reads it); unchecked, the ignore period is dropped.
 */
final class NoMoreWarningListener implements CompoundButton.OnCheckedChangeListener {
    final VivoUpgradeActivityDialog dialog;

    NoMoreWarningListener(VivoUpgradeActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsEditor prefs = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
        if (isChecked) {
            prefs.put("vivo_upgrade_pref_normal_mode_ignore_by_days", dialog.noticeDays);
            prefs.put("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
            LogPrinter.print("VivoUpgradeActivityDialog", "onCheckedChanged", dialog.noticeDays);
        } else {
            prefs.put("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
            prefs.put("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
        }
    }
}
