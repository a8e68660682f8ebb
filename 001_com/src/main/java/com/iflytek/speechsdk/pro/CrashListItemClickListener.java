/*
 * Turns a tap on a crash list row into a call to CrashListActivity.onCrashItemClicked with the
 * tapped record. The position is checked against the adapter's count first, so a tap outside the
 * data range does nothing.
 */
package com.iflytek.speechsdk.pro;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.crashcollect.notifier.CrashListActivity;

public class CrashListItemClickListener implements AdapterView.OnItemClickListener {

    final CrashListActivity activity;

    public CrashListItemClickListener(CrashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rejects positions outside 0 to count-1, for example a header or footer row, before
        // getItem is called, which would otherwise throw.
        if (i < 0 || i >= CrashListActivity.getAdapter(this.activity).getCount()) {
            return;
        }
        CrashInfo crash = (CrashInfo) CrashListActivity.getAdapter(this.activity).getItem(i);
        CrashListActivity.onCrashItemClicked(this.activity, crash);
    }
}
