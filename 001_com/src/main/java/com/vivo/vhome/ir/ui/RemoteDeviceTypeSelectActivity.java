/*
 * Shows remote-control categories from IrDataManager in a grid and opens the next selection screen
 * for the tapped category. onCreate sets the layout and only continues if the intent carries the
 * share extra. It then starts the IR SDK, reads page_from, builds the title bar and grid, sets up
 * blur, loads the types and attaches the adapter. The click listener forwards pageFrom to the next
 * screen and reports the category name.
 */
package com.vivo.vhome.ir.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.cp.ir.IrManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.adapter.RemoteTypeAdapter;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.List;

/**
 * @Package: com.vivo.vhome.ir.ui
 * @Description: 遥控器分类选择
 */
public class RemoteDeviceTypeSelectActivity extends BaseActivity {

    private RecyclerView recyclerView = null;
    private RemoteTypeAdapter remoteTypeAdapter = null;
    private List<RemoteTypeBean> remoteTypes = null;
    /**
     * Read from the page_from extra and passed unchanged to the operator or brand screen.
     */
    private String pageFrom = "";
    private NestedScrollLayout nestedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_device_type_select);
        // Without the share extra the activity keeps only the bare layout: no SDK start, title,
        // grid, blur or data.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        IrManager.initSeldeNoSdk(this, true);
        pageFrom = IntentUtils2.getStringExtraSafe(getIntent(), "page_from");
        initTitleBar();
        // The grid is created before setupAdapter, which calls setAdapter on it, and before
        // setupBlurFeature, whose hooks getExtendedView and getCalcBlurView return it.
        initRecyclerView();
        setupBlurFeature();
        // Types load first because the adapter is built from the remoteTypes list reference.
        loadRemoteTypes();
        setupAdapter();
    }

    /**
     * 初始化title
     */
    private void initTitleBar(){
        setTitleClickListener(new VivoTitleView.TitleClickListener(){

            @Override
            public void onTitleClick() {
            }

            @Override
            public void onLeftClick() {
                RemoteDeviceTypeSelectActivity.this.finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        TextView titleTv = findViewById(R.id.texView);
        FontSizeUtils.fixFontSize(this, titleTv, 5);
        setTitleText();
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // The column count comes from getSpanCount: 3 on a compact layout, 5 otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
    }

    //加载数据
    private void loadRemoteTypes() {
        IrDataManager.getInstance().initRemoteTypes();
        remoteTypes = IrDataManager.getInstance().getRemoteTypes();
    }

    //加载适配器
    private void setupAdapter() {
        remoteTypeAdapter = new RemoteTypeAdapter(this, remoteTypes, new RemoteTypeAdapter.OnRemoteTypeClickListener() {
            @Override
            public void onRemoteTypeClick(RemoteTypeBean bean) {
                // A category whose type equals DEVICE_TYPE_IDS[1] opens operator selection. Any
                // other type opens brand selection with 0 and its own type id.
                if (bean.getType() == IrManager.DEVICE_TYPE_IDS[1]) {
                    IntentUtils2.gotoSelectOperator(RemoteDeviceTypeSelectActivity.this, pageFrom);
                } else {
                    IntentUtils2.gotoSelectBrand(RemoteDeviceTypeSelectActivity.this, 0,
                            bean.getType(), pageFrom);
                }
                // Reporting happens after navigation starts, using the category's display name.
                DataReportHelper.reportIrDeviceTypeClick(bean.getName());
            }
        });
        recyclerView.setAdapter(remoteTypeAdapter);
    }

    private void setTitleText() {
        mTitleView.setTitle(getResources().getString(R.string.select_remote_type));
    }

    @Override
    protected int getSpanCount() {
        return ScreenUtils2.isCompactLayout((Context) this) ? 3 : 5;
    }

    @Override
    protected void setupBlurFeature(){
        // nestedLayout is assigned before super.setupBlurFeature(), so if the base setup asks
        // getObservedView for its view, it gets this layout and not null.
        nestedLayout = findViewById(R.id.nested_layout);
        nestedLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
        mTitleView.setVToolbarBlureAlpha(0);
    }

    /**
     * Scroll type 2, with nestedLayout as the observed view and recyclerView as both the extended
     * and the blur-measured view.
     */
    @Override
    public int applyScrollType(){
        return 2;
    }

    @Override
    public View getObservedView() {
        return nestedLayout;
    }

    @Override
    public View getExtendedView(){
        return recyclerView;
    }

    @Override
    public View getCalcBlurView(){
        return recyclerView;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.page_bg2;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }
}
