/*
 * Lets the user pick diet tags from a grid and submit them. onCreate sets a shared-preference
 * flag, registers with RxBus, builds the views and then either starts the tag query (network
 * connected) or shows a no-network blank view whose refresh retries the query. Selection changes
 * arrive as RecipeRecommendTagsEvent through RxBus; each event stores the chosen ids and names and
 * restyles the description and submit button. Submitting sends those ids with manageTags and, on
 * code 200, opens the diet manager with them and closes. The RxBus registration in onCreate is
 * undone in onDestroy.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.RecipeRecommendTagsEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.RecipeRecommendTagsInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter.RecommendTagAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class DietLabelsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecommendTagAdapter";
    private TextView descText;
    /**
     * Latest tag list from the server; replaced whole on each non-empty result and handed to the
     * adapter.
     */
    private ArrayList<RecipeRecommendTagsInfo> tagsList = new ArrayList<>();
    private VButton button;
    private LinearLayout rootLayout;
    private VBlankView blankView;
    private RecommendTagAdapter adapter;
    /**
     * Both lists are replaced by every event and are what submit sends and reports; they stay
     * empty until the first event.
     */
    private ArrayList<Integer> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private RelativeLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_labels);
        // Writes true under this key on every creation of the screen, not only the first.
        SharedPreferencesUtils.putBoolean3("first_enter_diet_filter", true);
        // Paired with unregister in onDestroy; the subscriber below uses descText and button,
        // which initViews assigns.
        RxBus.getInstance().register(this);
        initViews();
        setupBlurFeature();
        checkNetworkAndLoad();
    }

    private void initViews() {
        mTitleView.setTitle(getString(R.string.diet_recommend));
        MenuItemInfo btnNext = new MenuItemInfo();
        btnNext.setButtonName(getString(R.string.diet_recommend_skip));
        ArrayList<MenuItemInfo> infos = new ArrayList<>();
        infos.add(btnNext);
        mTitleView.setRightMenuItems(infos);
        descText = findViewById(R.id.dietary_label_desc);
        button = findViewById(R.id.dietary_label_btn);
        button.setFontWeight(700);
        button.setFollowColor(false);
        button.setOnClickListener(this);
        // Starts unclickable; only the event handler, for a positive count, makes it clickable.
        button.setClickable(false);
        rootLayout = findViewById(R.id.diet_labels_rootlayout);
        blankView = findViewById(R.id.blank_view);
        // Left click just closes. The right "skip" item opens the diet manager without submitting
        // anything and reports click type 1 with no names.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }

            @Override
            public void onRightClick() {
                IntentUtils2.gotoDietManager(DietLabelsActivity.this);
                DataReportHelper.reportRecipeGuideClick(1, null);
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new RecommendTagAdapter(this);
        // Columns come from getSpanCount: 3 on a compact layout, 5 otherwise.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void checkNetworkAndLoad() {
        // Content is shown as soon as the async query starts, before data arrives; its result
        // callback may still switch to the empty state.
        if (NetworkUtils2.isNetworkConnected()) {
            queryRecommendTags();
            showContent();
        } else {
            showEmptyState();
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    private void showContent() {
        rootLayout.setVisibility(View.VISIBLE);
        blankView.stopAnimation();
    }

    private void showEmptyState() {
        rootLayout.setVisibility(View.GONE);
        // Refresh only re-runs the query without checking the network; the result callback then
        // picks content or empty state.
        BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
            @Override
            public void clickRefresh() {
                queryRecommendTags();
            }
        });
        blankView.startAnimation();
    }

    private void queryRecommendTags() {
        RequestHelper.queryRecommendTagsList(new RequestHelper.ResultCallback3<RecipeRecommendTagsInfo>() {
            @Override
            public void onResult(RequestHelper.RequestResult<RecipeRecommendTagsInfo> result) {
                // The callback is hopped to the UI thread because it changes views and the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In debug builds tagsList takes the result before the empty check, so it
                        // can hold an empty result that release builds would not store.
                        if (VHomeLog.debugBuild) {
                            tagsList = result.data;
                            VHomeLog.logDebug("DietLabelsActivity", "[queryRecommendTagsList.onResponse] result: " + String.valueOf(tagsList));
                        }
                        if (CollectionUtils.isCollectionEmpty(result.data)) {
                            showEmptyState();
                        } else {
                            showContent();
                            tagsList = result.data;
                            if (adapter != null) {
                                adapter.setTags(tagsList);
                            }
                        }
                    }
                });
            }
        });
    }

    @RxBus.Subscribe
    public void recipeRecommendTagsEvent(RecipeRecommendTagsEvent event) {
        // A null event changes nothing.
        if (event == null) {
            return;
        }
        int count = event.getCount();
        // The event's lists are taken as they are, replacing the previous selection.
        idList = event.getIdLists();
        nameList = event.getNameLists();
        VHomeLog.logDebug(TAG, "idLists ===-- " + idList.toString());
        // Count picks the state: 0 gives the "guess" text and a grey, unclickable button; 1 to 4
        // gives the "push" text and a themed, clickable button; above 4, e.g. 5, gives the "most"
        // text and still a clickable button. A negative count matches no branch and leaves the UI
        // as it was.
        if (count == 0) {
            VHomeLog.logDebug(TAG, "EVENT_RECOMMEND_TAG_GUESS ===-- ");
            descText.setText(getString(R.string.diet_recommend_guess));
            button.setClickable(false);
            button.setEnableAnim(false);
            button.setFillColor(getResources().getColor(R.color.color_0A000000_1FFFFFFF, null));
            button.setTextColor(getResources().getColor(R.color.color_FF333333_F2FFFFFF, null));
            button.setText(getString(R.string.please_choose));
        } else if (count > 0 && count <= 4) {
            VHomeLog.logDebug(TAG, "EVENT_RECOMMEND_TAG_PUSH ===-- ");
            descText.setText(getString(R.string.diet_recommend_push));
            button.setClickable(true);
            button.setEnableAnim(true);
            button.setFillColor(BackgroundThemeUtils.getThemeColor());
            button.setTextColor(getResources().getColor(R.color.white, null));
            button.setText(getString(R.string.diet_recommend_enter));
        } else if (count > 4) {
            VHomeLog.logDebug(TAG, "EVENT_RECOMMEND_TAG_MOST ===-- ");
            // 4 is passed as the format argument of the "most" string.
            descText.setText(getString(R.string.diet_recommend_most, 4));
            button.setClickable(true);
            button.setEnableAnim(true);
            button.setFillColor(BackgroundThemeUtils.getThemeColor());
            button.setTextColor(getResources().getColor(R.color.white, null));
            button.setText(getString(R.string.diet_recommend_enter));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportHelper.reportRecipeGuideExposure();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dietary_label_btn) {
            submitSelectedTags();
            // The report is sent as soon as the request starts, whatever its result.
            DataReportHelper.reportRecipeGuideClick(2, nameList);
        }
    }

    private void submitSelectedTags() {
        // Only code 200 leads on, opening the diet manager with idList as it is when the response
        // comes and closing this screen; any other code shows the tip NetworkUtils2 gives for that
        // code.
        RequestHelper.manageTags(idList, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int resultCode) {
                if (resultCode == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils2.gotoDietManagerWithIds(DietLabelsActivity.this, idList);
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showToast(DietLabelsActivity.this, NetworkUtils2.getNetworkErrorTip(resultCode));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected int getSpanCount() {
        // E.g. a compact layout gives a 3-column tag grid, otherwise 5.
        return ScreenUtils2.isCompactLayout(this) ? 3 : 5;
    }

    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        // The fields are set before the super call so that getCalcBlurView, getObservedView and
        // getExtendedView return these views, not null, whenever they are called during setup.
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, scrollView, true);
        contentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    /**
     * The scroll view serves both for blur calculation and as the observed view, while the scroll
     * content view is returned as the extended view.
     */
    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
