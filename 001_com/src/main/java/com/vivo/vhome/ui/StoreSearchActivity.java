/*
 * Runs the store search screen: it shows history tags, hot words with an optional banner card,
 * keyword suggestions while the user types, and paged goods results after a search. initLocalData
 * restores the intent keyword, cached card, hot words and history before initViews builds the
 * widgets, and queryHotSearch then refreshes the card and hot words from the network. Typing calls
 * queryAssociateKeywords, while a submit or a tag tap calls doSearch, which fetches page 1;
 * loadMoreGoods fetches later pages as the list scrolls. Request callbacks compare the keyword
 * they were started with against the shared searchText, drop stale results, and post view changes
 * through runOnUiThread. onStop writes the history and card back to preferences.
 */
package com.vivo.vhome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import okhttp3.Call;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.HotSearchInfo;
import com.vivo.vhome.db.MallCommodityBO;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.StoreSearchCardInfo;
import com.vivo.vhome.db.StoreSearchInfo;
import com.vivo.vhome.flowlayout.FlowLayout;
import com.vivo.vhome.flowlayout.HotTagFlowLayout;
import com.vivo.vhome.flowlayout.TagAdapter;
import com.vivo.vhome.flowlayout.TagFlowLayout;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AssociateSearchResponse;
import com.vivo.vhome.server.response.HotSearchResponse;
import com.vivo.vhome.server.response.StoreSearchResponse;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.adapter3.SearchDeviceAdapter;
import com.vivo.vhome.ui.adapter3.KeywordAdapter;
import com.vivo.vhome.ui.widget.CommonLoadingLayout;
import com.vivo.vhome.ui.widget.funtouch.VSearchView2;
import com.vivo.vhome.ui.widget.recyclerbanner.RecyclerViewBanner;
import com.vivo.vhome.ui.widget.recyclerbanner.VivoCommonBannerBase;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.EndlessScrollListener;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 说明：手机商城搜索Activity
 */

public class StoreSearchActivity extends BasePermissionActivity {

    private static final String TAG = "StoreSearchActivity";

    /**
     * Intent extra key read once in initLocalData. When present, its value becomes the search
     * hint, and submitting an empty box searches for it through fillHintAsSearchWord.
     */
    public static final String KEY_WORD = "key_word";
    /**
     * Preference keys. The history, the hot-word list and the three banner keys each pass a
     * different third argument to SharedPreferencesUtils, and the same argument is used when
     * reading and writing each group.
     */
    private static final String KEY_SEARCH_HISTORY = "key_search_history";
    private static final String KEY_BANNER_ID = "key_banner_id";
    private static final String KEY_BANNER_ADDRESS = "key_banner_address";
    private static final String KEY_BANNER_URL = "key_banner_url";
    private static final String KEY_HOT_SEARCH_WORDS_LIST = "key_hot_search_words_list";
    /**
     * Caps the suggestion list in queryAssociateKeywords: 15 returned keywords show the first 10,
     * and 7 show all 7.
     */
    private static final int COLLAPSE_PAGE_LIMIT = 10;
    /**
     * Cap passed to addSearchHistory. Adding an 11th distinct word drops the last entry, which is
     * the oldest.
     */
    private static final int MAX_HISTORY_LIMIT = 10;
    /**
     * Page size for every store search request. A page with fewer items than this is taken as the
     * last one and gets the no-more footer.
     */
    private static final int COUNT_PER_PAGE = 20;
    /**
     * Minimum gap in milliseconds enforced by isClickAllowed. The test is strictly greater, so a
     * gap of exactly 500 is rejected.
     */
    private static final long MIN_CLICK_TIME = 500L;

    /**
     * Card shown above the hot words. It starts from the cached preference values, is updated in
     * place by queryHotSearch, and is written back in onStop. It is never null once initLocalData
     * has run.
     */
    private StoreSearchCardInfo operationCard;
    /**
     * Filled from the cached JSON array before the views exist. The same list object is handed to
     * hotSearchAdapter and is later cleared and refilled in place by queryHotSearch, so tag
     * positions index into it.
     */
    private ArrayList<String> hotSearchWords;
    /**
     * Holds at most COLLAPSE_PAGE_LIMIT suggestions for the current text. It is cleared when a new
     * suggestion query starts and refilled only when the response still matches searchText.
     */
    private ArrayList<String> associateKeywords = new ArrayList<>();
    /**
     * Report codes handed to DataReportHelper. Each entry path (typing, submit, hint, hot tag,
     * history tag, suggestion, history refresh) overwrites both, so later reports such as result
     * clicks carry the codes of the most recent path.
     */
    private String reportType;
    private String reportSource;
    /**
     * Set to "2" when the first-page response type is "2" and to "1" otherwise. It is sent with
     * result exposure and result click reports.
     */
    private String resultType = "1";
    private String intentKeyword;
    /**
     * Current keyword shared by all requests. Callbacks compare the keyword they captured against
     * it and drop their result when the user has since typed or searched something else.
     */
    private String searchText;
    /**
     * Paging state. pageIndex counts the pages loaded for the current keyword, so each request
     * asks for pageIndex + 1; doSearch resets both, and onLoadMore only requests more while
     * hasMore is true.
     */
    private boolean hasMore = false;
    private int pageIndex = 0;
    private int loadedCount = 0;
    /**
     * Time of the last accepted click. The starting value of 0 lets the first click through.
     */
    private long lastClickTime = 0L;
    /**
     * Results of the current search. Each first-page response replaces it with a new list, and
     * loadMoreGoods appends to it.
     */
    private ArrayList<StoreSearchInfo> goodsList = new ArrayList<>();
    /**
     * Holds the single banner entry built from operationCard; the banner click listener indexes
     * into it by position.
     */
    private ArrayList<OperationCardInfo> bannerCards = new ArrayList();
    /**
     * Created on first use by addNoMoreFooter and reused by later searches.
     */
    private TextView noMoreView;
    private EndlessScrollListener loadMoreListener;

    private RelativeLayout titleLayout;
    private View backView;
    private VSearchView2 searchView;
    private Button searchButton;
    private CommonLoadingLayout loadingLayout;
    private VBlankView blankView;
    private NestedScrollView scrollView;

    private VBlurLinearLayout blurGroup;
    private RelativeLayout contentLayout;
    private NestedScrollLayout nestedScrollLayout;

    // 搜索历史相关
    private List<String> historyRecords;
    private LinearLayout historyLayout;
    private ImageView clearHistoryView;
    private TagFlowLayout historyFlowLayout;
    private TagAdapter historyAdapter;

    // 热门搜索区
    private LinearLayout hotSearchLayout;
    private View hotSearchTitle;
    private RecyclerViewBanner hotSearchCardBanner;
    private HotTagFlowLayout hotSearchFlowLayout;
    private TagAdapter hotSearchAdapter;

    /**
     * One list shared by two adapters: keywordAdapter is set while suggestions are shown and
     * goodsAdapter once results arrive.
     */
    private RecyclerView recyclerView;
    private KeywordAdapter keywordAdapter;
    private LinearLayoutManager layoutManager;

    // 手机商品推荐
    private TextView guessTextView;
    private SearchDeviceAdapter goodsAdapter;

    /**
     * 说明：运营卡片点击事件监听器
     */
    VivoCommonBannerBase.BannerClickListener bannerClickListener = new VivoCommonBannerBase.BannerClickListener() {

        // Banner taps are throttled, then ignored if operationCard has become invalid; otherwise
        // the tapped entry opens its page. The position indexes bannerCards, which
        // refreshHotSearchViews fills with a single entry.
        @Override
        public void onClick(int position) {
            // Prevent Click too fast
            if (!isClickAllowed()) {
                return;
            }

            // 网络运营卡片点击
            VHomeLog.logVerbose(TAG, "operation card is clicked");
            if (!operationCard.isValid()) {
                VHomeLog.logErrorWithTag(TAG, "card is invalid, return");
                return;
            }

            IntentUtils2.gotoBannerPageFromStore(StoreSearchActivity.this, bannerCards.get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initLocalData must run before initViews, because the views read
        // intentKeyword, historyRecords and hotSearchWords. queryHotSearch runs last, because its
        // callback updates views that must already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        // Registration is paired with unregister in onDestroy, so normalEvent receives events only
        // while the activity lives.
        RxBus.getInstance().register(this);
        // The base class title bar is hidden; this layout supplies its own titleLayout with a back
        // button and a search box.
        mTitleView.setVisibility(View.GONE);
        initLocalData();
        // 初始化及区域变量赋值
        initViews();
        // Runs after initViews, so scrollView and contentLayout, which the blur overrides below
        // return, are already assigned.
        setupBlurFeature();
        queryHotSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        // Only event type 4217 has an effect: both tag adapters are re-notified so that every tag
        // is rebuilt through getView, which reapplies its background. All other events are
        // ignored.
        if (event == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        if (event.getEventType() == 4217) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the activity can start finishing
                    // between posting and running.
                    if (isFinishing()) {
                        return;
                    }
                    hotSearchAdapter.notifyDataChanged();
                    historyAdapter.notifyDataChanged();
                }
            });
        }
    }

    /**
     * Hooks read by the base activity for its blur handling: scrollView is both the measured and
     * the observed view, contentLayout is the extended view, and applyScrollType returns scroll
     * type 0.
     */
    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    /**
     * 说明：初始化方法
     */
    private void initViews() {
        blankView = findViewById(R.id.blank_view);
        blurGroup = (VBlurLinearLayout) findViewById(R.id.blur_group);
        // The blur group is drawn over the content so content scrolls beneath it;
        // setupBlurFeature2 gives contentLayout a matching top padding.
        blurGroup.bringToFront();
        blurGroup.setBlurEnabled(true);
        blurGroup.setDividerBottom(true);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.nsl_content);
        //Titlebar adapter status bar
        titleLayout.setPadding(titleLayout.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        // Also sets the title layout's top padding to the status bar height, keeping the back
        // button and search box below the status bar.
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        AccessibilityUtils.hideFromAccessibility(scrollView);
        // Presets the no-result icon, text and animation path. Later code shows or hides it with
        // startAnimation and stopAnimation instead of setting its contents again.
        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_search_no_content, getString(R.string.model_search_no_result),
                getString(R.string.search_no_content_lotties_path));
        loadingLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setLoadingText(getString(R.string.searching));

        initSearchView();
        initHistoryView();
        initHotSearchView();
        initGoodsList();
        // Runs after the search, history, hot and goods sections are built, because the padding it
        // applies depends on the blur group's measured height.
        setupBlurFeature2();
    }

    private void setupBlurFeature2() {
        // The delay gives the first layout pass time to run, so getMeasuredHeight reads the
        // group's real height rather than 0. The isDestroyed check covers an activity that closes
        // within the delay.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                // Top padding equals the blur group height plus 12 dp. For example, a 180 px group
                // at a density of 3 gives 180 + 36 = 216 px, so the first row starts just below
                // the title.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), blurGroup.getMeasuredHeight() + ScreenUtils2.dpToPx(12),
                        contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());

                // One helper is shared by the nested scroll callback, the overscroll callback, the
                // scroll view listener and the initial call, so the alpha follows every kind of
                // movement.
                final NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                final ScrollBlurListener scrollCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        // Blur, material and divider take the same alpha, so all three fade
                        // together as content scrolls under the title.
                        blurGroup.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurGroup, alpha);
                        blurGroup.setDividerAlpha(alpha);
                    }
                    @Override
                    public void onScrollBottomCalculated(float alpha) {

                    }
                };

                nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onContentScrollChanged(View target, int x, int y, int oldX, int oldY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(12), blurGroup, null, scrollCallback);
                    }

                    @Override
                    public void onOverScrollTranslated(float offset) {
                        // This overload also takes the spring overscroll offset, so the alpha
                        // keeps tracking while the content is pulled past its edge.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(12), blurGroup, null, offset, scrollCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });

                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(12), blurGroup, null, scrollCallback);
                    }
                });
                // The first calculation sets the alpha for the current position before any scroll
                // event arrives.
                scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(12), blurGroup, null, scrollCallback);
            }
        }, 100);
    }

    /**
     * 说明：初始化搜索栏
     */
    private void initSearchView() {
        backView = findViewById(R.id.back_iv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AccessibilityUtils.setClickActionLabel(backView, getResources().getString(R.string.back));
        searchView = findViewById(R.id.search_view);
        searchButton = searchView.getSearchButton();
        // Starting with empty text disables the search button and dims it to 0.4 alpha.
        setSearchText("");
        searchView.setFollowSystemFillet(true);
        searchView.setFollowSystemColor(true);
        searchView.setHorizontalPadding(0, 24);
        // The search view's material starts fully transparent; the scroll callback in
        // setupBlurFeature2 drives the blur group's alpha instead.
        VBlurUtils.setMaterialAlpha(searchView, 0f);
        AccessibilityUtils.hideFromAccessibility(searchView.getSearchEdit());
        // 输入框提示语
        searchView.setSearchHint(getString(R.string.store_search_hint));

        // 判断是否有特定搜索热词
        if (intentKeyword != null) {
            // With a keyword from the intent, the report codes become "1" and "2" and the keyword
            // is shown only as a hint, not as text. Its exposure is reported once here.
            reportSource = "2";
            reportType = "1";
            searchView.setSearchHint(intentKeyword);
            DataReportHelper.reportKeywordsExposure(reportType, singletonStringList(intentKeyword), reportSource, singletonIntList(0));
        } else {
            searchButton.setEnabled(false);
        }

        AccessibilityUtils.setClickActionLabel(searchButton, mContext.getString(R.string.search));
        //EditText相关的事件监听器，实现验证，提交，联想等功能
        searchView.setSearchListener(new com.torviria.widget.search.VSearchView2.SearchListener() {
            @Override
            public void onSearchIconClick() {

            }

            @Override
            public void onTextChanged2(String s) {
                // Every edit resets the codes to typed input and stores the text in searchText
                // before any query, because queryAssociateKeywords and every staleness check read
                // that field. Empty text shows history again; any other text starts a new
                // suggestion request.
                VHomeLog.logDebug(TAG, "[onEditTextChange] " + s);
                reportType = "0";
                reportSource = "1";
                searchText = s;
                searchButton.setEnabled(!TextUtils.isEmpty(searchText));
                searchButton.setAlpha(TextUtils.isEmpty(searchText) ? 0.4f : 1f);
                if (TextUtils.isEmpty(s)) {
                    VHomeLog.logVerbose(TAG, "[onEditTextChange]:search words is null, and view should be updated");
                    refreshHistoryView();
                } else {
                    queryAssociateKeywords();
                }
                // Hides a loading indicator that a previous search may have left visible.
                loadingLayout.setVisibility(View.GONE);
                // 应用埋点
                DataReportHelper.reportKeywordsExposure(reportType, singletonStringList(s), reportSource, singletonIntList(0));
            }

            @Override
            public boolean onLongClick2() {
                return false;
            }

            @Override
            public void onSubmit() {
                // Prevent Click too fast
                if (!isClickAllowed()) {
                    // Submits through the on-screen button are throttled by isClickAllowed.
                    return;
                }
                onSearchSubmit();
            }

            @Override
            public void onClear() {
                // 取消搜索
                cancelPendingRequests();
                // Running calls are cancelled and the no-more footer is removed, so the next
                // search starts without them.
                clearFooter();
            }
        });

        //	软键盘搜索事件监听器
        searchView.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action submits directly without passing through
                // isClickAllowed. Other actions return false so the default handling still
                // applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit();
                    return true;
                }
                return false;
            }
        });
        InputMethodUtils.showKeyboard(searchView.getSearchEdit());
    }

    /**
     * 说明：初始化搜索记录
     */
    private void initHistoryView() {
        historyLayout = (LinearLayout) findViewById(R.id.search_history);
        clearHistoryView = (ImageView) findViewById(R.id.clear_all_records);
        clearHistoryView.setContentDescription(getString(R.string.talkback_clear));
        AccessibilityUtils.setClickActionLabel(clearHistoryView, getString(R.string.talkback_clear));
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.fl_search_records);
        //设计flowlayout的adapter
        historyAdapter = new TagAdapter<String>(associateKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag inflates a fresh TextView and gets a rounded background with a 12
                // radius taken from a color state list.
                TextView tv = (TextView) LayoutInflater.from(StoreSearchActivity.this).inflate(R.layout.tv_history, historyFlowLayout, false);
                tv.setText(s);
                BackgroundThemeUtils.setFilletBackground(tv, getColorStateList(R.color.config_device_add_fail_color), 12,  0, true);
                return tv;
            }
        };
        historyFlowLayout.setAdapter(historyAdapter);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Prevent Click too fast
                if (!isClickAllowed()) {
                    // The tap position indexes historyRecords, which refreshHistoryView installs
                    // as the adapter data. The word is put into the edit box first, because
                    // doSearch reads the text from the box rather than from searchText.
                    return;
                }
                //	历史记录词点击事件
                VHomeLog.logVerbose(TAG, "history record item click");
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
                setSearchText(historyRecords.get(position));
                reportType = "3";
                reportSource = "2";
                doSearch();
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VHomeLog.logVerbose(TAG, "clear history records");
                // An empty list hides the section; onStop then persists an empty string.
                historyRecords.clear();
                refreshHistoryView();
            }
        });
        // Replaces the adapter data with historyRecords and hides the section when the list is
        // empty.
        refreshHistoryView();
    }

    /**
     * 说明：初始化热搜组件
     */
    private void initHotSearchView() {
        hotSearchLayout = findViewById(R.id.hot_search);
        hotSearchTitle = findViewById(R.id.hot_search_title);
        hotSearchCardBanner = (RecyclerViewBanner) findViewById(R.id.hot_search_card_img);
        hotSearchFlowLayout = (HotTagFlowLayout) findViewById(R.id.fl_hot_search);
        hotSearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Prevent Click too fast
                if (!isClickAllowed()) {
                    return;
                }
                //	热搜词点击事件
                VHomeLog.logVerbose(TAG, "one item of hot search tags is clicked");
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
                // The tap position indexes hotSearchWords, the same list the adapter shows. Codes
                // "2" and "2" mark a hot tag search.
                setSearchText(hotSearchWords.get(position));
                reportType = "2";
                reportSource = "2";
                doSearch();
            }
        });
        hotSearchAdapter = new TagAdapter<String>(hotSearchWords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(StoreSearchActivity.this).inflate(R.layout.tv_hot_search, hotSearchFlowLayout, false);
                tv.setText(s);
                BackgroundThemeUtils.setFilletBackground(tv, getColorStateList(R.color.config_device_add_fail_color), 12,  0, true);
                return tv;
            }
        };
        hotSearchFlowLayout.setAdapter(hotSearchAdapter);
        // Shows the cached card and hot words right away; queryHotSearch refreshes them later if
        // the server data differs.
        refreshHotSearchViews(true, true);
    }

    /**
     * The flags choose which parts are rebuilt, but the title's visibility is always recomputed:
     * it shows when the card is valid or at least one hot word exists. The work is posted to the
     * main thread because queryHotSearch calls this from its response callback.
     */
    private void refreshHotSearchViews(final boolean refreshBanner, final boolean refreshHotWords) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (operationCard.isValid() || !CollectionUtils.isCollectionEmpty(hotSearchWords)) {
                    hotSearchTitle.setVisibility(View.VISIBLE);
                } else {
                    hotSearchTitle.setVisibility(View.GONE);
                }
                if (refreshBanner) {
                    if (operationCard.isValid()) {
                        // If the card is valid but has no image, bannerCards is left unchanged and
                        // the banner still becomes visible with its previous data.
                        if (!TextUtils.isEmpty(operationCard.getOperateImg())) {
                            // Cleared before adding, so the banner always holds exactly one entry
                            // built from operationCard.
                            bannerCards.clear();
                            OperationCardInfo info = new OperationCardInfo();
                            info.setTitle("");
                            info.setFrom(4);
                            info.setCardId(operationCard.getId());
                            info.setCardImg(operationCard.getOperateImg());
                            info.setRedirectUrl(operationCard.getRedirectUrl());
                            info.setCanShare(false);
                            bannerCards.add(info);
                            hotSearchCardBanner.setData(bannerCards, bannerClickListener);
                        }
                        hotSearchCardBanner.setVisibility(View.VISIBLE);
                        // Banner exposure is reported each time the banner is refreshed while
                        // valid, not only the first time.
                        DataReportHelper.reportStoreSearchBannerExposure(operationCard.getId(), operationCard.getRedirectUrl());
                    } else {
                        hotSearchCardBanner.setVisibility(View.GONE);
                    }
                }

                if (refreshHotWords) {
                    // The adapter gets the same list object, then is notified so the tags are
                    // rebuilt.
                    hotSearchAdapter.setData(hotSearchWords);
                    hotSearchAdapter.notifyDataChanged();
                    if (!CollectionUtils.isCollectionEmpty(hotSearchWords)) {
                        // Exposure is reported only for a non-empty list, with indexList giving
                        // each word its position, for example [0, 1, 2] for three words.
                        reportSource = "2";
                        reportType = "2";
                        DataReportHelper.reportKeywordsExposure(reportType, hotSearchWords, reportSource, indexList(hotSearchWords));
                    }
                }
            }
        });
    }

    /**
     * 说明：设置recyclerView
     * 对应两部分功能：1. 联想词；2. 推荐商品
     */
    private void initGoodsList() {
        guessTextView = (TextView) findViewById(R.id.guess_what_you_want_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The list scrolls inside scrollView, so its own nested scrolling is turned off.
        recyclerView.setHasFixedSize(true);
        //取消recyclerView的滑动惯性
        recyclerView.setNestedScrollingEnabled(false);
        // 创建LinearLayoutManager提供recyclerview
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //加载更多数据
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int newPage) {
                // After a first page, pageIndex is 1; when the listener reports page 2, 2 > 1
                // holds and the next page is loaded. After a short page sets hasMore to false,
                // further reports are ignored.
                if (hasMore && newPage > pageIndex) {
                    VHomeLog.logVerbose(TAG, "[onLoadMore]: get more goods data and show");
                    loadMoreGoods();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 开始拖动时
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    // When the user starts dragging the list, the keyboard is hidden. A failure
                    // here is logged rather than thrown.
                    if (isFinishing()) {
                        return;
                    }
                    VHomeLog.logDebug(TAG, "[onScrollStateChanged] " + newState);
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(StoreSearchActivity.this.recyclerView.getWindowToken(), 0);
                    } catch (Exception e) {
                        VHomeLog.logErrorWithThrowable(TAG, "[onScrollStateChanged--failed] ", e);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        // 商品推荐区域点击事件
        goodsAdapter = new SearchDeviceAdapter();
        // 获取商品的监听方法
        goodsAdapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo data) {
                // 商品推荐区block点击事件
                // Prevent Click too fast
                if (!isClickAllowed()) {
                    return;
                }
                VHomeLog.logVerbose(TAG, "one item of goods is clicked");
                // Only StoreSearchInfo items open a page; footers and any other item types are
                // ignored.
                if (!(data instanceof StoreSearchInfo)) {
                    return;
                }
                final StoreSearchInfo info = (StoreSearchInfo) data;
                // Opens the redirect URL of the item's first platform entry with an empty title.
                IntentUtils2.gotoWebView(StoreSearchActivity.this,
                        info.getPlatformDetails().get(0).getRedirectUrl(), "");
                // The position sent with the click report comes from goodsList; indexOf returns -1
                // if the item is not in the current list.
                int index = goodsList.indexOf(info);
                DataReportHelper.reportStoreSearchResultClick(reportType, resultType, reportSource, searchText, info, index);
            }
        });
        keywordAdapter = new KeywordAdapter();
        keywordAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int index) {
                // Prevent Click too fast
                if (!isClickAllowed()) {
                    return;
                }
                //  联想词点击事件
                VHomeLog.logVerbose(TAG, "one item of keywords is clicked");
                InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
                // With an empty suggestion list the box text is left unchanged, and the search
                // runs on whatever the box holds.
                if (!CollectionUtils.isCollectionEmpty(associateKeywords)) {
                    setSearchText(associateKeywords.get(index));
                }
                reportType = "4";
                reportSource = "2";
                // The click is reported with the current searchText before doSearch reads the box
                // again.
                DataReportHelper.reportKeywordsClick(reportType, searchText, reportSource, index);
                doSearch();
            }
        });
    }

    /**
     * 说明：频繁点击控制
     * @return 返回是否可点击
     */
    private boolean isClickAllowed() {
        // With a last click at 1000 ms, a click at 1300 gives 300, which is not above 500, so it
        // is rejected and lastClickTime stays 1000. A click at 1501 gives 501 and passes.
        boolean result = System.currentTimeMillis() - lastClickTime > MIN_CLICK_TIME;
        if (result) {
            lastClickTime = System.currentTimeMillis();
        } else {
            VHomeLog.logDebug(TAG, "click too frequently");
        }
        return result;
    }

    /**
     * 说明：获取商品推荐API接口
     */
    private void loadMoreGoods() {
        // Requests the page after the last one loaded. A failed request returns without any change
        // to the views, hasMore or pageIndex.
        RequestHelper.queryStoreSearch(pageIndex + 1, COUNT_PER_PAGE, searchText, new RequestHelper.ResultCallback2<StoreSearchResponse>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(StoreSearchResponse response) {
                        if (response == null || !response.isSuccess()) {
                            VHomeLog.logVerbose(TAG, "getData queryStoreSearch():response is null or request failed");
                            return;
                        }
                        final List<StoreSearchInfo> list = response.data.getList();
                        // An empty page ends paging. With exactly 40 results, pages 1 and 2 are
                        // full, and page 3 arrives here empty.
                        if (list == null || list.isEmpty()) {
                            VHomeLog.logVerbose(TAG, "[queryStoreSearch()]:list is empty");
                            if (!isFinishing() && !isDestroyed()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing() || isDestroyed()) {
                                            return;
                                        }
                                        hasMore = false;
                                        // The scroll listener is detached while the footer goes in
                                        // and attached again afterwards, so the footer insertion
                                        // happens with no endless-scroll listener on the list.
                                        recyclerView.removeOnScrollListener(loadMoreListener);
                                        addNoMoreFooter();
                                        recyclerView.addOnScrollListener(loadMoreListener);
                                        // Passes the unchanged list so that the footer shows and
                                        // the keyword is recorded in history once more.
                                        updateGoodsList(searchText, goodsList);
                                    }
                                });
                            }
                            return;
                        }
                        final int size = list.size();
                        for (StoreSearchInfo info : list) {
                            // Each new item gets item type 17, the same value doSearch sets,
                            // before it is appended to goodsList.
                            info.setItemType(17);
                            goodsList.add(info);
                        }
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // A short page is the last one. With 45 results the pages hold 20,
                                // 20 and 5; since 5 < 20, hasMore turns false and the footer is
                                // added.
                                if (size < COUNT_PER_PAGE) {
                                    hasMore = false;
                                    recyclerView.removeOnScrollListener(loadMoreListener);
                                    addNoMoreFooter();
                                    recyclerView.addOnScrollListener(loadMoreListener);
                                }
                                updateGoodsList(searchText, goodsList);
                            }
                        });
                        loadedCount += goodsList.size();
                        // Runs right after the UI work is posted, so the next onLoadMore request
                        // asks for one page higher.
                        pageIndex++;
                    }
                }
        );
    }

    /**
     * 说明：刷新加载状态
     * @param isShow 传入加载状态布尔值
     */
    private void refreshLoadingState(final boolean isShow) {
        // Showing the loading state hides the results, history, hot section and recommendation
        // label and stops the blank view, so only the loading indicator remains. Hiding it only
        // hides the indicator.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isShow) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    blankView.stopAnimation();
                    historyLayout.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.GONE);
                    guessTextView.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Showing the error state starts the blank view and hides every other section. Hiding it only
     * stops the blank view.
     */
    private void showErrorState(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isShow) {
                    blankView.startAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.GONE);
                    guessTextView.setVisibility(View.GONE);
                } else {
                    blankView.stopAnimation();
                }
            }
        });
    }

    /**
     * 说明：设置点击搜索按钮事件，执行相应操作
     */
    private void onSearchSubmit() {
        // 搜索按钮特殊处理
        reportType = "0";
        // Codes "0" and "1" mark a typed submit; fillHintAsSearchWord switches them to "1" and "2"
        // when the hint is used.
        reportSource = "1";
        fillHintAsSearchWord();//	当搜索词为空时，以提示词作为搜索词
        // A null searchText returns false, so the search goes ahead and doSearch reads the box
        // itself. Text such as "   " clears the box, shows the hint as a toast and stops.
        if (clearIfBlank(searchText)) {
            ToastUtils.showToast(this, R.string.store_search_hint);
            return;
        }

        // 当搜索框搜索词有效时，可以执行搜索操作
        clearFooter();//	清除商品列表的底部视图
        // The history and hot sections are hidden after doSearch returns, while the request is
        // still pending.
        doSearch();
        hotSearchLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        InputMethodUtils.hideKeyboard(searchView.getSearchEdit());
    }

    /**
     * 说明：执行搜索操作
     */
    private void doSearch() {
        // 先取消正在执行的请求
        cancelPendingRequests();
        // Running requests are cancelled first. The keyword checks in the callbacks still filter
        // any response that arrives for an older keyword.
        refreshLoadingState(true);

        // 获取搜索框内搜索词
        searchText = searchView.getSearchEdit().getText().toString();
        // Captured so the callback can tell whether the box still holds the same keyword when the
        // response arrives.
        final String requestKeyword = searchText;
        // An empty box returns to the start state: history and hot sections are visible, both
        // adapters are emptied, and hot word and banner exposures are reported again.
        if (TextUtils.isEmpty(searchText)) {
            VHomeLog.logVerbose(TAG, "[doSearch]: search words is null, and view should be updated");
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            historyLayout.setVisibility(View.VISIBLE);
            hotSearchLayout.setVisibility(View.VISIBLE);
            goodsAdapter.setData((List) null);
            keywordAdapter.updateList((List) null);
            // 应用埋点
            DataReportHelper.reportKeywordsExposure(reportType, hotSearchWords, reportSource, indexList(hotSearchWords));
            // 应用埋点
            DataReportHelper.reportStoreSearchBannerExposure(operationCard.getId(), operationCard.getRedirectUrl());
            return;
        }
        // Resets the paging state for a new keyword. The listener restarts at page 1 with a
        // previous total of 0, so its counting begins again for the new result set.
        hasMore = true;
        pageIndex = 0;
        loadedCount = 0;
        loadMoreListener.setCurrentPage(1);
        loadMoreListener.setPreviousTotal(0);
        goodsAdapter.removeAllFooters();
        VHomeLog.logVerbose(TAG, "start query store search");
        // Always requests page 1, because pageIndex was just reset to 0.
        RequestHelper.queryStoreSearch(pageIndex + 1, COUNT_PER_PAGE, searchText, new RequestHelper.ResultCallback2<StoreSearchResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(final StoreSearchResponse response) {
                // 通过原始文字判断时候存在快速多次请求
                if (!TextUtils.equals(requestKeyword, searchText)) {
                    VHomeLog.logVerbose(TAG, "[queryStoreSearch()]:Multiple click!");
                    return;
                }

                // Only responses for the current keyword get this far. The loading indicator is
                // hidden before either the error or the result state is shown.
                refreshLoadingState(false);
                if (response == null || !response.isSuccess()) {
                    showErrorState(true);
                    // On failure, results already on screen stay; only when there are none is the
                    // list reset to empty.
                    if (goodsList == null || goodsList.isEmpty()) {
                        updateGoodsList(searchText, null);
                        VHomeLog.logVerbose(TAG, "[queryStoreSearch()]:reset the whole view");
                    }
                    VHomeLog.logVerbose(TAG, "[queryStoreSearch()]:response is null or request failed");
                    return;
                }
                // A fresh list replaces the previous results, and loadMoreGoods appends to it
                // later.
                goodsList = new ArrayList<StoreSearchInfo>();
                final MallCommodityBO data = response.data;
                final List<StoreSearchInfo> list = data.getList();
                final int size = list == null ? 0 : list.size();
                // An empty first page shows the blank view through updateGoodsList with a null
                // list.
                if (size <= 0) {
                    VHomeLog.logVerbose(TAG, "[queryStoreSearch()]:list is empty");
                    updateGoodsList(searchText, null);
                    return;
                }
                for (StoreSearchInfo info : list) {
                    info.setItemType(17);
                    goodsList.add(info);
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A first page shorter than COUNT_PER_PAGE gets the no-more footer right
                        // away.
                        if (size < COUNT_PER_PAGE) {
                            recyclerView.removeOnScrollListener(loadMoreListener);
                            addNoMoreFooter();
                            recyclerView.addOnScrollListener(loadMoreListener);
                        }
                        // Response type "2" sets resultType to "2" and shows the recommendation
                        // label above the list; any other type hides it.
                        if (TextUtils.equals(data.getType(), "2")) {
                            resultType = "2";
                            guessTextView.setText(R.string.no_result_and_then_recommend);
                            guessTextView.setVisibility(View.VISIBLE);
                        } else {
                            resultType = "1";
                            guessTextView.setVisibility(View.GONE);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        // Switches the shared list from the suggestion adapter to the goods
                        // adapter.
                        recyclerView.setAdapter(goodsAdapter);
                        goodsAdapter.setData(goodsList);
                        // 应用埋点
                        DataReportHelper.reportStoreSearchPageExposure();
                        updateGoodsList(requestKeyword, goodsList);
                    }
                });
                loadedCount += goodsList.size();
                // pageIndex becomes 1, so the first loadMoreGoods request asks for page 2.
                pageIndex++;
            }
        });
    }

    /**
     * 说明：更新商品列表
     */
    private void updateGoodsList(final String searchKey, final List<StoreSearchInfo> goodsList) {
        // The goodsList parameter hides the field of the same name. The update is dropped when the
        // box has changed since searchKey was captured. An empty or null list shows the blank
        // view; otherwise the list is shown.
        VHomeLog.logVerbose(TAG, "update goods list");
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!TextUtils.equals(searchKey, searchText)) {
                    VHomeLog.logDebug(TAG, "updateList search result not consistent searchKey " + searchKey + ", mSearchText " + searchText);
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                // Every accepted update, including each loaded page, reports an exposure and moves
                // searchText to the front of the history through addSearchHistory.
                goodsAdapter.setKeyword(searchText);
                goodsAdapter.setData(goodsList);
                if (CollectionUtils.isCollectionEmpty(goodsList)) {
                    blankView.startAnimation();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    blankView.stopAnimation();
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // 应用埋点
                DataReportHelper.reportStoreSearchExposure(reportType, resultType, searchText, reportSource, goodsList);

                // 记录搜索历史
                addSearchHistory(searchText, MAX_HISTORY_LIMIT);
            }
        });
    }

    /**
     * 说明：初始化联想词列表
     */
    private void queryAssociateKeywords() {
        // Captures the text so that a response can be matched against the box later. Empty text
        // restores the history and hot sections and empties both adapters.
        final String requestKeyword = searchText;
        blankView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(requestKeyword)) {
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            guessTextView.setVisibility(View.GONE);

            historyLayout.setVisibility(View.VISIBLE);
            hotSearchLayout.setVisibility(View.VISIBLE);
            goodsAdapter.setData((List) null);
            keywordAdapter.updateList((List) null);
            return;
        }
        historyLayout.setVisibility(View.GONE);
        hotSearchLayout.setVisibility(View.GONE);
        // The list switches to suggestions before the response arrives, and old suggestions are
        // cleared.
        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        if (associateKeywords != null && associateKeywords.size() != 0) {
            associateKeywords.clear();
        }
        RequestHelper.queryAssociateSearch(searchText, new RequestHelper.ResultCallback2<AssociateSearchResponse>() {
            @Override
            public void onResponse(AssociateSearchResponse response) {
                // A failed request or an empty keyword array clears both adapters through
                // updateKeywordList with null.
                if (response == null || !response.isSuccess()) {
                    VHomeLog.logVerbose(TAG, "[queryAssociateSearch()]:response is null or request failed");
                    updateKeywordList(requestKeyword, null);
                    return;
                }
                // If the box was emptied meanwhile, the response is ignored so the start state
                // stays in place.
                if (TextUtils.isEmpty(searchText)) {
                    return;
                }

                String[] keywords = response.data;
                if (keywords == null || keywords.length <= 0) {
                    updateKeywordList(requestKeyword, null);
                    return;
                }

                VHomeLog.logVerbose(TAG, "[queryAssociateSearch()]:update keywords");
                final ArrayList<String> newKeywords = new ArrayList<>();
                // Copies at most COLLAPSE_PAGE_LIMIT keywords in the order received.
                if (keywords.length < COLLAPSE_PAGE_LIMIT) {
                    for (String keyword : keywords) {
                        newKeywords.add(keyword);
                    }
                } else {
                    // 联想搜索最多显示数目
                    for (int i = 0; i < COLLAPSE_PAGE_LIMIT; i++) {
                        newKeywords.add(keywords[i]);
                    }
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Only a response for the text still in the box replaces
                        // associateKeywords.
                        if (!TextUtils.equals(requestKeyword, searchText)) {
                            return;
                        }
                        associateKeywords.clear();
                        associateKeywords.addAll(newKeywords);
                        // hasMore is set to false so onLoadMore does not request goods pages while
                        // the suggestion list is shown.
                        hasMore = false;
                        reportType = "4";
                        reportSource = "2";
                        guessTextView.setText(R.string.guess_what_you_want);
                        updateKeywordList(requestKeyword, associateKeywords);
                        // 应用埋点
                        DataReportHelper.reportKeywordsExposure(reportType, associateKeywords, reportSource, indexList(associateKeywords));
                    }
                });
            }
        });
    }

    /**
     * 说明：更新联想词列表
     * @param keyword 关键词
     * @param data        将要更新的关键词列表
     */
    private void updateKeywordList(final String keyword, final ArrayList<String> data) {
        // A null or empty list clears both adapters and hides the label even when the keyword is
        // stale. Non-empty data is applied only if the keyword still matches searchText.
        VHomeLog.logVerbose(TAG, "update keywords list");
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (data == null || data.size() == 0) {
                    guessTextView.setVisibility(View.GONE);
                    keywordAdapter.updateList(data);
                    goodsAdapter.setData(data);
                    return;
                }
                if (!TextUtils.equals(keyword, searchText)) {
                    return;
                }
                guessTextView.setVisibility(View.VISIBLE);
                keywordAdapter.setKeyword(searchText);
                keywordAdapter.updateList(data);
                // Shows the list when it has items.
                recyclerView.setVisibility(data.size() != 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 说明：获取热搜API接口
     */
    @SuppressLint("CheckResult")
    private void queryHotSearch() {
        // A failed response leaves the cached card and hot words in place. A null data object is
        // replaced with an empty HotSearchInfo, so the change checks still run and an empty server
        // answer can clear the cached values.
        RequestHelper.queryHotSearch(new RequestHelper.ResultCallback2<HotSearchResponse>() {
            @Override
            public void onResponse(HotSearchResponse response) {

                if (response == null || !response.isSuccess()) {
                    VHomeLog.logErrorWithTag(TAG, "queryHotSearch's response is null or request failed");
                    return;
                }
                HotSearchInfo info = response.data;
                StoreSearchCardInfo storeSearchCardInfo = null;
                String[] hotWords = null;
                if (info != null) {
                    storeSearchCardInfo = info.getCard();
                    hotWords = info.getSearchKeywords();
                } else {
                    info = new HotSearchInfo();
                }
                VHomeLog.logDebug(TAG, "[queryHotSearch] onResponse hotWords " + hotWords + ", card " + storeSearchCardInfo);
                // Each part is refreshed only if its change check reports a difference. The hot
                // words are compared using the list's string form, for example "[a, b]".
                boolean refreshBanner = info.isCardChange(operationCard);
                boolean refreshHotWords = info.isSearchKeywordsChange(hotSearchWords.toString());
                if (refreshBanner) {
                    if (storeSearchCardInfo != null) {
                        operationCard.setId(storeSearchCardInfo.getId());
                        operationCard.setOperateImg(storeSearchCardInfo.getOperateImg());
                        operationCard.setRedirectUrl(storeSearchCardInfo.getRedirectUrl());
                    } else {
                        // A change with no card from the server resets the card to id -1 with an
                        // empty image and URL.
                        operationCard.setId(-1);
                        operationCard.setOperateImg("");
                        operationCard.setRedirectUrl("");
                    }
                }
                if (refreshHotWords) {
                    // Cleared and refilled in place, so hotSearchAdapter keeps pointing at the
                    // same list.
                    hotSearchWords.clear();
                    if (hotWords != null) {
                        Collections.addAll(hotSearchWords, hotWords);
                    }
                    // 缓存热词
                    cacheHotSearchWords(hotWords);
                }
                // Posts the view update for only the parts that changed.
                refreshHotSearchViews(refreshBanner, refreshHotWords);
            }
        });
    }

    /**
     * 说明：保存热词JSONArray
     * @param hotSearchWords 热词数组
     */
    private void cacheHotSearchWords(String[] hotSearchWords) {
        // Words are stored as a JSON array string. A null or empty array stores "[]", which
        // initLocalData reads back as an empty list.
        JSONArray search = new JSONArray();
        if (hotSearchWords != null && hotSearchWords.length > 0) {
            for (String words : hotSearchWords) {
                search.put(words);
            }
        }
        SharedPreferencesUtils.putString2(KEY_HOT_SEARCH_WORDS_LIST, search.toString(), "hot_search_from_store");
    }

    /**
     * 说明：初始化及按需清空数据
     */
    private void initLocalData() {
        // Reads the optional keyword extra; without extras, intentKeyword stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intentKeyword = extras.getString(KEY_WORD);
        }

        // The card is rebuilt from cached values, with id -1 and empty strings when nothing has
        // been cached yet.
        operationCard = new StoreSearchCardInfo();
        operationCard.setOperateImg(SharedPreferencesUtils.getString3(KEY_BANNER_ADDRESS, "", "operation_card_from_store"));
        operationCard.setRedirectUrl(SharedPreferencesUtils.getString3(KEY_BANNER_URL, "", "operation_card_from_store"));
        operationCard.setId(SharedPreferencesUtils.getInt2(KEY_BANNER_ID, -1, "operation_card_from_store"));

        if (hotSearchWords == null) {
            hotSearchWords = new ArrayList<>();
            try {
                // "[]" is the default when nothing is cached. On a parse error, the exception is
                // logged and the list keeps any words added before the failure.
                JSONArray hotSearches = new JSONArray(SharedPreferencesUtils.getString3(KEY_HOT_SEARCH_WORDS_LIST, "[]", "hot_search_from_store"));
                for (int index = 0; index < hotSearches.length(); index++) {
                    hotSearchWords.add(hotSearches.getString(index));
                }
            } catch (JSONException e) {
                VHomeLog.logErrorWithThrowable(TAG, "[initLocalData--failed]: ", e);
            }
        }
        String keywords = SharedPreferencesUtils.getString3(KEY_SEARCH_HISTORY, "", "history_search_words");
        // History is stored comma-joined with a trailing comma. "a,b," splits into ["a", "b"]
        // because String.split drops trailing empty strings.
        if (TextUtils.equals(keywords, "")) {
            historyRecords = new ArrayList<String>();
        } else {
            String[] tmpRecords = keywords.split(",");
            historyRecords = new ArrayList<String>(Arrays.asList(tmpRecords));
        }
        VHomeLog.logInfo(TAG, "initLocalData success!");
    }

    /**
     * 说明：当搜索框搜索词为空时，以提示词作为搜索词
     */
    private void fillHintAsSearchWord() {
        // Applies only when the box is empty and an intent keyword exists. The hint read here is
        // the keyword that initSearchView set.
        if (TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(intentKeyword)) {
            VHomeLog.logVerbose(TAG, "[darkCrinkleWordsSearchInit]: get hint words and set the search words");
            reportType = "1";
            reportSource = "2";
            searchText = searchView.getSearchEdit().getHint().toString();
            setSearchText(searchText);
        }
    }

    /**
     * 说明：取消之前的商城搜索和热搜异步请求
     */
    private void cancelPendingRequests() {
        // Only running calls of the shared OkHttp client are checked, and queued calls are left
        // alone. A call is cancelled when its full URL string equals either of the two ApiUrls
        // endpoints compared below.
        VHomeLog.logVerbose(TAG, "cancel unnecessary request");
        for (Call call : RequestHelper.getClient().dispatcher().runningCalls()) {
            if (call.request().url().toString().equals(ApiUrls.getApiUrl(65))) {
                VHomeLog.logVerbose(TAG, "cancel unnecessary store search");
                call.cancel();
            } else if (call.request().url().toString().equals(ApiUrls.getApiUrl(98))) {
                VHomeLog.logVerbose(TAG, "cancel unnecessary hot search");
                call.cancel();
            }
        }
    }

    /**
     * 说明：判断搜索词是否全为空格
     * @param searchWords String 搜索关键词
     * @return boolean 搜索框内非法信息处理结果
     */
    private boolean clearIfBlank(String searchWords) {
        // 搜索框非法信息处理策略
        if (searchWords == null) {
            // Null is not treated as blank. Whitespace-only text clears the box and returns true,
            // which stops onSearchSubmit.
            return false;
        } else if (searchWords.trim().equals("")) {
            // 当搜索为全空格的文字，则清空搜索框内的数据
            VHomeLog.logVerbose(TAG, "[isContainAllSpace]: contain all space");
            searchView.getSearchEdit().setText("");
            return true;
        }

        return false;
    }

    /**
     * 说明：添加“没有更多”底部视图
     */
    private void addNoMoreFooter() {
        // Adds the footer only when there is none yet, so repeated short or empty pages still
        // leave just one footer.
        if (goodsAdapter == null) {
            return;
        }

        if (goodsAdapter.getFooterCount() > 0) {
            return;
        }

        if (noMoreView == null) {
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noMoreView = new TextView(mContext);
            noMoreView.setBackgroundResource(R.color.transparent);
            noMoreView.setPadding(ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(24), ScreenUtils2
                    .dpToPx(12), ScreenUtils2.dpToPx(24));
            noMoreView.setText(R.string.load_no_more);
            noMoreView.setGravity(Gravity.CENTER);
            noMoreView.setSingleLine(true);
            // The text size is given in pixels, taken from the dimension resource.
            noMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R
                    .dimen.sp_14_sp));
            noMoreView.setLayoutParams(params);
        }
        goodsAdapter.addFooter(noMoreView);
    }

    /**
     * Removes the footer so that a new search starts without it.
     */
    private void clearFooter() {
        if (goodsAdapter != null) {
            goodsAdapter.removeAllFooters();
        }
    }

    /**
     * 说明：关闭Activity时查看是否需要缓存数据
     */
    @Override
    protected void onStop() {
        // 关闭Activity时查看是否需要缓存数据
        VHomeLog.logVerbose(TAG, "[onStop]: cache data in need");
        // Persists history and the card each time the activity stops. ["a", "b"] is saved as
        // "a,b,", and an empty list is saved as an empty string.
        if (historyRecords.size() > 0) {
            StringBuilder keywords = new StringBuilder();
            for (int i = 0; i < historyRecords.size(); i++) {
                keywords.append(historyRecords.get(i) + ",");
            }
            SharedPreferencesUtils.putString2(KEY_SEARCH_HISTORY, keywords.toString(), "history_search_words");
        } else {
            SharedPreferencesUtils.putString2(KEY_SEARCH_HISTORY, "", "history_search_words");
        }
        // The card fields are saved even when they are the defaults, so a card reset by
        // queryHotSearch stays reset on the next launch.
        SharedPreferencesUtils.putString2(KEY_BANNER_ADDRESS, operationCard.getOperateImg(), "operation_card_from_store");
        SharedPreferencesUtils.putString2(KEY_BANNER_URL, operationCard.getRedirectUrl(), "operation_card_from_store");
        SharedPreferencesUtils.putInt2(KEY_BANNER_ID, operationCard.getId(), "operation_card_from_store");


        super.onStop();
    }

    /**
     * 说明：更新搜索历史记录
     */
    public void addSearchHistory(String searchWords, int maxRecordsSize) {
        // Empty words are ignored. For [a, b, c], searching b removes it and puts it first, giving
        // [b, a, c]; a new word x gives [x, a, b, c]. Only the first match is removed, and at most
        // one entry is trimmed from the end.
        if (TextUtils.isEmpty(searchWords)) {
            return;
        }
        if (historyRecords.size() > 0) {
            //有数据，需要删掉已存在的，每次都新增到最前面
            for (int index = 0; index < historyRecords.size(); index++) {
                if (searchWords.equals(historyRecords.get(index))) {
                    //如果该条历史记录已经存在，那么删掉原先的添加到首位
                    historyRecords.remove(index);
                    break;
                }
            }
            historyRecords.add(0, searchWords);

            if (historyRecords.size() > maxRecordsSize) {
                historyRecords.remove(historyRecords.size() - 1);
            }
        } else {
            historyRecords.add(searchWords);
        }
    }

    /**
     * Hides the section when the history is empty and otherwise reports its exposure. The adapter
     * is null on the first call only if initHistoryView has not yet assigned it.
     */
    private void refreshHistoryView() {
        if (CollectionUtils.isCollectionEmpty(historyRecords)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            reportType = "3";
            reportSource = "";
            DataReportHelper.reportKeywordsExposure(reportType, historyRecords, reportSource, indexList(historyRecords));
        }
        if (historyAdapter != null) {
            historyAdapter.setData(historyRecords);
            historyAdapter.notifyDataChanged();
        }
    }

    /**
     * 单元素 List<String> 生成
     */
    private List<String> singletonStringList(String item) {
        // Wraps one value because the report helper takes lists.
        List<String> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /**
     * 单元素 List<Int> 生成
     */
    private List<Integer> singletonIntList(int item) {
        List<Integer> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /**
     * 给出List的下标
     */
    private List<Integer> indexList(List<String> items) {
        // Builds positions 0 to size - 1, so a list of three words gives [0, 1, 2].
        List<Integer> indexList = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            indexList.add(index);
        }
        return indexList;
    }

    /**
     * 说明：设置searchView监听器内的字符串
     * @param searchWords 搜索关键词
     */
    private void setSearchText(String searchWords) {
        // Setting the box text also enables the search button and gives it full alpha for
        // non-empty text; empty text disables it and sets 0.4.
        searchView.getSearchEdit().setText(searchWords);
        searchButton.setEnabled(!TextUtils.isEmpty(searchWords));
        searchButton.setAlpha(TextUtils.isEmpty(searchWords) ? 0.4f : 1f);
    }

}
