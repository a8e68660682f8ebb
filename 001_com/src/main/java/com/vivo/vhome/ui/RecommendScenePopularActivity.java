/*
 * Shows the detail page for one popular recommended scene, picked by the "scene_id" extra from the
 * recommend data held by SceneManager. onCreate first resolves that scene; only on success does it
 * build the views, apply cutout padding and adjust for the task bar, otherwise the activity closes
 * at once. initViews fills the header (title, description, background image with a day or dark
 * gradient) and then initSceneData builds one flat list of title rows and condition and action
 * categories for a single-column RecyclerView. Cutout padding is worked out again on every
 * configuration change, so rotating the device sets or clears it.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.ui.adapter.scene.SceneListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.SmartPushLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.ui.widget.scene.ScenePopularTitleLayout;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.DeviceInfoUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendScenePopularActivity extends BasePermissionFragmentActivity {

    /**
     * Stays -1 when the intent has no "scene_id"; it is compared against each popular scene's id
     * in parseIntentData.
     */
    private int sceneId = -1;
    private VivoTitleView titleView;
    private TextView sceneNameView;
    private TextView sceneDescView;
    private ImageView sceneImageView;
    private View sceneImageBgView;
    private RelativeLayout whenLayout;
    private ScenePopularTitleLayout whenTitleLayout;
    private ShadowFrameLayout timeSceneLayout;
    private ShadowFrameLayout locateSceneLayout;
    private RecyclerView recyclerView;
    private SceneListRecyclerViewAdapter sceneListAdapter;
    private SmartPushLayout smartPushLayout;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView fastNestedScrollView;
    private RelativeLayout topLayout;
    /**
     * Set only by parseIntentData; every later step in initViews and initSceneData reads it
     * without a null check, so it must be resolved before they run.
     */
    private BaseRecommendSceneInfo popularSceneInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_scene_popular);
        // The order matters: views read popularSceneInfo, and adaptDisplayCutout pads topLayout
        // and nestedScrollLayout, which exist only after initViews has looked them up.
        if(parseIntentData()){
            initViews();
            adaptDisplayCutout();
            updateLayoutWithTaskBar(nestedScrollLayout);
        }else{
            finish();
        }

    }

    /**
     * @description: 解析传递过来的数据
     */
    private boolean parseIntentData() {
        // A missing extra gives -1, which then has to match a scene id for the page to open.
        sceneId = IntentUtils.getIntExtra(getIntent(),"scene_id",-1);
        VHomeLog.d("RecommendScenePopularActivity","mScenceId = " + sceneId);
        RecommendSceneInfo sceneInfo = SceneManager.getInstance().getRecommendSceneInfo();
        // With no recommend data loaded yet there is nothing to show, and returning false makes
        // onCreate call finish().
        if(sceneInfo == null){
            return false;
        }
        List<BaseRecommendSceneInfo> sceneInfos = sceneInfo.getPopularSceneList();
        VHomeLog.d("RecommendScenePopularActivity","sceneInfos = " + sceneInfos.size());
        // Linear scan in list order; if two scenes share an id the first one wins, and no match
        // leaves popularSceneInfo null and returns false.
        for(BaseRecommendSceneInfo baseRecommendSceneInfo : sceneInfos){
            if(baseRecommendSceneInfo.getRecommendSceneId() == sceneId){
                popularSceneInfo = baseRecommendSceneInfo;
                return true;
            }
        }
        return false;
    }

    /**
     * @description: 初始化界面
     */
    private void initViews() {
        titleView = findViewById(R.id.recommend_title);
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(false);
        // The toolbar gets a transparent custom background with blur and the OS background turned
        // off, so the scene image behind it shows through.
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0, null, Color.TRANSPARENT, getResources().getColorStateList(R.color.transparent, null)));
        titleView.setTitle("");
        titleView.setOnClickListener(new VivoTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The title bar is pushed down by the status bar height so it sits below the system bar
        // and not under it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtils2.getStatusBarHeight();
        titleView.setLayoutParams(params);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        sceneNameView = findViewById(R.id.scene_name);
        sceneDescView = findViewById(R.id.scene_desc);
        sceneImageView = findViewById(R.id.scene_image);
        sceneImageBgView = findViewById(R.id.scene_image_bg);

        sceneNameView.setText(popularSceneInfo.getTitle());
        sceneDescView.setText(popularSceneInfo.getContent());
        // Runs after sceneImageView is looked up, since the image loader callback shows that view
        // once a bitmap arrives.
        loadSceneImage();

        whenLayout = findViewById(R.id.when_layout);
        whenTitleLayout = findViewById(R.id.when_title);
        timeSceneLayout = findViewById(R.id.time_scene);
        locateSceneLayout = findViewById(R.id.locate_scene);

        nestedScrollLayout = findViewById(R.id.content_scrolllayout);
        recyclerView = findViewById(R.id.popular_recyclerview);
        fastNestedScrollView = findViewById(R.id.nested_scroll_view);
        fastNestedScrollView.setScrollBarEnabled(true);
        fastNestedScrollView.setScrollBarShow(true);
        topLayout = findViewById(R.id.top_layout);

        // Must come after all the when/time/locate layouts and the RecyclerView are looked up,
        // because initSceneData changes their visibility and attaches the adapter.
        initSceneData();

        ScreenUtils2.setFontWeight(sceneNameView, 750);

        // In dark mode the image is dimmed to 60% alpha and the gradient fades from black at the
        // bottom to transparent at the top; in light mode the image is fully opaque and the fade
        // starts from the light grey page colour, blending the image into the page below.
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        if (isDarkMode) {
            sceneImageView.setAlpha(0.6f);
            gradientDrawable1.setColors(new int[]{getColor(R.color.black), getColor(R.color.transparent)});
        } else {
            sceneImageView.setAlpha(1f);
            gradientDrawable1.setColors(new int[]{getColor(R.color.color_FFF7F7F7), getColor(R.color.transparent)});
        }

        sceneImageBgView.setBackground(gradientDrawable1);
    }

    /**
     * @description: 按照折叠屏折叠展开状态获取不同的图片
     */
    private void loadSceneImage(){
        String imageUrl ;
        // The fold background is used only on a foldable device whose current layout is not
        // compact, for example when unfolded; a folded or ordinary phone gets the normal detail
        // background.
        if (DeviceUtils.isFoldableDevice() && !ScreenUtils2.isCompactLayout(this)) {
            imageUrl = popularSceneInfo.getFoldDetailBg();
        } else {
            imageUrl = popularSceneInfo.getDetailBg();
        }
        if(VHomeLog.isDebug){
            VHomeLog.d("RecommendScenePopularActivity", "imageUrl=" + imageUrl);
        }
        ImageLoader2.displayImage(imageUrl, sceneImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // Only a real bitmap makes the image visible; on failure or cancel the callbacks
                // do nothing, so the view keeps whatever visibility the layout gave it.
                if(loadedImage==null||sceneImageView==null){
                    return;
                }
                sceneImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * @description: 根据前挖孔和前挂孔的屏幕进行适应
     */
    private void adaptDisplayCutout(){
        // Extra side padding is applied only when all four checks hold: non-compact layout, API 28
        // or later (DisplayCutout needs it), a cutout screen and landscape; otherwise the else
        // branch clears left and right padding.
        if (!ScreenUtils2.isCompactLayout(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && DeviceInfoUtils.isCutoutScreen() && VHomeUtils.isLandscape()) {
            // Posted to the title view so it runs after layout, when the decor view is attached
            // and getRootWindowInsets can report the cutout.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    if (cutout != null) {
                        List<Rect> rects = cutout.getBoundingRects();
                        // With no bounding rects the padding is left as it was.
                        if (rects == null || rects.size() == 0) {
                        } else {
                            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            if (windowManager == null) {
                                return;
                            }
                            int rotation = windowManager.getDefaultDisplay().getRotation();
                            // Rotations 0 and 90 put 20dp on the left; 180 and 270 put it on the
                            // right, so the gap follows the side the cutout turns to. At a density
                            // of 3.0, 20dp becomes 60px.
                            if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_90) {
                                if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                                    topLayout.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()), topLayout.getPaddingBottom());
                                    // The scroll layout copies topLayout's left, top and bottom
                                    // padding, which topLayout has just set, so both views line
                                    // up.
                                    nestedScrollLayout.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()), topLayout.getPaddingBottom());
                                }
                            } else {
                                topLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()), topLayout.getPaddingTop(), topLayout.getPaddingRight(), topLayout.getPaddingBottom());
                                nestedScrollLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()), topLayout.getPaddingTop(), topLayout.getPaddingRight(), topLayout.getPaddingBottom());
                            }
                        }
                    }
                }
            });
        }else{
            // Clearing left and right to 0 also removes padding left from an earlier landscape
            // pass, since this method runs again on each configuration change; top and bottom are
            // kept.
            topLayout.setPadding(0,topLayout.getPaddingTop(),0,topLayout.getPaddingBottom());
            nestedScrollLayout.setPadding(0,topLayout.getPaddingTop(),0,topLayout.getPaddingBottom());
        }
    }

    /**
     * @description: 初始化场景数据
     */
    private void initSceneData() {
        whenTitleLayout.setTitle(getString(R.string.scene_start_condition));
        sceneListAdapter = new SceneListRecyclerViewAdapter();
        sceneListAdapter.setMode(0);
        // A grid with a span count of 1 lays the rows out as a single column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(sceneListAdapter);

        List modelsList = new ArrayList<>();
        VHomeLog.d("RecommendScenePopularActivity", "updateData sceneData type=" + popularSceneInfo.getSceneType());
        // The scene type decides which trigger header shows: types 3 and 0 show the when layout
        // with one trigger card, 4 hides it, and 5 hides it and puts its own title row first in
        // the list. Any other type leaves the layout's visibility unchanged.
        switch (popularSceneInfo.getSceneType()) {
            case 3:
                whenLayout.setVisibility(View.VISIBLE);
                //时间
                timeSceneLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                whenLayout.setVisibility(View.VISIBLE);
                //位置
                locateSceneLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                whenLayout.setVisibility(View.GONE);
                break;
            case 5:
                whenLayout.setVisibility(View.GONE);
                //智能推荐
                SceneTitleInfo titleInfo = new SceneTitleInfo();
                titleInfo.setItemType(5);
                titleInfo.setName(getString(R.string.scene_start_condition));
                modelsList.add(titleInfo);
                smartPushLayout = new SmartPushLayout(getApplicationContext());
                // The adapter gets the SmartPushLayout only in this case; for other types none is
                // set here.
                sceneListAdapter.setSmartPushLayout(smartPushLayout);
                break;
        }

        SceneCondition sceneCondition = popularSceneInfo.getCondition();
        List<CategoriesBean> conditionCategories = null;
        if (sceneCondition != null) {
            conditionCategories = sceneCondition.getCategories();
        }

        SceneAction sceneAction = popularSceneInfo.getControl();
        List<CategoriesBean> actionCategories = null;
        if (sceneAction != null) {
            actionCategories = sceneAction.getCategories();
        }

        // Each condition category is marked as item type 4 before it joins the list, and any
        // category with a purchase link is reported once while the page is built.
        if (conditionCategories != null && conditionCategories.size() > 0) {
            for (CategoriesBean conditionCategorie : conditionCategories) {
                conditionCategorie.setItemType(4);
                if(!TextUtils.isEmpty(conditionCategorie.getPurchaseLink())){
                    DataReportHelper.reportPurchaseLink(1, conditionCategorie);
                }
            }
            modelsList.addAll(conditionCategories);
        }

        // The result title row is always added, even when the scene has no actions, so the list
        // always ends with at least this header.
        SceneTitleInfo titleInfo = new SceneTitleInfo();
        titleInfo.setItemType(5);
        titleInfo.setName(getString(R.string.scene_start_result));
        modelsList.add(titleInfo);

        if (actionCategories != null && actionCategories.size() > 0) {
            for (CategoriesBean actionCategorie : actionCategories) {
                actionCategorie.setItemType(4);
                if(!TextUtils.isEmpty(actionCategorie.getPurchaseLink())){
                    DataReportHelper.reportPurchaseLink(1, actionCategorie);
                }
            }
            modelsList.addAll(actionCategories);
        }

        VHomeLog.d("RecommendScenePopularActivity", "mSceneListRecyclerViewAdapter=" + modelsList.size());
        // Final order is the optional smart title, then conditions, the result title and actions.
        // A type 5 scene with 2 conditions and 3 actions gives 1+2+1+3 = 7 rows; type 3 with 2
        // conditions and 1 action gives 4.
        sceneListAdapter.setData(modelsList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or fold changes reach here without the activity being recreated, so cutout
        // padding is worked out again for the new orientation.
        adaptDisplayCutout();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.recommend_scene_page_bg;
    }
}
