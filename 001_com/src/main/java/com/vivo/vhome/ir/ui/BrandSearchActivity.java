/*
 * Lets the user search IR remote brands for one device type and pick one to start a button test.
 * onCreate reads the brand list, type and hot-brand count from the Intent, builds the search bar,
 * blank view and list, then wires the blur title and the list adapter. The steps run in this order
 * because later ones use views and values found earlier. Each text change refilters the brands
 * into filteredBrands, a list the adapter shares. A tap on a result builds a KuKongIrDeviceInfo
 * and opens either the update test flow or the new-device test flow, depending on whether a device
 * to update was passed in.
 */
package com.vivo.vhome.ir.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.blank.VBlankView;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.adapter.BrandSearchAdapter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外遥控器切换品牌界面
 */
public class BrandSearchActivity extends BaseActivity {

    private VSearchView2 searchView;
    private RecyclerView recyclerView = null;
    private BrandSearchAdapter adapter = null;

    /**
     * Searchable brands from the Intent, with the first hotCount entries dropped by
     * readIntentExtras.
     */
    private List<KuKongBrand> brands = new ArrayList<>();
    /**
     * Current matches. This same list object is given to the adapter and indexed by click
     * position, so it is cleared and refilled rather than replaced.
     */
    private List<KuKongBrand> filteredBrands = new ArrayList<>();

    private int deviceType;
    private int hotCount;
    /**
     * When set, a brand tap updates this existing device instead of adding a new one.
     */
    private IrDeviceInfo toBeUpdatedDeviceInfo;

    private String pageFrom = "";
    /**
     * Main-thread handler for the delayed keyboard pop-up; onDestroy drops its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private VBlankView blankView;
    private VBlurLinearLayout blurLayout;
    private NestedScrollLayout nestedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brand_search_layout);
        // Intent extras come first because initViews looks up the search hint by deviceType.
        readIntentExtras();
        initViews();
        // setupBlurFeature finds nestedLayout, so it must run before updateLayoutWithTaskBar,
        // which skips the margin work while that view is null.
        setupBlurFeature();
        // setupAdapter uses the recyclerView found in initViews.
        setupAdapter();
        updateLayoutWithTaskBar();
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // Only foldable devices get the taskbar margin, and the check runs 50 ms later on the
        // view's queue.
        if (nestedLayout != null && DeviceUtils.isFoldableDevice()) {
            nestedLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean show = ScreenUtils2.isTaskBarShown(BrandSearchActivity.this);
                    VHomeLog.logInfo("BrandSearchActivity", "taskbar: show = " + show);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nestedLayout.getLayoutParams();
                    // A visible taskbar pushes the list up by the taskbar's height unless gesture
                    // navigation is on; in every other case the margin is reset to 0.
                    if (show && !ScreenUtils2.isGestureNavigation()) {
                        params.bottomMargin = ScreenUtils2.getTaskBarHeight(BrandSearchActivity.this);
                    } else {
                        params.bottomMargin = 0;
                    }
                    nestedLayout.setLayoutParams(params);

                }
            }, 50);

        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // The brand list arrives as a serializable extra, and the hot brands at its head are
            // cut off below; for 30 brands and hotCount 8, the search covers positions 8 to 29.
            brands = (List<KuKongBrand>) IntentUtils2.getSerializableExtraSafe(intent, "brands");
            deviceType = IntentUtils2.getIntExtraSafe(intent, "deviceType", 0);
            hotCount = IntentUtils2.getIntExtraSafe(intent, "hotCount", 0);
            pageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            toBeUpdatedDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "toBeUpdatedDeviceInfo");
            // 搜索列表去掉热门品牌部分（前hotCount个）
            brands = brands.subList(hotCount, brands.size());
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void initViews() {
        searchView = findViewById(R.id.search_view);
        // The search view also serves as the back control, so its accessibility label is the back
        // string with a button role.
        searchView.setContentDescription(getString(R.string.back));
        AccessibilityUtils.setRoleDescription(searchView, getString(R.string.talkback_button));
        searchView.setFollowSystemFillet(true);
        searchView.setFollowSystemColor(true);
        searchView.setHorizontalPadding(0, 0);
        searchView.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        // The search view's button hides the keyboard and closes the page.
        searchView.getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
                finish();
            }
        });
        // The hint names the device type only when that type is in the remote type map; otherwise
        // the default hint stays.
        RemoteTypeBean remoteTypeBean = IrDataManager.getInstance().getRemoteTypeMap().get(deviceType);
        if (remoteTypeBean != null) {
            searchView.setSearchHint(getString(R.string.ir_brand_search, remoteTypeBean.getName()));
        }
        // blankView is assigned inline here and is later driven by filterBrands.
        BlankViewUtils.showBlankViewSimple(blankView = findViewById(R.id.blank_view), R.drawable.icon_search_no_content,
                getString(R.string.model_search_no_result), getString(R.string.search_no_content_lotties_path));
        searchView.setSearchListener(new com.torviria.widget.search.VSearchView2.SearchListener() {
            @Override
            public void onSearchIconClick() {
            }

            @Override
            public void onTextChanged2(String query) {
                // Every text change refilters; an empty string still runs filterBrands, which then
                // clears the results.
                if (query != null) {
                    filterBrands(query);
                }
            }

            @Override
            public void onSubmit() {
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
            }

            @Override
            public boolean onLongClick2() {
                return false;
            }

            @Override
            public void onClear() {
            }
        });
        // The keyboard opens 400 ms after creation; onDestroy cancels this if the page closes
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟弹出键盘
                InputMethodUtils.showKeyboard(searchView.getSearchEdit());
            }
        }, 400);

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        adapter = new BrandSearchAdapter(this, filteredBrands);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new BrandSearchAdapter.OnBrandSearchClickListener() {
            @Override
            public void onBrandSearchClick(View view, int position) {
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
                // The position indexes filteredBrands, the same list the adapter shows.
                KuKongBrand brand = filteredBrands.get(position);
                KuKongIrDeviceInfo deviceInfo = new KuKongIrDeviceInfo();
                deviceInfo.setBrandId(brand.getBrandId());
                deviceInfo.setBrandName(brand.getCname());
                // The device name is the brand's Chinese name followed by the type name from the
                // remote type map.
                String deviceName = IrDataManager.getInstance().getRemoteTypeMap().get(deviceType).getName();
                deviceInfo.setDeviceName(brand.getCname() + deviceName);
                deviceInfo.setDeviceType(deviceType);
                deviceInfo.setTestSwitch(true);
                // For the type at index 1 of IrManager.DEVICE_TYPE_IDS, the brand's remote ids and
                // sp type 1 are copied, and the brand-click reports below are skipped.
                if (deviceType == IrManager.DEVICE_TYPE_IDS[1]) {
                    deviceInfo.setRemoteIds(brand.getRemoteIds());
                    deviceInfo.setSpType(1);
                }
                // With a device to update, the update test flow runs and the click is reported
                // with 2; otherwise a new-device test starts and the click is reported with 1.
                if (null != toBeUpdatedDeviceInfo) {
                    IntentUtils2.gotoIrButtonTestForUpdate(BrandSearchActivity.this,
                            deviceInfo, toBeUpdatedDeviceInfo, pageFrom, false,
                            1);
                    // 日常使用统计数据
                    if (deviceType != IrManager.DEVICE_TYPE_IDS[1]) {
                        DataReportHelper.reportIrBrandClick(brand.getCname(), 2);
                    }
                } else {
                    IntentUtils2.gotoIrButtonTest(BrandSearchActivity.this,
                            deviceInfo, pageFrom, 1);
                    // 日常使用统计数据，品牌点击
                    if (deviceType != IrManager.DEVICE_TYPE_IDS[1]) {
                        DataReportHelper.reportIrBrandClick(brand.getCname(), 1);
                    }
                }
            }
        });
    }

    private void filterBrands(String query) {
        // Clearing first means an empty query leaves no results, so the blank view animates.
        filteredBrands.clear();
        if (!TextUtils.isEmpty(query)) {
            for (KuKongBrand brand : brands) {
                boolean isAdd = false;
                String cName = brand.getCname(); // 中文名
                String eName = brand.getEname(); // 英文名
                if (!TextUtils.isEmpty(eName)) {
                    // English names match case-insensitively by upper-casing both sides: query
                    // "so" matches "Sony" because "SONY" contains "SO". Chinese names must contain
                    // the query exactly.
                    if (eName.toUpperCase().contains(query.toUpperCase())) { // 都转为大写后，不区分大小写
                        isAdd = true;
                    }
                }
                if (!TextUtils.isEmpty(cName)) {
                    if (cName.contains(query)) { // 中文
                        isAdd = true;
                    }
                }
                // A brand that matches on both names is still added only once.
                if (isAdd) {
                    filteredBrands.add(brand);
                }
            }
        }
        adapter.updateBrands(filteredBrands, query);
        // The blank view animates only while no brand matches.
        if (CollectionUtils.isCollectionEmpty(filteredBrands)) {
            blankView.startAnimation();
        } else {
            blankView.stopAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the page leaves the screen.
        InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁Handler
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public View getBlurView() {
        // Returns the title bar found in setupBlurFeature; the getters below return the views
        // BaseActivity asks for.
        return blurLayout;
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
        return nestedLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }

    @Override
    protected void setupBlurFeature() {
        // The title bar is brought above the list and starts with no blur or divider showing. Its
        // top padding is set to the status bar height so its content sits below the status bar.
        blurLayout = findViewById(R.id.titleView);
        blurLayout.bringToFront();
        blurLayout.setBlurAlpha(0);
        blurLayout.setDividerAlpha(0);
        blurLayout.setBlurEnabled(true);
        blurLayout.setDividerBottom(true);
        blurLayout.setPadding(blurLayout.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), blurLayout.getPaddingRight(), blurLayout.getPaddingBottom());
        nestedLayout = findViewById(R.id.nested_layout);
        // nestedLayout is found here, not in initViews, and super.setupBlurFeature runs last,
        // after these views are set.
        nestedLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }
}
