/*
 * Shows the devices found by an infrared remote scan as swipeable cards and lets the user pick one
 * to test. onCreate registers with RxBus and reads the device list and starting page from the
 * intent, finishing at once if the list is empty. Otherwise it builds the title bar, count text,
 * pager and dots, and reports an exposure for each device. Page changes keep selectedIndex and the
 * dots in step, and select turns the device at selectedIndex into a KuKongIrDeviceInfo for the
 * button test screen.
 */
package com.vivo.vhome.discover.ir;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ClosePageEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ScanResultItemLayout;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IRDeviceScanResultActivity extends BaseActivity implements NestedScrollListener {
    private static final String TAG = "IRDeviceScanResultActivity";
    private String pageFrom = "";
    private List<DeviceInfo> devices;
    /**
     * Starts from the intent's extra_result_position and then follows onPageSelected.
     */
    private int selectedIndex = 0;

    private TextView countTip;
    private ViewPager2 viewPager;
    private RecyclerView.Adapter adapter;
    private LinearLayout dotsLayout;
    private ArrayList<ImageView> dots;
    private LinearLayout contentView;
    private NestedScrollLayout3 nestedLayout;
    private VivoPagerSnapHelper snapHelper;


    public class ScanResultViewHolder extends RecyclerView.ViewHolder {

        public ScanResultViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Builds one full-size ScanResultItemLayout per page and binds it to the DeviceInfo at that
     * position.
     */
    private class ScanResultAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<DeviceInfo> items;

        private ScanResultAdapter(Context context, List<DeviceInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // initData requires a non-empty list before the adapter is built, so onCreate never
            // reaches this branch.
            if (CollectionUtils.isCollectionEmpty(items)) {
                VHomeLog.logErrorWithTag(TAG, "instantiateItem view list is null");
                return null;
            }
            ScanResultItemLayout itemLayout = new ScanResultItemLayout(context);
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ScanResultViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null && holder.itemView != null) {
                ((ScanResultItemLayout)holder.itemView).bindDevice(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_device_scan_result);
        // Registering before initData means the unregister in onDestroy, which also runs after the
        // early finish below, has a matching registration.
        RxBus.getInstance().register(this);
        if (!initData()) {
            VHomeLog.logErrorWithTag(TAG,"init fail, finish");
            finish();
            return;
        }
        initViews();
        setupBlurFeature();
    }

    private boolean initData() {
        if (getIntent() != null) {
            pageFrom = IntentUtils2.getStringExtraSafe(getIntent(), "page_from");
            // The extra is used only if it is a List; any other type leaves devices null, and
            // initData then returns false.
            Serializable devicesSerial = IntentUtils2.getSerializableExtraSafe(getIntent(), "scan_result");
            if (devicesSerial instanceof List) {
                devices = (List<DeviceInfo>) devicesSerial;
            }
            selectedIndex = IntentUtils2.getIntExtraSafe(getIntent(), "extra_result_position", 0);
        }
        // Returns false when the intent or list is missing or the list is empty; the later setup
        // methods rely on a non-empty list.
        return devices != null && devices.size() != 0;
    }

    private void initViews() {
        // Adds one right-hand menu item, whose click opens the FAQ page with channel 1.
        ArrayList<MenuItemInfo> itemsArr = new ArrayList<>();
        MenuItemInfo menuItem = new MenuItemInfo();
        menuItem.setIconRes(3892);
        itemsArr.add(menuItem);
        mTitleView.setMenuItems(itemsArr);
        mTitleView.setTitle(getString(R.string.similar_devices));
        mTitleView.setOnClickListener(new BaseActivity.TitleBarClickHandler() {
            @Override
            public void onRightClick() {
                IntentUtils2.gotoFaqWithChannel(IRDeviceScanResultActivity.this.mContext, 1);
            }
        });

        countTip = findViewById(R.id.result_count_tip);
        // The format string receives the device count, for example 3 when three devices were
        // found.
        String text = getString(R.string.ir_remote_control_scan_count, devices.size());
        SpannableString spannable = new SpannableString(text);
        countTip.setText(spannable);
        viewPager = findViewById(R.id.ir_scan_result_view_pager);
        // Adds 40 dp of padding on each side of the current card; the transformer adds a 20 dp gap
        // between cards while paging.
        int sideMargin = ScreenUtils2.dpToPx(40);
        viewPager.setPadding(sideMargin, 0, sideMargin, 0);
        MarginPageTransformer transformer = new MarginPageTransformer(ScreenUtils2.dpToPx(20));
        viewPager.setPageTransformer(transformer);
        dotsLayout = findViewById(R.id.dots_layout);
        // Must run before setupViewPager, because its updateDots call indexes into the dots list.
        createDots();
        setupViewPager();
        reportExposure();
    }

    private void setupViewPager() {
        // Keeps up to three pages bound on each side of the current one.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ScanResultAdapter(this, devices);
        viewPager.setAdapter(adapter);
        // The page callback is registered only after this jump, so the initial highlight comes
        // from the explicit updateDots call.
        viewPager.setCurrentItem(selectedIndex);
        // Stops a multi-touch gesture from being split across pages.
        viewPager.setMotionEventSplittingEnabled(false);
        updateDots(selectedIndex);
        setupNestedScroll();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateDots(selectedIndex);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sends one exposure report per device, with its id, manufacturer name and class name.
     */
    private void reportExposure() {
        for (DeviceInfo item : devices) {
            DataReportHelper.reportIrScanResultExpo(
                    item.getCpDeviceId(), item.getManufacturerName(), item.getClassName());
        }
    }

    @Override
    protected void setupBlurFeature() {
        // Looked up before calling super, so getCalcBlurView, getObservedView and getExtendedView
        // return the layout rather than null.
        contentView = findViewById(R.id.content_view);
        NestedScrollHelper.setupNestedScroll(this, contentView, true);
        super.setupBlurFeature();
    }

    /**
     * ViewPager2 keeps its pages in a RecyclerView as its first child. A VivoPagerSnapHelper is
     * attached to that child and shared with the nested layout, and the instanceof check skips
     * this step for any other child.
     */
    private void setupNestedScroll() {
        nestedLayout = findViewById(R.id.nestedlayout);
        nestedLayout.setNestedListener(this);
        nestedLayout.setIsViewPager(true);
        View view = viewPager.getChildAt(0);
        if (view instanceof RecyclerView) {
            snapHelper = new VivoPagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) view);
            nestedLayout.setVivoPagerSnapHelper(snapHelper);
        }
    }



    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    private void createDots() {
        dots = new ArrayList<>();
        // A single result gets no dots. updateDots returns early in the same case, so the empty
        // list is never indexed.
        if (devices.size() > 1) {
            // One tinted drawable is shared by every unselected dot.
            Drawable dotUnSelectDrawable = DrawableUtils2.tintDrawable(getApplicationContext(),
                    R.drawable.ir_indicator_point, R.color.ir_indicator_point_normal);
            for (int i = 0; i < devices.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setBackground(dotUnSelectDrawable);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = ScreenUtils2.dpToPx(5);
                params.rightMargin = ScreenUtils2.dpToPx(5);
                dotsLayout.addView(dot, params);
                dots.add(dot);
            }
        }
    }

    private void updateDots(int index) {
        if (devices.size() <= 1) {
            return;
        }
        // Both drawables are tinted fresh on each page change, and only the dot at index gets the
        // selected one.
        Drawable dotSelectedDrawable = DrawableUtils2.tintDrawable(getApplicationContext(),
                R.drawable.ir_indicator_point, R.color.ir_indicator_point_selected);
        Drawable dotUnSelectDrawable = DrawableUtils2.tintDrawable(getApplicationContext(),
                R.drawable.ir_indicator_point, R.color.ir_indicator_point_normal);
        for (int i = 0; i < devices.size(); i++) {
            if (index == i) {
                dots.get(i).setBackground(dotSelectedDrawable);
            } else {
                dots.get(i).setBackground(dotUnSelectDrawable);
            }
        }
    }

    /**
     * Acts on the card in view. The device id becomes the remote id and the class id the device
     * type, the brand id is -1, the name joins manufacturer and class names, and testing is
     * switched on. A null or empty pageFrom is passed as an empty string.
     */
    public void select(View view) {
        VHomeLog.logInfo(TAG, "[select] index(from 0): " + selectedIndex);
        DeviceInfo item = devices.get(selectedIndex);
        KuKongIrDeviceInfo irDeviceInfo = new KuKongIrDeviceInfo();
        irDeviceInfo.setRemoteIds(item.getCpDeviceId());
        irDeviceInfo.setDeviceType((int) item.getClassId());
        irDeviceInfo.setBrandId(-1);
        irDeviceInfo.setDeviceName(item.getManufacturerName() + item.getClassName());
        irDeviceInfo.setBrandName(item.getManufacturerName());
        irDeviceInfo.setTestSwitch(true);
        IntentUtils2.gotoIrButtonTest(this, irDeviceInfo,
                TextUtils.isEmpty(pageFrom) ? "" : pageFrom,
                0);
        // Reports the click with a fixed result label after starting the test screen.
        reportSelect("\u9009\u7528");
    }

    private void reportSelect(String clickRes) {
        DeviceInfo item = devices.get(selectedIndex);
        DataReportHelper.reportIrScanResultClick(
                item.getCpDeviceId(), item.getManufacturerName(), item.getClassName(), clickRes);
    }

    @RxBus.Subscribe
    public void closePage(ClosePageEvent event) {
        // Only event type 4209 closes this page; other types are ignored.
        if (event.getEventType() == 4209) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }


    @Override
    public View getCalcBlurView() {
        return contentView;
    }

    @Override
    public View getObservedView() {
        return contentView;
    }

    @Override
    public View getExtendedView() {
        return contentView;
    }

    @Override
    protected void registerBlurProcessing() {
        super.registerBlurProcessing();
        // Runs after the base setup so that the toolbar's blur alpha ends up at zero.
        mTitleView.setVToolbarBlureAlpha(0f);
    }

    /**
     * These nested-scroll callbacks satisfy NestedScrollListener and do nothing; applyScrollType
     * returns 0.
     */
    @Override
    public void onOverScrollStart() {
    }

    @Override
    public void onTranslate(float offset) {
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    public void onOverScrollEnd() {
    }

    @Override
    public void onOverScrollCancel() {
    }
}
