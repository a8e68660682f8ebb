/*
 * Dialog content for searching casting devices on the local network, holding a device list, a
 * no-device panel, a loading panel and a same-Wi-Fi hint. The adapter is created once in initView
 * with the click listener from the constructor, and showDevices hands it new items. This class
 * never changes the panels' visibility itself, so callers switch between them through the getters.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcCastScreenBean;
import com.vivo.vhome.ui.adapter.ScreenCastAdapter;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 *@Desc 搜索局域网设备弹窗
 */
public class AlertDialogSearchScreenDeviceLayout extends RelativeLayout {
    private Context context = null;
    private RecyclerView recyclerView;
    private LinearLayout noTvLayout;
    private LinearLayout loadingLayout;
    private List<NfcCastScreenBean> devices = new ArrayList<>();
    private ScreenCastAdapter castAdapter;
    private ScreenCastAdapter.OnItemClickListener listener;
    private TextView sameWifiDesView;

    public AlertDialogSearchScreenDeviceLayout(Context context, ScreenCastAdapter.OnItemClickListener listener) {
        this(context, null, listener);
    }

    /**
     * The listener is stored before initView because the adapter built there captures it.
     */
    public AlertDialogSearchScreenDeviceLayout(Context context, AttributeSet attrs,
                                               ScreenCastAdapter.OnItemClickListener listener) {
        super(context, attrs);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_search_screen_devive, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noTvLayout = (LinearLayout) findViewById(R.id.no_tv_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty devices field; showDevices passes later lists to the
        // adapter, not to this field.
        castAdapter = new ScreenCastAdapter(context, devices, listener);
        recyclerView.setAdapter(castAdapter);
        sameWifiDesView = this.findViewById(R.id.same_wifi_des_view);
    }

    public TextView getSameWifiDesView() {
        return sameWifiDesView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayout getNoTvLayout() {
        return noTvLayout;
    }

    public LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    public ScreenCastAdapter getCastAdapter() {
        return castAdapter;
    }


    // 显示设备
    public void showDevices(List<NfcCastScreenBean> devices) {
        // With more than three devices, the list height is fixed at 182 dp so the dialog stops
        // growing and the list scrolls. With three or fewer, the height from the layout is kept,
        // but a height fixed by an earlier call stays in place.
        if (devices.size() > 3) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            linearParams.height = ScreenUtils2.dpToPx(182);// 固定高度
            recyclerView.setLayoutParams(linearParams);
        }

        // The adapter receives the list passed in; the devices field here is a parameter and
        // shadows the class field.
        castAdapter.setItems(devices);
    }
}
