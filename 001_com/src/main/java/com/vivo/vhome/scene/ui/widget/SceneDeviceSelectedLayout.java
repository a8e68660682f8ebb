/*
 * Lists candidate devices in a grid and collects the user's multi-selection, which is reported
 * when the confirm button is pressed. updateDeviceList feeds the adapter. Item taps are forwarded
 * to a DeviceSelectListener and re-evaluate the button's enabled state. Confirming passes the
 * checked devices to that listener and dismisses the dialog handed in through setDialog. Scroll
 * and layout events drive a blur helper that fades the divider above the button bar. The
 * construction context must be an Activity.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceSelectedLayout extends RelativeLayout {

    private Context context = null;
    private VBlankView blankView;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private DeviceAdapter adapter;
    private DeviceSelectListener callback;
    private VButton addButton;
    private Activity activity;
    private VBlurLinearLayout addButtonLayout;
    /**
     * Set only by updateSpanCount in initView, before the GridLayoutManager is built: 2 columns on
     * compact layouts and 3 otherwise.
     */
    private int spanCount = 2;
    private NestedScrollViewScrollBlurHelper blurController;
    private ScrollBlurListener scrollListener;
    private VDivider divider;
    private List<DeviceInfo> selectedDevices = new ArrayList<>();
    private Dialog dialog;
    /**
     * Last system fillet level seen. It is compared on each configuration change.
     */
    private int screenMode;
    private LinearLayout dialogContentLayout;

    public SceneDeviceSelectedLayout(Context ctx) {
        super(ctx);
        setContext(ctx);
        initView();
        // Captured after initView, as the baseline for onConfigurationChanged.
        screenMode = BackgroundThemeUtils.getSystemFilletLevel();
    }

    private void setContext(Context ctx) {
        context = ctx;
        // The cast throws ClassCastException if the view is built with a non-Activity context.
        activity = (Activity) ctx;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mode = BackgroundThemeUtils.getSystemFilletLevel();
        // The adapter is rebound only when the fillet level actually changes, not on every
        // configuration change.
        if (screenMode != mode) {
            screenMode = mode;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.scene_device_selected_layout, this);
        divider = findViewById(R.id.view_divider);
        addButton = findViewById(R.id.add_button);
        addButtonLayout = findViewById(R.id.add_button_layout);
        dialogContentLayout=findViewById(R.id.dialog_content_layout);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the currently checked devices to the listener registered through
                // setItemClickCallBack, then closes the dialog given to setDialog.
                callback.onDevicesConfirmed(getSelectedList());
                dismissDialog();
            }
        });
        // Keeps the button bar drawn above the scrolling list it overlaps.
        addButtonLayout.bringToFront();
        addButtonLayout.setBlurEnabled(false);

        recyclerView = findViewById(R.id.rv);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollListener = new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float alpha) {

            }

            @Override
            public void onScrollBottomCalculated(float alpha) {
                // Only the bottom value is used: the divider's alpha follows how far the content
                // extends under the button bar.
                divider.setAlpha(alpha);
            }
        };
        blurController = new NestedScrollViewScrollBlurHelper();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Recomputed on every scroll step with 12dp top and bottom thresholds.
                blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(12), null, addButtonLayout, scrollListener);
            }
        });
        blankView = findViewById(R.id.blank_view);
        BlankViewUtils.showBlankViewSimple(blankView,R.drawable.icon_no_content,
                context.getString(R.string.scene_no_device),context.getString(R.string.no_content_lotties_path));
        updateSpanCount();
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
        // Also recomputed after each layout pass, so the divider is correct when the list changes
        // size without scrolling.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                blurController.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(12), null, addButtonLayout, scrollListener);
            }

        });
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void updateDeviceList(List<DeviceInfo> list) {
        selectedDevices.clear();
        if (adapter != null) {
            // The new list replaces the adapter's data, and the button's enabled state is
            // recomputed from the new items' checked flags.
            adapter.setData(list);
            updateConfirmButton();
        }
        // A null or empty list shows the blank view and hides the whole button bar.
        if (CollectionUtils.isCollectionEmpty(list)) {
            BlankViewUtils.postShow(blankView);
            addButtonLayout.setVisibility(View.GONE);
        } else {
            BlankViewUtils.postDismiss(blankView);
            addButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    public List<DeviceInfo> getSelectedList() {
        List<DeviceInfo> result = new ArrayList<>();
        // The adapter items may hold non-DeviceInfo entries; only checked DeviceInfo entries are
        // returned. Null items give an empty list.
        List list = adapter.getItems();
        if (list == null) {
            return result;
        }
        for (Object object : list) {
            if (object instanceof DeviceInfo && ((DeviceInfo) object).isChecked()) {
                result.add((DeviceInfo) object);
            }
        }
        return result;
    }

    public void clearSelection() {
        List list = adapter.getItems();
        if (list == null) {
            return;
        }
        for (Object object : list) {
            // Only the checked flags change.
            if (object instanceof DeviceInfo) {
                ((DeviceInfo) object).setChecked(false);
            }
        }
    }

    public void setItemClickCallBack(DeviceSelectListener callBack) {
        callback = callBack;
        if (adapter != null) {
            // Registered only once an adapter exists, which initView guarantees. Each tap forwards
            // the item and then updates the button.
            adapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(BaseInfo baseInfo) {
                    if (callback != null) {
                        callback.onDeviceSelected((DeviceInfo) baseInfo);
                    }
                    updateConfirmButton();
                }
            });
        }
    }

    /**
     * Enables the button when at least one DeviceInfo is checked and stops at the first one found.
     * With null items the button keeps its current state.
     */
    private void updateConfirmButton() {
        List list = adapter.getItems();
        if (list == null) {
            return;
        }
        boolean selectStatus = false;
        for (Object object : list) {
            if (object instanceof DeviceInfo && ((DeviceInfo) object).isChecked()) {
                selectStatus = true;
                break;
            }
        }
        addButton.setEnabled(selectStatus);
    }

    /**
     * Sets dialog.
     *
     * @param diag the diag
     */
    public void setDialog(Dialog diag) {
        // Used by dismissDialog. If it is never set, confirming calls the listener but closes
        // nothing.
        dialog = diag;
    }

    private void updateSpanCount() {
        if (ScreenUtils2.isCompactLayout(activity)) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
    }

    /**
     * onDevicesConfirmed receives the checked devices when confirm is pressed. onDeviceSelected
     * fires on each individual item tap.
     */
    public interface DeviceSelectListener {
        void onDevicesConfirmed(List<DeviceInfo> list);

        void onDeviceSelected(DeviceInfo info);
    }
}
