/*
 * Lists six shop account entries and opens the matching web page for a tapped row. In onCreate the
 * row labels are read from titleResIds and passed to SingleLineListAdapter. A tap then goes
 * through a 500 ms throttle, a click report and a network check before openPage maps the row
 * position to a URL. The shipping address row needs location permission first; if the permission
 * is missing, the request is made and onPermissionResult opens that page later. The RecyclerView
 * and NestedScrollLayout are handed to the base class through the blur and scroll getters at the
 * end.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.adapter2.SingleLineListAdapter;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 商城个人页面
 *
 */
public class StoreManagerActivity extends BasePermissionActivity {
    /**
     * Assigned in setupBlurFeature and returned by getObservedView.
     */
    private NestedScrollLayout nestedScrollLayout;
    private RecyclerView recyclerView = null;
    private SingleLineListAdapter adapter = null;
    //标题
    private ArrayList<String> titles = new ArrayList<>();
    //标题id
    private static final int[] titleResIds = new int[] {R.string.my_order, R.string.my_comment,
            R.string.my_refund_return, R.string.my_coupon, R.string.my_shipping_address, R.string.my_collection};
    //上次点击时间
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        // Order matters: titles must be filled before initRecyclerView builds the adapter from it.
        // setupBlurFeature runs last because getCalcBlurView and getExtendedView return
        // recyclerView, which is assigned only in initRecyclerView.
        initTitles();
        initRecyclerView();
        setupBlurFeature();
    }

    /**
     * 初始化title列表
     */
    private void initTitles() {
        for (int i = 0; i < titleResIds.length; i++) {
            // Row positions follow this array order, and openPage and reportItemClick switch on
            // the same positions, so reordering titleResIds means updating both switches.
            titles.add(getString(titleResIds[i]));
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.store_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleLineListAdapter(this, titles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SingleLineListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps within 500 ms of the last accepted one are dropped before anything else
                // happens.
                if (!checkClickInterval()) {
                    return;
                }
                // The click is reported before the network check, so taps made while offline are
                // still counted.
                reportItemClick(position);
                //无网络不打开页面
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(StoreManagerActivity.this, R.string.network_error_tips);
                    return;
                }
                openPage(position);
            }
        });
    }

    /**
     * 打开对应页面
     */
    private void openPage(int position) {
        String url = "";
        switch (position) {
            //订单
            case 0:
                url = "https://shop.vivo.com.cn/wap/my/order?status=all";
                break;
            //评价
            case 1:
                url = "https://shop.vivo.com.cn/wap/my/remark?type=1";
                break;
            //退款/退货
            case 2:
                url = "https://shop.vivo.com.cn/wap/my/refund";
                break;
            //我的优惠券
            case 3:
                url = "https://shop.vivo.com.cn/wap/my/coupon";
                break;
            //收货地址
            case 4:
                // When location permission is missing nothing opens here; the request goes out
                // with request code 0 and the page is opened from onPermissionResult instead.
                if (!PermissionManager.hasLocationPermission(getApplicationContext())) {
                    //请求权限
                    PermissionManager.requestLocationPermission(this, 0);
                    return;
                }
                url = "https://shop.vivo.com.cn/wap/my/address/manageAddress";
                break;
            //我的收藏
            case 5:
                url = "https://shop.vivo.com.cn/wap/my/favorite";
                break;
            default:
                break;
        }
        IntentUtils2.gotoWebView(this, url, titles.get(position));
    }

    /**
     * 上报item点击
     */
    private void reportItemClick(int position) {
        // Only positions 0 to 4 send a report; position 5 (collection) and any other value hit
        // default and report nothing.
        switch (position) {
            //订单
            case 0:
                DataReportHelper.reportOrderClick();
                break;
            //评价
            case 1:
                DataReportHelper.reportCommentClick();
                break;
            //退款/退货
            case 2:
                DataReportHelper.reportRefundReturnClick();
                break;
            //我的优惠券
            case 3:
                DataReportHelper.reportCouponClick();
                break;
            //收货地址
            case 4:
                DataReportHelper.reportShippingAddressClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            // Does nothing if initRecyclerView has not run yet.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 防点击间隔
     */
    private boolean checkClickInterval() {
        // Example: with lastClickTime 10000, a tap at 10400 gives 400, which is not above 500, so
        // it is rejected and lastClickTime stays 10000. A tap at 10501 passes and becomes the new
        // reference. The initial 0 lets the first tap through, and rejected taps never move the
        // window.
        boolean ret = (System.currentTimeMillis() - lastClickTime) > 500;
        if (ret) {
            lastClickTime = System.currentTimeMillis();
        }
        return ret;
    }

    @Override
    public void onPermissionResult(String permission, boolean allow, boolean doNotAskAgain) {
        super.onPermissionResult(permission, allow, doNotAskAgain);

        //权限申请通过后自动打开对应界面
        if (PermissionManager.isLocationPermission(permission)) {
            String url = "https://shop.vivo.com.cn/wap/my/address/manageAddress";
            IntentUtils2.gotoWebView(this, url, getString(R.string.my_shipping_address));
        }
    }

    @Override
    protected void setupBlurFeature() {
        // Must be assigned before super.setupBlurFeature, since getObservedView returns this
        // field.
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.list_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return recyclerView;
    }

    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
