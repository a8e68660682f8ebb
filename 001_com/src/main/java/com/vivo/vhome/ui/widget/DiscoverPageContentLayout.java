/*
 * Builds the discover page body from one inflated layout holding a horizontal device list, a grid
 * of operation cards and a vertical list whose item taps this view handles. Callers push data in
 * through updateDevices, updateSmartCookingList and updateOperationCards. The device and card
 * lists are stored so onConfigurationChanged can rebuild the horizontal list and the grid with
 * fresh managers and adapters, then replay the data. Card clicks and item selections come back
 * through the two listener interfaces and end in a page jump or a bus event. The fragment
 * constructor also fetches the title and navigation bar views, retrying on the main thread while
 * they are absent.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.adapter2.OperationCardAdapter;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.fragment.DiscoverFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPageContentLayout extends FrameLayout implements OperationCardAdapter.OnCardClickListener, DeviceAdapter.OnItemSelectedListener {

    private Context context;
    private Activity activity;
    /**
     * Set only by the fragment constructor; when the view is inflated from XML it stays null, so
     * titleView and refreshLayout are never filled in.
     */
    private DiscoverFragment host;
    private RecyclerView virtualRecyclerView;
    private RecyclerView smartCookingRecyclerView;
    private RecyclerView operationRecyclerView;
    private OperationCardAdapter operationAdapter;
    private VSmartRefreshLayout refreshLayout;
    private VivoTitleView titleView;
    private HomeNavigationBar navigationBar;
    private DeviceAdapter smartCookingAdapter = null;
    private RelativeLayout moreLayout;
    /**
     * Last list given to updateDevices, kept even when empty; it is replayed after a configuration
     * change and handed to the "more" page.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Re-read from the main activity on each card click; if the activity is not a
     * VHomeMainActivity, the last value (initially false) is used.
     */
    private boolean fromPointMarket = false;
    private View contentView;
    private TextView deviceCountView;
    private RelativeLayout virtualExperienceLayout;
    /**
     * Number of delayed attempts made by ensureViewsReady; reset to 0 once all views are found.
     */
    private int retryCount = 0;
    /**
     * Bound to the main looper so retries touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DeviceAdapter virtualAdapter;
    /**
     * Last list given to updateOperationCards; unassigned until that first call, and replayed into
     * the new adapter on configuration change.
     */
    private List<OperationCardInfo> operationCards;
    /**
     * Mirrors the flag last applied by setEditMode; while true, taps on peripheral id -4 are
     * ignored after the network check.
     */
    private boolean editMode;

    public DiscoverPageContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A non-Activity context leaves activity null, so the navigation bar lookup in setupViews
        // is skipped.
        this.activity = context instanceof Activity ? (Activity) context : null;
        setupViews(context);
    }

    public DiscoverPageContentLayout(DiscoverFragment discoverFragment) {
        super(discoverFragment.getContext(), null);
        // host must be assigned before setupViews, which reads the title view and refresh layout
        // from it.
        this.host = discoverFragment;
        this.context = discoverFragment.getContext();
        this.activity = discoverFragment.getActivity();
        setupViews(discoverFragment.getContext());
        // Runs after setupViews so it sees whichever of titleView and navigationBar were already
        // found.
        ensureViewsReady();
    }

    private void setupViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        contentView = LayoutInflater.from(context).inflate(R.layout.discover_page_content_layout, this);
        virtualExperienceLayout = findViewById(R.id.virtual_experience_relativeLayout);
        VTextWeightUtils.setTextWeightCustom((TextView) findViewById(R.id.operate_type_textView), 600);
        virtualRecyclerView = findViewById(R.id.virtual_recyclerview);
        virtualAdapter = new DeviceAdapter();
        titleView = host != null ? host.getTitleView() : null;
        navigationBar = activity != null ? activity.findViewById(R.id.bottom_layout) : null;
        refreshLayout = host != null ? host.getRefreshLayout() : null;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        virtualRecyclerView.setLayoutManager(layoutManager);
        virtualRecyclerView.setAdapter(virtualAdapter);
        operationRecyclerView = findViewById(R.id.operation_recyclerview);
        // Span count is 2 on a compact layout and 4 otherwise; it is recomputed in
        // onConfigurationChanged.
        GridLayoutManager operationLayoutManager = new GridLayoutManager(context, getSpanCount());
        operationRecyclerView.setLayoutManager(operationLayoutManager);
        operationAdapter = new OperationCardAdapter(activity, operationLayoutManager);
        operationRecyclerView.setAdapter(operationAdapter);
        operationAdapter.setListener(this);
        // operationCards has not been assigned yet at this point in a new instance, so the grid
        // starts hidden until cards arrive.
        if (OperationManager.isOperationEnabled()) {
            if (CollectionUtils.isCollectionEmpty(operationCards)) {
                operationRecyclerView.setVisibility(GONE);
            } else {
                operationRecyclerView.setVisibility(VISIBLE);
            }
        } else {
            operationRecyclerView.setVisibility(GONE);
        }
        smartCookingRecyclerView = findViewById(R.id.smart_cooking_recyclerview);
        smartCookingAdapter = new DeviceAdapter();
        smartCookingAdapter.setOnItemSelectedListener(this);
        smartCookingAdapter.setEditMode(1);
        LinearLayoutManager smartCookingLayoutManager = new LinearLayoutManager(context);
        smartCookingRecyclerView.setLayoutManager(smartCookingLayoutManager);
        smartCookingRecyclerView.setAdapter(smartCookingAdapter);
        deviceCountView = findViewById(R.id.device_count_textView);
        moreLayout = findViewById(R.id.more_relativeLayout);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires devices to be an ArrayList, which holds for the initial field
                // value and for any ArrayList passed to updateDevices.
                IntentUtils2.gotoVirtualExperienceMore(activity, (ArrayList<DeviceInfo>) devices);
            }
        });

        FontSizeUtils.fixFontSize(activity, deviceCountView, 5);

        TextView deviceCountLabel = (TextView) findViewById(R.id.device_count_textView);
        // Copies the count label's text as it is at setup time into the "more" row's content
        // description for accessibility.
        moreLayout.setContentDescription(deviceCountLabel.getText());

        AccessibilityUtils.setRoleDescription(moreLayout, context.getString(R.string.talkback_button));
        AccessibilityUtils.setClickActionLabel(moreLayout, context.getString(R.string.talkback_enter_all_virtual_device_page));

    }

    /**
     * Protected so a subclass can choose another column count; called again on each configuration
     * change.
     */
    protected int getSpanCount() {
        return ScreenUtils2.isCompactLayout(activity) ? 2 : 4;
    }

    /**
     * Stores the list before the empty check; an empty or absent list only hides the row and
     * leaves the adapter's previous items in place, while a non-empty one is copied into a new
     * List<Object> before being handed to the adapter.
     */
    public void updateDevices(List<DeviceInfo> deviceList, boolean conloseAll) {
        if (virtualAdapter == null) {
            return;
        }
        devices = deviceList;
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            virtualRecyclerView.setVisibility(View.GONE);
        } else {
            List<Object> list = new ArrayList<>();
            list.addAll(deviceList);
            virtualAdapter.setData(list);
            virtualRecyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does nothing when OsUtils2.isVivoDevice() is false; otherwise the list goes to the adapter
     * as is and the row is shown even if the list is empty.
     */
    public void updateSmartCookingList(List<DeviceInfo> list) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }
        if (smartCookingAdapter == null) {
            return;
        }
        smartCookingAdapter.setData(list);
        smartCookingRecyclerView.setVisibility(VISIBLE);
    }


    /**
     * Does nothing when OsUtils2.isVivoDevice() is false; showing also needs stored cards, so a
     * call with true before any cards arrive keeps the grid hidden.
     * OperationManager.isOperationEnabled() is not consulted here.
     */
    public void refreshOperationVisibility(boolean isVisible) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }
        if (isVisible) {
            if (CollectionUtils.isCollectionEmpty(operationCards)) {
                operationRecyclerView.setVisibility(View.GONE);
            } else {
                operationRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            operationRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when OsUtils2.isVivoDevice() is false; the list is stored first, so it is kept
     * even when operations are disabled. In that case a non-empty list changes neither the adapter
     * nor the visibility, while an empty one still hides the grid.
     */
    public void updateOperationCards(List<OperationCardInfo> list) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }
        if (operationAdapter == null) {
            operationRecyclerView.setVisibility(View.GONE);
            return;
        }
        operationCards = list;
        if (CollectionUtils.isCollectionEmpty(operationCards)) {
            operationRecyclerView.setVisibility(GONE);
        } else if (OperationManager.isOperationEnabled()) {
            operationAdapter.setCards(operationCards);
            operationRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Ignores a null card or one with an empty redirect URL; otherwise reports the click, then
     * opens the link page with the fromPointMarket flag taken from the main activity.
     */
    @Override
    public void onCardClick(OperationCardInfo operationCardInfo) {
        if (operationCardInfo == null || TextUtils.isEmpty(operationCardInfo.getRedirectUrl())) {
            return;
        }
        DataReportHelper.reportDiscoverCardClick(operationCardInfo);
        if (activity instanceof VHomeMainActivity) {
            fromPointMarket = ((VHomeMainActivity) activity).getFromPointMarket();
            VHomeLog.logInfo("DiscoverPageContentLayout", "HomeBottomLayout: mIsFromPointMarket = " + fromPointMarket);
        }
        IntentUtils2.gotoLinkPage(getContext(), operationCardInfo, "3", fromPointMarket);
    }

    /**
     * Reacts only to item type 14 given as a PeripheralsInfo. A checkable item just flips its
     * checked state, re-sets a copy of the adapter items so the rows redraw, and posts event 4104.
     * Otherwise id -3 opens the IR device page, and id -4 must pass, in order, the network, edit
     * mode, user instructions and login checks before navigating. Any other id does nothing.
     */
    @Override
    public void onItemSelected(BaseInfo baseInfo) {
        if (baseInfo.getItemType() != 14) {
            return;
        }
        if (baseInfo instanceof PeripheralsInfo) {
            PeripheralsInfo info = (PeripheralsInfo) baseInfo;
            if (baseInfo.isCanCheck()) {
                baseInfo.setChecked(!baseInfo.isChecked());
                if (smartCookingAdapter != null) {
                    smartCookingAdapter.setData(new ArrayList<>(smartCookingAdapter.getItems()));
                }
                RxBus.getInstance().post(new NormalEvent(4104));
                return;
            }
            int peripheralsId = info.getPeripheralsId();
            if (peripheralsId == -3) {
                IntentUtils2.gotoIrDeviceManage(getContext(), "from_home");
            } else if (peripheralsId == -4) {
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_error_tips);
                    return;
                }
                if (editMode) return;
                if (VHomeUtils.isShowUserInstructions()) {
                    // Casts context to Activity; the instructions dialog replaces navigation on
                    // this tap.
                    new PrivacyDialogHelper((Activity) context).show();
                    return;
                }
                boolean isLoginIn = AccountManager2.getInstance().isLoggedIn();
                if (!isLoginIn) {
                    // Not logged in: posts event 4169 instead of opening a page.
                    RxBus.getInstance().post(new NormalEvent(4169));
                    return;
                }

                // While the "first_enter_diet_filter" preference is false (also its default), the
                // diet labels page opens; once it is true, the diet manager opens.
                boolean isFilter = SharedPreferencesUtils.getBoolean3("first_enter_diet_filter", false);
                if (!isFilter) {
                    VHomeLog.logDebug("DiscoverPageContentLayout", "first click");
                    IntentUtils2.gotoDietLabels(getContext());
                } else {
                    VHomeLog.logDebug("DiscoverPageContentLayout", "after first click");
                    IntentUtils2.gotoDietManager(getContext());
                }
            }
        }
    }

    /**
     * editMode is updated only when the adapter has a non-null item list; the adapter receives a
     * copy of that list along with the new flag.
     */
    public void setEditMode(boolean isEditMode) {
        if (smartCookingAdapter != null && smartCookingAdapter.getItems() != null) {
            VHomeLog.logDebug("DiscoverPageContentLayout", "setEditMode list size: " + smartCookingAdapter.getItems().size());
            ArrayList<Object> list = smartCookingAdapter.getItems();
            smartCookingAdapter.updateCheckState(isEditMode, new ArrayList<>(list));
            editMode = isEditMode;
        }
    }

    /**
     * Returns the adapter's own item list as getItems gives it; a new empty list is returned only
     * when there is no adapter.
     */
    public ArrayList<Object> getNearbyList() {
        if (smartCookingAdapter != null) {
            return smartCookingAdapter.getItems();
        }
        return new ArrayList<>(2);
    }

    // 标题栏和底部导航栏可能还未创建，延迟重试，最多3次
    private void ensureViewsReady() {
        // Stops once three attempts have been counted.
        if (retryCount >= 3) {
            return;
        }

        // operationRecyclerView is part of the check, but the delayed task only looks up the title
        // view and the navigation bar again.
        if (operationRecyclerView == null || titleView == null || navigationBar == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // host is non-null here because only the fragment constructor starts this
                    // retry.
                    if (titleView == null) titleView = host.getTitleView();
                    if (navigationBar == null) navigationBar = activity.findViewById(R.id.bottom_layout);
                    if (titleView == null || navigationBar == null) {
                        ensureViewsReady();
                        // The counter rises only after the next attempt has been posted, so that
                        // attempt's entry check sees the count from before this run.
                        retryCount++;
                    }
                }
            }, 50);
        } else {
            // All views found, so the counter is cleared for any later call.
            retryCount = 0;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (operationRecyclerView != null) {
            // A new manager picks up the current span count, e.g. 2 when compact and 4 once the
            // screen widens.
            GridLayoutManager operationLayoutManager = new GridLayoutManager(context, getSpanCount());
            operationRecyclerView.setLayoutManager(operationLayoutManager);
            operationAdapter = new OperationCardAdapter(activity, operationLayoutManager);
            operationRecyclerView.setAdapter(operationAdapter);
            // Replays the stored cards through the same gates as an external call; if the stored
            // list is empty the grid is hidden.
            updateOperationCards(operationCards);
            operationAdapter.setListener(this);
        }
        if (virtualRecyclerView != null) {
            // Only the horizontal device list and the card grid are rebuilt; the vertical list
            // keeps its adapter and items.
            virtualAdapter = new DeviceAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            virtualRecyclerView.setLayoutManager(layoutManager);
            virtualRecyclerView.setAdapter(virtualAdapter);
            updateDevices(devices, false);

        }
    }
}
