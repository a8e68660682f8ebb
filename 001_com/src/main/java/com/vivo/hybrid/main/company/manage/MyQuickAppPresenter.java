package com.vivo.hybrid.main.company.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.hybrid.main.adapter.QuickAppListAdapter;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单独展示最近使用的快应用
 */
public class MyQuickAppPresenter {

    private static final String DEEP_LINK_FORMAT = "hap://app/%s/";
    private Context mContext;
    private ListView mListView;
    private QuickAppListAdapter mQuickAppListAdapter;

    public MyQuickAppPresenter(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
    }

    public void start() {
        mListView.setDivider(null);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mQuickAppListAdapter = new QuickAppListAdapter(mContext);
        mQuickAppListAdapter.addListData(getData());
        mListView.setAdapter(mQuickAppListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into the adapter's mItemList,
                // the list that addListData filled.
                AppItem appItem = mQuickAppListAdapter.mItemList.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(String.format(DEEP_LINK_FORMAT, appItem.getPackageName())));
                mContext.startActivity(intent);
            }
        });
    }

    public void reStart() {
        // Clearing first keeps the items from doubling; notifyDataSetChanged then redraws the
        // ListView in the new order.
        mQuickAppListAdapter.clearListData();
        mQuickAppListAdapter.addListData(getData());
        mQuickAppListAdapter.notifyDataSetChanged();
    }

    private List<AppItem> getData() {
        List<AppItem> appItemList = AppManager.getInstance().getAppItems();
        List<AppItem> recentUseAppItemList = new ArrayList<>();
        for (int i = 0; i < appItemList.size(); i++) {
            AppItem item = appItemList.get(i);
            if (item != null) {
                // Only items with a positive last-open time that are also installed are kept.
                if (item.getLastOpenTime() > 0 && item.isInstalled()) {
                    recentUseAppItemList.add(item);
                }
            }
        }
        // most recently opened first
        Collections.sort(recentUseAppItemList, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem arg0, AppItem arg1) {
                // Compares rather than subtracting the longs, which could overflow when cast to
                // int; for example, arg0 at 200 and arg1 at 100 returns -1, which puts arg0 first.
                final long t1 = arg1.getLastOpenTime();
                final long t0 = arg0.getLastOpenTime();
                return t1 < t0 ? -1 : (t1 == t0 ? 0 : 1);
            }
        });
        return recentUseAppItemList;
    }

}
