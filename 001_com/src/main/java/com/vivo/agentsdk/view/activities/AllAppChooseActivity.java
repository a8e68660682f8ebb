/*
 * Lets the user pick one app from a vertical list and hands the choice back to the caller as an
 * activity result. onCreate builds the title bar, the list and an adapter over the shared apps
 * list, then asks a CommandListPresenter to load. showList, the CardListCallback method, refills
 * that same list in place and posts a message so the handler refreshes the adapter. Tapping a row
 * puts the app name and package name into the launching intent and finishes with result code 1.
 */
package com.vivo.agentsdk.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.presenter.CommandListPresenter;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.CardListCallback;
import com.vivo.agentsdk.view.adapter.AppChooseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllAppChooseActivity extends BaseActivity implements CardListCallback {
    private RecyclerView recyclerView;
    private AppChooseAdapter adapter;
    /**
     * Backing list shared with the adapter; showList changes it in place, so the adapter sees new
     * rows without being replaced.
     */
    private List<AppInfo2> apps = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the activity, so the adapter refresh runs
     * there whichever thread calls showList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };
    private CommandListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllAppChooseActivity.this.finish();
            }
        });
        setTitle(R.string.choose_app_title);
        setContentView(R.layout.activity_app_choose);
        recyclerView = (RecyclerView) findViewById(R.id.my_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before loadCommands runs, because the handler dereferences it
        // when showList posts a refresh.
        adapter = new AppChooseAdapter(getApplicationContext(), apps);
        recyclerView.setAdapter(adapter);
        presenter = (CommandListPresenter) PresenterManager.getInstance().createPresenter(this);
        presenter.loadCommands(getApplicationContext());
        adapter.setOnItemClickListener(new AppChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The launching intent carries the result; the caller reads back the keys
                // 'app_name' and 'package_name'.
                Intent intent = getIntent();
                intent.putExtra("app_name", apps.get(position).getAppName());
                intent.putExtra("package_name", apps.get(position).getPackageName());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void showList(List<AppInfo2> cards) {
        // A null or empty result leaves the previous rows untouched, but a refresh is still
        // posted.
        if (!ListUtils.isEmpty(cards)) {
            apps.clear();
            apps.addAll(cards);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so the handler does not touch the adapter after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
