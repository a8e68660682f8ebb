/*
 * Shows a bottom-sheet address picker that works level by level: a tab row has one tab per level,
 * a content area holds one RecyclerView per level, and an index bar beside it tracks and jumps
 * between groups. open applies theme colors, gives the initial values to the view model, and shows
 * the sheet. The view model is built with this dialog as its AddressView, whose methods showItem,
 * showHotLines and showAlphabet update tabs and lists or finish the pick. Tabs and lists are built
 * once and cached in two SparseArrays keyed by level index, so later calls reuse them. Scroll
 * listeners and slide callbacks keep each list and the index bar's active group in step.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.address.R;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.base.Marker;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.sheet.BottomSheetDialog;

import java.util.List;

public class AddressDialog extends BottomSheetDialog implements VThemeIconUtils.ISystemColorRom14, AddressView,
        VThumbSelector.ThumbSlideListener {
    /**
     * Index bar themed in initViews and applyColors, fed group maps by showItem and showHotLines,
     * and told to dismiss its toast on cancel.
     */
    private VAddressIndex addressIndex;
    private final Marker callback;
    private LinearLayout contentLayout;
    /**
     * Receives the final selection in showAlphabet.
     */
    private final VAddressManager.DataListener selectListener;
    private final AddressTheme style;
    private LinearLayout tabLayout;
    private final AddressViewModel viewModel;
    /**
     * Per-level list and its adapter, filled by obtainAdapter; a missing entry means that level's
     * RecyclerView has not been created yet.
     */
    private final SparseArray<Pair<RecyclerView, AddressAdapterApi>> recyclerViews = new SparseArray<>();
    /**
     * Per-level tab views built once by getDefaultTheme; a non-zero size is how that method knows
     * the tabs already exist.
     */
    private final SparseArray<ItemHolder> itemHolders = new SparseArray<>();

    /**
     * Nothing happens at slide end; list scrolling is driven from onSlideStart and
     * onSlidePositionChanged.
     */
    @Override
    public void onSlideEnd(View view) {
    }

    /**
     * style must be assigned before initViews runs, because initViews reads it for colors and
     * hands it to the index bar.
     */
    public AddressDialog(Activity activity, Marker marker, AddressTheme addressTheme, int i, VAddressManager.DataListener dataListener) {
        super(activity);
        this.callback = marker;
        this.style = addressTheme;
        this.viewModel = new AddressViewModel(activity.getApplicationContext(), this, i);
        this.selectListener = dataListener;
        initViews();
    }

    /**
     * Colors are applied before the view model gets its data, so the tab row visibility and index
     * bar colors are set before any level is shown.
     */
    public void open(String[] strArr, String str, String[] strArr2) {
        applyColors(strArr2);
        this.viewModel.setData(strArr, str, strArr2);
        show();
    }

    public void setTabDescription(String str) {
        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setContentDescription(str);
        }
    }

    private void applyColors(String[] strArr) {
        // The tab row starts hidden when there is no third array or its first entry is empty;
        // showItem reveals it again once a real label arrives.
        if (strArr == null || TextUtils.isEmpty(strArr[0])) {
            this.tabLayout.setVisibility(View.GONE);
        }
        // May call back into one of the ISystemColorRom14 methods below, which store a color in
        // style through setNightMode.
        VThemeIconUtils.setSystemColorOS4(getContext(), this.style.isNightMode(), this);
        // -1 marks an unset style value, so each index bar color is only changed when the style
        // supplies one.
        if (this.style.getItemHeight(getContext()) != -1) {
            this.addressIndex.setToastBgColor(this.style.getItemHeight(getContext()));
        }
        if (this.style.getPaddingStart(getContext()) != -1) {
            this.addressIndex.setTextColor(ResourcesCompat.getColor(getContext().getResources(), this.style.getPaddingStart(getContext()), null));
        }
        if (this.style.getPaddingEnd(getContext()) != -1) {
            this.addressIndex.setActiveColor(ResourcesCompat.getColor(getContext().getResources(), this.style.getPaddingEnd(getContext()), null));
        }
        this.addressIndex.setFollowColor(this.style.isNightMode());
    }

    @Override
    public void show() {
        super.show();
    }

    public void setTitleText(String str) {
        TextView titleView = getTitleView();
        if (TextUtils.isEmpty(str) || titleView == null) {
            return;
        }
        titleView.setText(str);
    }

    private void initViews() {
        // The content view must be set before the findViewById calls below, which look up views
        // inside this layout.
        super.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.vigour_address_dialog, null));
        setTitle(R.string.vigour_address_choose);
        applyBuilderContent();
        setBackgroundColor(this.style.getTextSize(getContext()));
        int dividerColor = this.style.getDividerColor(getContext());
        // A value of 0 means no color resource, so the close icon and title keep their defaults.
        if (dividerColor != 0) {
            setCloseIconTint(ResourcesCompat.getColor(getContext().getResources(), dividerColor, null));
        }
        int indexWidth = this.style.getIndexWidth(getContext());
        if (indexWidth != 0 && getTitleView() != null) {
            getTitleView().setTextColor(ResourcesCompat.getColor(getContext().getResources(), indexWidth, null));
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tab);
        this.tabLayout = linearLayout;
        // With a weight sum of 3 and a weight of 1 per tab, each tab takes a third of the row.
        linearLayout.setWeightSum(3.0f);
        this.contentLayout = (LinearLayout) findViewById(R.id.address_content);
        this.addressIndex = (VAddressIndex) findViewById(R.id.toast);
        this.addressIndex.setTheme(this.style);
        this.addressIndex.setSlideListener(this);
    }

    public AddressViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Lays out the tab row, one tab per level of the view model.
     */
    public void initLayout() {
        // Builds the tabs on the first call; later calls only refresh each tab's indicator
        // background.
        getDefaultTheme();
    }

    /**
     * If tabs already exist, only resets indicator backgrounds and returns. Otherwise, for each
     * level of the data source, builds a RelativeLayout container holding a single-line label and
     * an indicator, stores them in itemHolders, and adds the container to the tab row with equal
     * weight. A tab click asks the view model to scroll to that level.
     */
    private void getDefaultTheme() {
        int size = this.itemHolders.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                this.itemHolders.get(i).indicator.setBackground(this.style.getBackgroundDrawable(getContext()));
            }
            return;
        }
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding);
        for (int i2 = 0; i2 < this.viewModel.getDataSource().getLevelCount(); i2++) {
            ItemHolder itemHolder = new ItemHolder();
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            itemHolder.container = relativeLayout;
            // Final copy of the loop index so the click listener sees its own level.
            final int tabIndex = i2;
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressDialog.this.viewModel.setScrollPosition(tabIndex);
                }
            });
            TextView textView = new TextView(getContext());
            itemHolder.label = textView;
            // A generated id is needed so the indicator's layout rules can refer to the label.
            textView.setId(View.generateViewId());
            VReflectionUtils.setNightMode(textView, 0);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setClickable(false);
            textView.setTextColor(this.style.getItemTextColors(getContext()));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            relativeLayout.setPadding(0, 0, 0, dimensionPixelSize);
            relativeLayout.addView(textView, layoutParams);
            View view = new View(getContext());
            view.setBackground(this.style.getBackgroundDrawable(getContext()));
            itemHolder.indicator = view;
            // MATCH_PARENT width, but the rules below place it BELOW the label (3) and align it to
            // the label's start (18) and end (19), so it spans exactly the label's width.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, getContext().getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_layer_bottom));
            layoutParams2.addRule(3, textView.getId());
            layoutParams2.addRule(18, textView.getId());
            layoutParams2.addRule(19, textView.getId());
            relativeLayout.addView(view, layoutParams2);
            this.itemHolders.put(i2, itemHolder);
            // Zero width plus weight 1 lets the LinearLayout share the row width evenly.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -1);
            layoutParams3.weight = 1.0f;
            this.tabLayout.addView(relativeLayout, layoutParams3);
        }
    }

    @Override
    public void showItem(int i, String str, boolean z, ArrayMap<String, List<AddressItem>> map, boolean z2) {
        // Makes sure tabs exist before level i is looked up; an index with no tab ends the call.
        getDefaultTheme();
        final ItemHolder itemHolder = this.itemHolders.get(i);
        if (itemHolder == null) {
            return;
        }
        // Reveals a hidden tab row only for a real label, not an empty string or the please-choose
        // placeholder.
        if (this.tabLayout.getVisibility() != 0 && !TextUtils.isEmpty(str) && !getContext().getString(R.string.vigour_please_choose).equals(str)) {
            this.tabLayout.setVisibility(0);
        }
        // An empty label hides the tab and makes it unclickable, so levels without a value yet
        // take no space.
        itemHolder.container.setClickable(!TextUtils.isEmpty(str));
        itemHolder.container.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
        itemHolder.label.setText(str);
        itemHolder.container.setSelected(z);
        // Typeface style 1 is bold and 0 is normal, marking the selected tab.
        itemHolder.label.setTypeface(null, z ? 1 : 0);
        Pair<RecyclerView, AddressAdapterApi> pair = this.recyclerViews.get(i);
        // The first call for a level creates its RecyclerView with over-scroll disabled (2) and
        // appends it to the content area; later calls reuse the cached one.
        RecyclerView recyclerView = pair == null ? new RecyclerView(getContext()) : pair.first;
        if (pair == null) {
            recyclerView.setOverScrollMode(2);
            this.contentLayout.addView(recyclerView);
        }
        final RecyclerView recyclerView2 = recyclerView;
        final AddressAdapterApi obtainAdapter = obtainAdapter(i, pair == null ? null : pair.second, recyclerView);
        obtainAdapter.setData(map, str, z2);
        if (z) {
            this.addressIndex.setAddressMap(map);
            recyclerView2.setVisibility(View.VISIBLE);
            if (recyclerView2.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView2.getLayoutManager();
                // Cleared on every call so repeated showItem calls do not stack listeners on the
                // same list.
                recyclerView2.clearOnScrollListeners();
                if (map != null && map.size() > 0) {
                    // Keeps the index bar in step with the list while the user scrolls.
                    recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Last reported scroll state; 0 is idle.
                        int scrollState = 0;

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView3, int i2) {
                            super.onScrollStateChanged(recyclerView3, i2);
                            this.scrollState = i2;
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView3, int i2, int i3) {
                            super.onScrolled(recyclerView3, i2, i3);
                            // Scroll events reported while the last state is idle are skipped, so
                            // only drags and flings move the index bar's active group.
                            if (this.scrollState == 0) {
                                return;
                            }
                            AddressDialog.this.scrollToActive(linearLayoutManager, obtainAdapter);
                        }
                    });
                }
                // Scrolls to the named entry, or to the top when the label is the placeholder.
                linearLayoutManager.scrollToPositionWithOffset(!getContext().getString(R.string.vigour_please_choose).equals(str) ? obtainAdapter.getPositionOfName(str) : 0, 0);
                // Posted so the active group is read after the new scroll position has been laid
                // out; reading it straight away could still see the old first visible item.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AddressDialog.this.scrollToActive(linearLayoutManager, obtainAdapter);
                    }
                });
                return;
            }
            return;
        }
        // Lists of levels that are not selected stay hidden, so only one list shows at a time.
        recyclerView2.setVisibility(View.GONE);
    }

    @Override
    public void showHotLines(int i, final String[] strArr) {
        for (int i2 = 0; i2 < this.itemHolders.size(); i2++) {
            final ItemHolder itemHolder = this.itemHolders.get(i2);
            final Pair<RecyclerView, AddressAdapterApi> pair = this.recyclerViews.get(i2);
            if (itemHolder != null && pair != null && pair.first != null) {
                int i3 = i2 == i ? 1 : 0;
                itemHolder.container.setSelected(i3 != 0);
                itemHolder.label.setTypeface(null, i3);
                pair.first.setVisibility(i3 != 0 ? View.VISIBLE : View.GONE);
                if (i3 != 0) {
                    final ArrayMap<String, List<AddressItem>> groups = pair.second.getGroups();
                    if (pair.first.getLayoutManager() instanceof LinearLayoutManager) {
                        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pair.first.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(pair.second.getPositionOfName(strArr[i2]), 0);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                AddressDialog.this.addressIndex.setAddressMap(groups);
                                AddressDialog.this.scrollToActive(linearLayoutManager, pair.second);
                            }
                        });
                    } else {
                        this.addressIndex.setAddressMap(groups);
                    }
                }
            }
        }
    }

    private void scrollToActive(LinearLayoutManager linearLayoutManager, AddressAdapterApi addressAdapterApi) {
        // Converts the first visible adapter position into a group index; a negative result leaves
        // the index bar's active group unchanged.
        int groupIndex = addressAdapterApi.getGroupIndex(linearLayoutManager.findFirstVisibleItemPosition());
        if (groupIndex >= 0) {
            this.addressIndex.setActivePostion(groupIndex);
        }
    }

    @Override
    public void showAlphabet(String[] strArr) {
        // cancel comes first, which also dismisses the index bar toast, before the selection is
        // passed on.
        cancel();
        this.selectListener.onSelected(strArr);
    }

    /**
     * Level 0 uses AddressHotAdapter when the view model reports hot lines and AddressAdapter
     * otherwise; other levels always use AddressAdapter. A cached adapter is reused only if its
     * exact class matches (getClass().equals, not instanceof). Otherwise a new layout manager and
     * adapter are set and the cached pair is replaced. For example, at level 0 with a non-zero hot
     * line count and a cached AddressAdapter, a new AddressHotAdapter takes its place.
     */
    private AddressAdapter obtainAdapter(int i, AddressAdapterApi addressAdapterApi, RecyclerView recyclerView) {
        if (i == 0) {
            if (this.viewModel.getHotLineCount() != 0 && addressAdapterApi != null && addressAdapterApi.getClass().equals(AddressHotAdapter.class)) {
                return (AddressHotAdapter) addressAdapterApi;
            }
            if (this.viewModel.getHotLineCount() == 0 && addressAdapterApi != null && addressAdapterApi.getClass().equals(AddressAdapter.class)) {
                return (AddressAdapter) addressAdapterApi;
            }
            if (this.viewModel.getHotLineCount() != 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                AddressHotAdapter addressHotAdapter = new AddressHotAdapter(getContext(), i, this.viewModel, this.style);
                recyclerView.setAdapter(addressHotAdapter);
                this.recyclerViews.put(i, new Pair<>(recyclerView, addressHotAdapter));
                return addressHotAdapter;
            }
        }
        if (addressAdapterApi != null && addressAdapterApi.getClass().equals(AddressAdapter.class)) {
            return (AddressAdapter) addressAdapterApi;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AddressAdapter addressAdapter = new AddressAdapter(getContext(), i, this.viewModel, this.style);
        recyclerView.setAdapter(addressAdapter);
        this.recyclerViews.put(i, new Pair<>(recyclerView, addressAdapter));
        return addressAdapter;
    }

    @Override
    public void onSlideStart(View view, int i) {
        scrollToLetter(i);
    }

    @Override
    public void onSlidePositionChanged(View view, int i) {
        scrollToLetter(i);
    }

    // Scrolls the first visible list to the start of the group at the given index.
    private void scrollToLetter(int i) {
        // Stops at the first visible list even when it has no LinearLayoutManager; getGroupStart
        // maps the index bar position to an adapter position.
        for (int i2 = 0; i2 < this.recyclerViews.size(); i2++) {
            Pair<RecyclerView, AddressAdapterApi> pair = this.recyclerViews.get(i2);
            if (pair != null && pair.first != null && pair.second != null && pair.first.getVisibility() == View.VISIBLE) {
                if (pair.first.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) pair.first.getLayoutManager()).scrollToPositionWithOffset(pair.second.getGroupStart(i), 0);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void setViewDefaultColor() {
        // Stores the theme's main color in style through setNightMode.
        this.style.setNightMode(VThemeIconUtils.getThemeMainColor(getContext()));
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 means no system primary color is available, and style is left unchanged.
        if (systemPrimaryColor == -1) {
            return;
        }
        this.style.setNightMode(systemPrimaryColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // Uses the third entry of the day-mode array, so it needs more than two entries.
        if (iArr != null && iArr.length > 2) {
            this.style.setNightMode(iArr[2]);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        // Uses the second entry of the night-mode array, so it needs more than one entry.
        if (iArr != null && iArr.length > 1) {
            this.style.setNightMode(iArr[1]);
        }
    }

    @Override
    public void cancel() {
        // The index bar toast is dismissed as well, so it does not stay on screen after the sheet
        // closes; the null check covers a failed lookup in initViews.
        super.cancel();
        VAddressIndex vAddressIndex = this.addressIndex;
        if (vAddressIndex != null) {
            vAddressIndex.dismissToast();
        }
    }

    /**
     * Views of one tab: the clickable container, its text label, and the indicator bar below the
     * label.
     */
    private static class ItemHolder {
        View container;
        TextView label;
        View indicator;
    }
}
