/*
 * Feeds a list of crash records to a list view and shows each record as a row with four text
 * fields: type label, exception name, message and time. setItems replaces the whole data set and
 * refreshes the view. getView reuses recycled rows through a CrashViewHolder kept in the row's
 * tag, so the child views are looked up once per inflated row.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.crashcollect.R;

import java.util.ArrayList;
import java.util.List;

public class CrashListAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and never keeps the caller's list, so later changes to the
     * caller's list are not seen until setItems is called again.
     */
    private List<CrashInfo> items;
    private Context context;

    public CrashListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<CrashInfo>();
    }

    /**
     * A null or empty argument clears the rows; the data-set-changed notice is sent in every case.
     */
    public void setItems(List<CrashInfo> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable across setItems calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CrashViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag gives the same four views again.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_crashcollector_crashitem, viewGroup, false);
            holder = new CrashViewHolder();
            holder.type = (TextView) view.findViewById(R.id.tv_crash_type);
            holder.exceptionName = (TextView) view.findViewById(R.id.tv_crash_exname);
            holder.message = (TextView) view.findViewById(R.id.tv_crash_msg);
            holder.time = (TextView) view.findViewById(R.id.tv_crash_time);
            view.setTag(holder);
        } else {
            holder = (CrashViewHolder) view.getTag();
        }

        CrashInfo crash = this.items.get(i);
        // The crashType codes map 1 to native, 2 to ANR and 4 to exception; any other value, such
        // as 0 or 3, falls back to this Java label.
        String type = "Java Crash";
        if (crash.crashType == 1) {
            type = "Native Crash";
        } else if (crash.crashType == 2) {
            type = "Anr";
        } else if (crash.crashType == 4) {
            type = "Exception";
        }

        holder.type.setText(type);
        holder.exceptionName.setText(crash.exName);
        holder.message.setText(crash.crashMsg);
        holder.time.setText(crash.crashTime);

        return view;
    }
}
