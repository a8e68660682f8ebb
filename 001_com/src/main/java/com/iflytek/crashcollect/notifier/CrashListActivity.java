/*
 * Lists stored crash records and opens a detail screen for the one tapped. The list contents
 * arrive by broadcast: onCreate registers a CrashListReceiver for the package-scoped action and
 * onDestroy unregisters it. Static methods expose the adapter and the private handlers to outside
 * classes, such as the receiver and item click listener built here with this activity. Incoming
 * CrashEntity items are parsed from JSON into CrashInfo objects before the adapter gets them.
 */
package com.iflytek.crashcollect.notifier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.crashcollect.R;
import com.iflytek.crashcollect.crashdata.CrashEntity;
import com.iflytek.speechsdk.pro.CrashCollector2;
import com.iflytek.speechsdk.pro.CrashInfo;
import com.iflytek.speechsdk.pro.CrashListAdapter;
import com.iflytek.speechsdk.pro.CrashListItemClickListener;
import com.iflytek.speechsdk.pro.CrashListReceiver;
import com.iflytek.speechsdk.pro.CrashLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示crash列表的activity
 * 
 */
public class CrashListActivity extends Activity {

    /**
     * Built with this activity when the instance is created and registered in onCreate; the same
     * instance must be passed to unregisterReceiver.
     */
    private BroadcastReceiver receiver = new CrashListReceiver(this);

    private ListView listView;
    private CrashListAdapter adapter;

    public static CrashListAdapter getAdapter(CrashListActivity activity) {
        return activity.adapter;
    }

    public static void onCrashItemClicked(CrashListActivity activity, CrashInfo info) {
        activity.openCrashDetail(info);
    }

    /**
     * Takes a raw ArrayList; displayCrashList treats every element as a CrashEntity, so another
     * element type fails at the cast in its loop.
     */
    public static void onCrashListReceived(CrashListActivity activity, ArrayList list) {
        activity.displayCrashList(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crashcollector_crashlist);

        registerCrashReceiver();

        CrashCollector2.setEnableNativeCrashMonitor();

        initListView();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_crashcollector_crashlist);
        adapter = new CrashListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CrashListItemClickListener(this));
    }

    /**
     * 注册接收器，让刷新界面成为外部触发的事件
     */
    private void registerCrashReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is scoped by the app's package name; with package "a.b" the sender must
        // broadcast "a.b.action_crash_list".
        filter.addAction(getPackageName() + ".action_crash_list");
        registerReceiver(receiver, filter);
    }

    private void unregisterCrashReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * 列表展示
     * 
     * @param list
     */
    @SuppressWarnings("unchecked")
    private void displayCrashList(ArrayList<CrashEntity> list) {
        // A null or empty list shows a toast and clears the adapter by passing null.
        if (null == list || list.isEmpty()) {
            Toast.makeText(this, "crash is empty!", Toast.LENGTH_LONG).show();
            // 空数据
            adapter.setItems(null);
            return;
        }

        List<CrashInfo> _list = new ArrayList<CrashInfo>();
        for (CrashEntity ce : list) {
            // Entries whose JSON does not parse to a CrashInfo are dropped, so three entities with
            // one bad entry show two rows.
            CrashInfo info = CrashInfo.fromJsonString(ce.crashJson);
            if (null != info) {
                _list.add(info);
            }
        }

        adapter.setItems(_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterCrashReceiver();
    }

    /**
     * 展示crash详情
     * 
     * @param info
     */
    private void openCrashDetail(CrashInfo info) {
        // A tap that yields no record is ignored.
        if (null == info) {
            return;
        }

        try {
            Intent intent = new Intent(CrashListActivity.this, CrashDetailActivity.class);

            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Read back in CrashDetailActivity with getSerializableExtra under the same key.
            intent.putExtra("extra_crash_info", info);

            startActivity(intent);
        } catch (Throwable e) {
            if (CrashLog.isEnabled()) {
                CrashLog.error(CrashListActivity.class.getSimpleName(), "onItemClick error", e);
            }
        }
    }

}
