/*
 * Saves the user's ignore choice from a dialog checkbox into the vivo_upgrade_prefs store.
 * Checking the box stores the dialog's mNoticeDays and the current time as the ignore start.
 * Unchecking it writes -1 for the day count and records the current time as the latest used time.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;

final class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The dialog.
     */
    final VivoUpgradeActivityDialog dialog;

    /**
     * Instantiates a new ignore check listener.
     *
     * @param dialog
     *            the dialog
     */
    IgnoreCheckListener(final VivoUpgradeActivityDialog dialog) {

        super();
        // Keeps the dialog itself, so each toggle reads its mNoticeDays value at that moment.
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").put(
                    "vivo_upgrade_pref_normal_mode_ignore_by_days", this.dialog.mNoticeDays);
            SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").put(
                    "vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
            Logger.log("VivoUpgradeActivityDialog", "onCheckedChanged", this.dialog.mNoticeDays, System.currentTimeMillis());
        } else {
            // -1 overwrites any stored day count; this branch does not remove the earlier ignore
            // start time.
            SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").put(
                    "vivo_upgrade_pref_normal_mode_ignore_by_days", -1);

            SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").put(
                    "vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
        }
    }

}
