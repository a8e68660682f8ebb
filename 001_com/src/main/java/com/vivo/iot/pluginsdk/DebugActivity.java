/*
 * Debug screen that, at every start, asks the user for any collected permission not yet granted.
 * Names must be added through addPermission before onStart to be asked for on that start, and Back
 * simply finishes the activity.
 */
package com.vivo.iot.pluginsdk;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

public class DebugActivity extends Activity {
    static final int REQ_CODE_PERM = 1234213;
    String[] permissions = new String[0];

    /**
     * Null or empty names are ignored, but duplicates are appended again, so each call grows the
     * array by one: two names plus a third gives length three.
     */
    protected void addPermission(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Locks on the activity so two adds running at once cannot copy the same old array and
        // drop a name.
        synchronized (this) {
            String[] expanded = new String[this.permissions.length + 1];
            String[] previous = this.permissions;
            this.permissions = new String[expanded.length];
            for (int i = 0; i < previous.length; i++) {
                this.permissions[i] = previous[i];
            }
            this.permissions[expanded.length - 1] = str;
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        initPermission();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    private void initPermission() {
        ArrayList arrayList = new ArrayList();
        for (String str : this.permissions) {
            // Below API level 23 nothing is collected. From level 23 up, any result other than 0
            // (granted) marks the permission as missing.
            if (Build.VERSION.SDK_INT >= 23 && getApplicationContext().checkSelfPermission(str) != 0) {
                arrayList.add(str);
            }
        }
        String[] requested = new String[arrayList.size()];
        if (!arrayList.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions((String[]) arrayList.toArray(requested), REQ_CODE_PERM);
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int i, String[] names, int[] results) {
        switch (i) {
            default:
                return;
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        finish();
    }
}
