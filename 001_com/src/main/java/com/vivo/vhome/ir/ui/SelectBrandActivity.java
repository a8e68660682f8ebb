/*
 * Shows a screen listing infrared-remote brands for one device type, grouped under an A–Z sidebar
 * with a leading "#" group for hot brands and brands with no letter initial. onCreate reads spId,
 * deviceType and an optional device to update from the intent, builds the views, then either loads
 * brands or shows a retry screen when offline. loadBrands rebuilds the shared brands list, which
 * the adapter, the scroll listener, the search handler and the click handler all read. The scroll
 * listener and the sidebar listener keep the list position and the highlighted letter in step,
 * using isSideBarScrolling so neither undoes the other.
 */
package com.vivo.vhome.ir.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hzy.tvmao.interf.IRequestResult;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.model.KuKongBrand;
import com.vivo.cp.ir.model.KuKongBrandList;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.adapter.BrandAdapter;
import com.vivo.vhome.ir.helper.BrandComparator;
import com.vivo.vhome.ir.helper.InitialLetterUtil;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectBrandActivity extends BaseActivity {
    private static final String TAG = "SelectBrandActivity";
    private VSearchView2 searchView;
    private VRecyclerView recyclerView;
    private BrandAdapter brandAdapter;
    private BrandComparator brandComparator;
    private int spId;
    private int deviceType;
    private VBlankView blankView;
    private NestedScrollLayout dataLayout;
    private VToastThumb sideBar;
    /**
     * Sidebar alphabet with 27 entries; an entry's index here is used both as the sidebar position
     * and to find a brand's group, so its order must match the alphabet given to the sidebar.
     */
    private List<String> indexLetters = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");
    /**
     * This same list instance is given to the adapter and to the search screen, so reloads clear
     * and refill it rather than replacing it.
     */
    private List<KuKongBrand> brands = new ArrayList<>();
    /**
     * Number of hot brands at the start of the server list, copied into the "#" group by
     * buildBrandList.
     */
    private int hotCount;
    private LinearLayout backButton;
    private LinearLayoutManager layoutManager;
    private String pageFrom = "";
    /**
     * Non-null when the screen was opened to change the brand of an existing device; it switches
     * search and brand clicks to their update flows.
     */
    private IrDeviceInfo updatedDeviceInfo;
    /**
     * Letter group of the first visible row, used so the sidebar is only updated when the group
     * actually changes.
     */
    private String currentLetter = "#";
    private int firstVisiblePosition = 0;
    /**
     * True while a sidebar slide is moving the list, so onScrolled does not move the sidebar
     * highlight back.
     */
    private boolean isSideBarScrolling;
    private RelativeLayout contentLayout;
    private VBlurLinearLayout blurGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_brand_layout);
        brandComparator = new BrandComparator();
        // Extras are read before initViews because the search hint is looked up by deviceType;
        // with no extras, spId and deviceType stay 0.
        Bundle bundle = getIntent().getExtras();
        pageFrom = IntentUtils2.getStringExtraSafe(getIntent(), "page_from");
        updatedDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(getIntent(), "toBeUpdatedDeviceInfo");
        if (bundle != null) {
            spId = bundle.getInt("spId");
            deviceType  = bundle.getInt("deviceType");
        }
        initViews();
        setupBlurFeature();
        // The adapter must be set after initViews has found recyclerView and before loadBrands
        // fills the list.
        setupAdapter();
        // 如果打开页面时没有网络 直接显示无网络服务布局
        if (NetworkUtils2.isNetworkConnected()) {
            loadBrands();
        } else {
            // Offline: the list and sidebar are hidden, and the blank view's refresh button
            // retries loadBrands, which makes them visible again.
            dataLayout.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            BlankViewUtils.showNetworkButtonViewAlt(mContext, blankView, R.drawable.ic_network_error,
                    getResources().getString(R.string.network_no_connect),getString(R.string.error_network_lotties_path),
                    getResources().getString(R.string.refresh),getResources().getString(R.string.setting_up_the_network),
                    new BlankViewUtils.RefreshCallback() {
                        @Override
                        public void clickRefresh() {
                            loadBrands();
                        }
                    });
            blankView.startAnimation();
        }
        setupListeners();
        updateLayoutWithTaskBar();
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // Only foldable devices are adjusted, and only when the content layout has been found.
        if (contentLayout != null && DeviceUtils.isFoldableDevice()) {
            // Runs 50 ms later, after posting to the view, so the taskbar state is read once the
            // window is laid out.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean taskBarIsShow = ScreenUtils2.isTaskBarShown(SelectBrandActivity.this);
                    VHomeLog.d(TAG, "taskbar: show = " + taskBarIsShow);
                    // This cast needs the content layout's parent to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    // With a visible taskbar and button navigation, the bottom margin equals the
                    // taskbar height so list rows are not covered; otherwise the margin is reset
                    // to 0.
                    if (taskBarIsShow && !ScreenUtils2.isGestureNavigation()){
                        params.bottomMargin = ScreenUtils2.getTaskBarHeight(SelectBrandActivity.this);
                    } else {
                        params.bottomMargin = 0;
                    }
                    contentLayout.setLayoutParams(params);
                }
            }, 50);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.title_back);
        backButton.setContentDescription(getString(R.string.back));
        AccessibilityUtils.setRoleDescription(backButton, getString(R.string.talkback_button));
        searchView = findViewById(R.id.search_view);
        searchView.setFollowSystemFillet(true);
        searchView.setFollowSystemColor(true);
        searchView.setHorizontalPadding(0, 0);
        // The search field is made non-focusable so a tap does not open the keyboard here;
        // setupListeners turns the tap into navigation to the search screen.
        searchView.getSearchEdit().clearFocus();
        searchView.getSearchEdit().setFocusable(false);
        searchView.getSearchEdit().setFocusableInTouchMode(false);
        searchView.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        RemoteTypeBean remoteType = IrDataManager.getInstance().getRemoteTypeMap().get(deviceType);
        if (remoteType != null) {
            searchView.setSearchHint(getResources().getString(R.string.ir_brand_search, remoteType.getName()));
        }
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setGridIndent(true);
        contentLayout = findViewById(R.id.content_layout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state clears the slide flag, so after the user drags the
                // list the sidebar follows it again.
                isSideBarScrolling = false;
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int curFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Work is done only when the first visible row changes, not on every pixel of
                // scrolling.
                if (firstVisiblePosition != curFirstVisiblePosition) {
                    firstVisiblePosition = curFirstVisiblePosition;
                    String curLetters = brands.get(firstVisiblePosition).getLetters();
                    if (!TextUtils.equals(currentLetter, curLetters)) {
                        currentLetter = curLetters;
                        // buildBrandList gives every brand either "#" or a single letter A–Z, so
                        // this index is always in the sidebar range; for example letters "B" gives
                        // position 2.
                        int groupPosition = indexLetters.indexOf(curLetters);
                        if (!isSideBarScrolling) {
                            sideBar.setActivePostion(groupPosition);
                        }
                    }
                }
            }
        });
        sideBar = findViewById(R.id.sideBar);
        sideBar.setEnableAutoSwitchMode(true);
        // 设置侧边栏字母上下滑动 气泡的背景色  与应用主题色保持一致
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // A resolved colour of -1 is treated as no theme colour, and the app default colour is
        // used instead.
        if (themeColor != -1) {
            sideBar.setToastBgColor(themeColor);
        } else {
            sideBar.setToastBgColor(getResources().getColor(R.color.app_default_theme_color, null));
        }
        sideBar.setAlphabet(indexLetters);
        blankView = findViewById(R.id.blank_view);
        dataLayout = findViewById(R.id.data_layout);
    }

    private void setupAdapter() {
        // The adapter holds the activity's brands list, so loadBrands refreshes it through
        // updateBrands after changing that list.
        brandAdapter = new BrandAdapter(SelectBrandActivity.this, brands);
        recyclerView.setAdapter(brandAdapter);
    }

    @SuppressLint("StringFormatInvalid")
    private void loadBrands() {
        // List and sidebar are shown and the blank view's animation stopped before the request, in
        // case an earlier failure or offline state hid them.
        dataLayout.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);
        blankView.stopAnimation();
        // IPTV 类型按 spId 获取品牌列表
        if (deviceType == IrManager.DEVICE_TYPE_IDS[1]) {
            IrManager.getIptvBrands(spId, new IRequestResult<KuKongBrandList>() {
                @Override
                public void onSuccess(String s, KuKongBrandList kuKongBrands) {
                    // A success is reported as soon as the callback runs; a null result then sends
                    // a second, failing report and leaves the list and adapter as they were.
                    DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "0", "");
                    if (kuKongBrands == null || kuKongBrands.getBrandList() == null) {
                        DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "1", "onSuccess but data is null");
                        return;
                    } else {
                        VHomeLog.d(TAG, "msg: " + s +", kuKongBrands.getBrandList = " + kuKongBrands.getBrandList());
                    }
                    brands.clear();
                    hotCount = kuKongBrands.getHotCount();
                    // Result size is hotCount plus the full server list, for example 2 hot brands
                    // out of 30 gives 32 rows.
                    List<KuKongBrand> curBrandList = buildBrandList(kuKongBrands.getBrandList(), hotCount);
                    Collections.sort(curBrandList, brandComparator);
                    brands.addAll(curBrandList);
                    // The adapter gets hotCount along with the refilled list.
                    brandAdapter.updateBrands(brands, hotCount);
                }
                @Override
                public void onFail(Integer code, String message) {
                    // On failure the list and sidebar are hidden and the blank view offers a retry
                    // that calls loadBrands again.
                    BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                        @Override
                        public void clickRefresh() {
                            loadBrands();
                        }
                    });
                    blankView.startAnimation();
                    dataLayout.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                    VHomeLog.d(TAG, "getIptvBrand: onFail code " + code + message);
                    DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "1", "code:" + code + ", msg:" + message);
                }
            });
        } else {
            IrManager.getBrands(deviceType, new IRequestResult<KuKongBrandList>() {
                @Override
                public void onSuccess(String s, KuKongBrandList kuKongBrands) {
                    // Same handling as the IPTV branch; the two differ only in the request made
                    // and in logging failures at error level.
                    DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "0", "");
                    if (kuKongBrands == null || kuKongBrands.getBrandList() == null) {
                        DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "1", "onSuccess but data is null");
                        return;
                    } else {
                        VHomeLog.d(TAG, "msg: " + s +", kuKongBrands.getBrandList = " + kuKongBrands.getBrandList());
                    }
                    brands.clear();
                    hotCount = kuKongBrands.getHotCount();
                    List<KuKongBrand> curBrandList = buildBrandList(kuKongBrands.getBrandList(), hotCount);
                    Collections.sort(curBrandList, brandComparator);
                    brands.addAll(curBrandList);
                    brandAdapter.updateBrands(brands, hotCount);
                }
                @Override
                public void onFail(Integer code, String message) {
                    BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                        @Override
                        public void clickRefresh() {
                            loadBrands();
                        }
                    });
                    blankView.startAnimation();
                    dataLayout.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                    VHomeLog.error(TAG, "getBrand: onFail code " + code + message);
                    DataReportHelper.reportGetBrandResult(String.valueOf(deviceType), "1", "code:" + code + ", msg:" + message);
                }
            });
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View searchImageView = searchView.findViewById(R.id.vigour_search_indicator_image);
        searchImageView.setFocusable(false);
        searchImageView.setFocusableInTouchMode(false);
        View.OnClickListener searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updatedDeviceInfo != null) {
                    // The search screen gets the current brands and hotCount; the device to update
                    // is passed along only in the update flow.
                    IntentUtils2.gotoBrandSearchForUpdate(SelectBrandActivity.this, brands, deviceType, hotCount, updatedDeviceInfo, pageFrom);
                } else {
                    IntentUtils2.gotoBrandSearch(SelectBrandActivity.this, brands, deviceType, hotCount, pageFrom);
                }
            }
        };
        searchView.getSearchEdit().setOnClickListener(searchClickListener);
        searchImageView.setOnClickListener(searchClickListener);
        sideBar.setSlideListener(new VThumbSelector.ThumbSlideListener() {
            @Override
            public void onSlideStart(View anchorView, int position) {
                isSideBarScrolling = true;
                // The sidebar position is turned into that group's first character, for example
                // position 3 gives 'C' and position 0 gives '#', and the adapter gives the first
                // row of that group.
                int letterPosition = brandAdapter.positionOfLetter(indexLetters.get(position).charAt(0));
                // -1 means no brand in that group, so the list stays where it is.
                if(letterPosition != -1) {
                    layoutManager.scrollToPositionWithOffset(letterPosition, 0);
                }
            }
            @Override
            public void onSlidePositionChanged(View anchorView, int position) {
                isSideBarScrolling = true;
                int letterPosition = brandAdapter.positionOfLetter(indexLetters.get(position).charAt(0));
                if(letterPosition != -1) {
                    layoutManager.scrollToPositionWithOffset(letterPosition, 0);
                }
            }

            @Override
            public void onSlideEnd(View anchorView) {
            }
        });
        brandAdapter.setClickListener(new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(View view, int position) {
                KuKongBrand brand = brands.get(position);
                KuKongIrDeviceInfo deviceInfo = new KuKongIrDeviceInfo();
                deviceInfo.setBrandId(brand.getBrandId());
                deviceInfo.setBrandName(brand.getCname());
                RemoteTypeBean remoteType = IrDataManager.getInstance().getRemoteTypeMap().get(deviceType);
                // The device name joins the brand's cname with the remote type name, with no
                // separator.
                String deviceTypeName = remoteType.getName();
                // 设备名称
                deviceInfo.setDeviceName(brand.getCname() + deviceTypeName);
                // 设备类型
                deviceInfo.setDeviceType(deviceType);
                // 设置测试开关
                deviceInfo.setTestSwitch(true);
                // IPTV 需设置 remoteIds 与 spType
                if (deviceType == IrManager.DEVICE_TYPE_IDS[1]) {
                    deviceInfo.setRemoteIds(brand.getRemoteIds());
                    deviceInfo.setSpType(1);
                }
                if (updatedDeviceInfo != null) {
                    // Update flow: the new brand info and the device being changed both go to the
                    // button test.
                    IntentUtils2.gotoIrButtonTestForUpdate(SelectBrandActivity.this, deviceInfo, updatedDeviceInfo, pageFrom, false, 1);
                    // Brand clicks are reported for non-IPTV types only, with code 2 in the update
                    // flow and 1 when adding a device.
                    if (deviceType != IrManager.DEVICE_TYPE_IDS[1]) {
                        // 修改设备时的埋点code
                        DataReportHelper.reportIrBrandClick(brand.getCname(), 2);
                    }
                } else {
                    IntentUtils2.gotoIrButtonTest(SelectBrandActivity.this, deviceInfo, pageFrom, 1);
                    if (deviceType != IrManager.DEVICE_TYPE_IDS[1]) {
                        DataReportHelper.reportIrBrandClick(brand.getCname(), 1);
                    }
                }
            }
        });
    }

    // 截取hotCount个品牌装进一个list中去,给list中的品牌构造一个#开头的字母表，之后再把原始list装进去
    private List<KuKongBrand> buildBrandList(List<KuKongBrand> originBrands, int count) {
        // count must not exceed originBrands.size(), or the first loop's get throws
        // IndexOutOfBoundsException.
        List<KuKongBrand> list = new ArrayList<>();
        for (int i =0; i < count; i++) {
            KuKongBrand b  = originBrands.get(i);
            // Hot brands are copied into new objects so that their "#" group is not overwritten
            // when the second loop sets letters on the originals.
            KuKongBrand tmp = new KuKongBrand();
            tmp.setBrandId(b.getBrandId());
            tmp.setRemoteIds(b.getRemoteIds());
            tmp.setInitial(b.getInitial());
            tmp.setPinyin(b.getPinyin());
            tmp.setEname(b.getEname());
            tmp.setCname(b.getCname());
            tmp.setLetters("#");
            list.add(tmp);
        }

        // Letter rule: the first character of pinyin, upper-cased, or, when pinyin is empty, of
        // the initial computed from cname; for example pinyin "xyz" gives "X", and one starting
        // with a digit gives "#".
        String firstLetter = "";
        for (int i = 0; i < originBrands.size(); i++) {
            KuKongBrand b = originBrands.get(i);
            firstLetter = "";
            if (TextUtils.isEmpty(b.getPinyin())) {
                String pinyin = InitialLetterUtil.getInitial(b.getCname());
                if (!TextUtils.isEmpty(pinyin)) {
                    firstLetter = pinyin.substring(0, 1).toUpperCase();
                }
            } else {
                firstLetter = b.getPinyin().substring(0, 1).toUpperCase();
            }
            // Anything that is not a single letter A–Z, including an empty initial, falls into the
            // "#" group.
            if (firstLetter.matches("[A-Z]")) {
                b.setLetters(firstLetter.toUpperCase());
            } else {
                b.setLetters("#");
            }
            // The original objects are changed in place and added by reference after the hot
            // copies.
            list.add(b);
        }
        return list;
    }

    @Override
    protected void setupBlurFeature() {
        blurGroup = findViewById(R.id.blur_group);
        // Blur and divider start fully transparent, and the header's top padding is set to the
        // status bar height so its content sits below the status bar.
        blurGroup.setBlurAlpha(0);
        blurGroup.setBlurEnabled(true);
        blurGroup.setDividerAlpha(0);
        blurGroup.setDividerBottom(true);
        blurGroup.setPadding(blurGroup.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), blurGroup.getPaddingRight(), blurGroup.getPaddingBottom());
        // Views are set up before the base class call, which reads them through the getters below.
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // The list is given to the base class both as the view the blur is calculated from and as
        // the extended view.
        return recyclerView;
    }

    @Override
    public View getExtendedView() {
        return recyclerView;
    }

    @Override
    public View getObservedView() {
        // The base class observes the list container rather than the list itself.
        return dataLayout;
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }
    @Override
    protected boolean showTitleView() {
        // The base title bar is hidden because this layout has its own back button and search
        // header.
        return false;
    }
}
