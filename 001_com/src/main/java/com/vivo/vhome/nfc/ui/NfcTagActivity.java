/*
 * Lists the NFC records stored for the current account in a scrolling list backed by
 * NfcInfoAdapter. onCreate builds the adapter before loadNfcInfos queries the database, so the
 * adapter starts with a null list. onResume, which runs after onCreate, then hands it the loaded
 * records. The query runs once per activity instance, so later onResume calls re-send the same
 * list rather than fresh data.
 */
package com.vivo.vhome.nfc.ui;

import android.os.Bundle;
import android.view.View;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.nfc.adapter.NfcInfoAdapter;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.ui.BaseActivity;

import java.util.ArrayList;

public class NfcTagActivity extends BaseActivity {

    private VFastListView listView;

    private NfcInfoAdapter logAdapter;

    private ArrayList<NfcInfo> nfcInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_tag);
        initViews();
        setupBlurFeature();
        loadNfcInfos();
    }

    private void initViews() {
        mTitleView.setTitle(getResources().getString(R.string.nfc_log));
        listView = (VFastListView) findViewById(R.id.nfc_tag_listview);
        // Items keep drawing inside the padding area while the list scrolls.
        listView.setClipToPadding(false);
        logAdapter = new NfcInfoAdapter(this, nfcInfos);
        listView.setAdapter(logAdapter);
        listView.setScrollBarEnabled(true);
        listView.setScrollBarShow(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null query result leaves the adapter with the null list it was built with.
        if (nfcInfos != null) {
            logAdapter.setItems(nfcInfos);
        }
    }

    private void loadNfcInfos() {
        // 从本地缓存获取数据
        nfcInfos = (ArrayList<NfcInfo>) DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId());
    }

    @Override
    public View getCalcBlurView() {
        return listView;
    }

    @Override
    public View getExtendedView() {
        return listView;
    }

    @Override
    public View getObservedView() {
        return listView;
    }

    @Override
    public int applyScrollType() {
        return 1;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
