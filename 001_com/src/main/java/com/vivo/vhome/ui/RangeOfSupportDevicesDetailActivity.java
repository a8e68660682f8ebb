/*
 * Shows the models of one device class. The class name comes from the intent, and the model list
 * comes from the intent's parcelable "data" extra. The list is read on HeavyWorkerThread, and a
 * post on the recycler view then builds the adapter on the UI thread. The page draws its own title
 * view and a blurred top bar instead of the base title. It also replaces the base blur setup with
 * one that measures the top bar after layout.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.response.SupportModelBean;
import com.vivo.vhome.ui.adapter.SupportModelAdapter;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

import vivo.util.VLog;

/**
 * 支持的设备列表详情
 */
public class RangeOfSupportDevicesDetailActivity extends BasePermissionActivity {
    private VRecyclerView recyclerView;
    private TextView categoryNameView;
    private VListHeading supportModelHeading;
    private String className;
    private List<SupportModelBean> supportModels = new ArrayList<>();
    private SupportModelAdapter adapter;
    private LinearLayoutManager layoutManager;
    private NestedScrollLayout nestedScrollLayout;
    private VBlurLinearLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_range_of_support_devices_detail);

        Intent intent = getIntent();
        // Read before initViews, which writes it into the category name view.
        className = IntentUtils2.getStringExtraSafe(intent, "className");
        // initTitleBar must run first: it finds categoryNameView, which initViews writes to, and
        // topBar, which setupBlurFeature uses.
        initTitleBar();
        initViews();
        setupBlurFeature();
        // Unpacking the parcelable list is done off the main thread; the adapter and layout work
        // it then triggers are posted back to views.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<SupportModelBean> data = intent.getParcelableArrayListExtra("data");
                supportModels.addAll(data);
                refreshAdapter();
                updateLayoutWithTaskBar();
            }
        });
    }

    private void refreshAdapter() {
        // Posting through the view moves adapter creation from the worker onto the UI thread after
        // a 50 ms delay; each call builds a new adapter over supportModels.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                createAdapter();
                adapter.notifyDataSetChanged();
            }
        }, 50);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setGridIndent(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        categoryNameView.setText(className);
    }

    private void createAdapter() {
        adapter = new SupportModelAdapter(this, supportModels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // Only foldable devices adjust the margin; elsewhere the layout keeps its bottom margin
        // unchanged.
        if (nestedScrollLayout != null && DeviceUtils.isFoldableDevice()) {
            nestedScrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean shown = ScreenUtils2.isTaskBarShown(RangeOfSupportDevicesDetailActivity.this);
                    VHomeLog.logInfo("IntercommunicationActivityDevice", "taskbar: show = " + shown);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nestedScrollLayout.getLayoutParams();
                    // With the task bar shown and button navigation, the bottom margin equals the
                    // task bar height, so content is not covered. With gesture navigation, or with
                    // no task bar, the margin is 0.
                    if (shown && !ScreenUtils2.isGestureNavigation()) {
                        params.bottomMargin = ScreenUtils2.getTaskBarHeight(RangeOfSupportDevicesDetailActivity.this);
                    } else {
                        params.bottomMargin = 0;
                    }
                    nestedScrollLayout.setLayoutParams(params);
                }
            }, 50);
        }
    }

    private void initTitleBar() {
        // The page takes its title view from its own layout rather than using the base one.
        mTitleView = findViewById(R.id.privite_title_view);
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setVToolbarBlureAlpha(0f);
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setOnClickListener(new BaseActivity.TitleBarClickHandler());
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0f, null, 0,
                getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        mTitleView.setTitle(getResources().getString(R.string.detail_range));

        categoryNameView = findViewById(R.id.category_name_tv);
        supportModelHeading = findViewById(R.id.support_model_tv);
        topBar = findViewById(R.id.top_bar);

        ScreenUtils2.setFontWeight(categoryNameView, 650);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (supportModels != null) {
            supportModels.clear();
        }
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        // Top padding equal to the status bar height keeps the title below the status bar.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());

        // The bar is brought to the front so it overlays the list, and its blur starts at alpha 0.
        topBar.bringToFront();
        topBar.setBlurAlpha(0f);
        topBar.setBlurEnabled(true);
        // Set here directly because this override does not call the base setupBlurFeature.
        mScrollType = applyScrollType();

        Window window = getWindow();
        if (window != null) {
            // Deferred until the decor view lays out, because getBlurTopInterval uses topBar's
            // measured height, which is 0 before measurement.
            window.getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    setupTopAndBottomInterval();
                }
            });
        } else {
            VLog.e("IntercommunicationActivityDevice", "need imp?");
            setupTopAndBottomInterval();
        }
        registerBlurProcessing();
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
    public View getBlurView() {
        return topBar;
    }

    @Override
    protected int getBlurTopInterval() {
        // Returns 0 until the top bar has been measured.
        return topBar.getMeasuredHeight();
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }


    @Override
    protected boolean showTitleView() {
        // Returns false; the page's title comes from the view set up in initTitleBar.
        return false;
    }
}
