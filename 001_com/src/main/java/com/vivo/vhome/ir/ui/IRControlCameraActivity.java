/*
 * Builds the remote-control screen for a camera: the same title bar, blurred header and six-column
 * grid setup as the other IR control screens, followed by a key load. When data arrives,
 * onIrDataLoaded offers a single shoot button that sends key 950; the grid stays empty if the key
 * map lacks that key. The blur getters hand the header, scroll view, edit layout and content
 * layout to the base class.
 */
package com.vivo.vhome.ir.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.Map;

public class IRControlCameraActivity  extends IRControlBaseActivity {
    private RecyclerView recyclerView;
    private IrButtonAdapter adapter;
    private VFastNestedScrollView nestedScrollView;
    private LinearLayout editLayout;
    private NestedScrollLayout contentLayout;
    private VBlurLinearLayout blurGroup;
    /**
     * setupBlurFeature runs before the key load here, yet still after loadFixedKeys, which assigns
     * the blurGroup and adapter that later calls use.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_ir_control_camera);
        loadFixedKeys();
        setupBlurFeature();
        saveAcStateOnPause();
    }

    @Override
    protected void setupBlurFeature() {
        contentLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        editLayout = findViewById(R.id.edit_layout);
        mScrollType = applyScrollType();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延时解决获取不到blurGroup.getMeasuredHeight() height为0导致顶部模糊问题
                    setupTopAndBottomInterval();
                }
            }, 50);
        } else {
            setupTopAndBottomInterval();
        }
        registerBlurProcessing();
    }

    /**
     * Records a page show and starts loading the IR key data with false.
     */
    private void saveAcStateOnPause() {
        updateControlPageShowCount();
        loadIrKeyData(false);
    }

    private void loadFixedKeys() {
        mTitleView = findViewById(R.id.ir_fan_control_titleview);
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView3();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));

        blurGroup = (VBlurLinearLayout) findViewById(R.id.blur_group);
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setBlurEnabled(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IrButtonAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this,6);
        layoutManager.setSpanSizeLookup(new IrSpanSizeLookup(layoutManager,adapter));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list from the key map each time; null data or a null key map returns early and
     * keeps the current items.
     */
    @Override
    protected void onIrDataLoaded(VivoIrData irData) {
        if (irData == null || irData.getKeyMap() == null)return;

        Map<Integer, VivoIrKey> keyMap = irData.getKeyMap();

        // Cleared first so a repeated load does not add a second shoot button.
        mButtonList.clear();

        // 拍摄
        if (keyMap.containsKey(950)) {
            IrButtonInfo shoot = new IrButtonInfo();
            shoot.setType(5);
            shoot.setName(getResources().getString(R.string.shoot));
            shoot.setLayoutDesc(String.valueOf(950));
            shoot.setLayoutIsEnable(true);
            shoot.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    VivoIrKeyHelper.sendKey(950, irData);
                }
            });
            mButtonList.add(shoot);
        }

        // Passed even when empty, so a map without key 950 leaves the grid blank.
        adapter.setItems(mButtonList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    @Override
    protected int getBlurTopInterval() {
        // Measured height is 0 before layout, which is why setupBlurFeature delays
        // setupTopAndBottomInterval.
        return blurGroup.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return editLayout;
    }

    @Override
    public View getObservedView() {
        return contentLayout;
    }

    @Override
    public int applyScrollType() {
        // Stored in mScrollType by setupBlurFeature.
        return 5;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }
}
