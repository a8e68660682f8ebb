/*
 * Callbacks for a reset, per-key check changes and dismissal.
 */
package com.torviria.widget.privacycompliance;

public interface PrivacyStateListener {
    void onReset();

    void onCheckStateChanged(String key, boolean isChecked);

    void onDismissed();
}
