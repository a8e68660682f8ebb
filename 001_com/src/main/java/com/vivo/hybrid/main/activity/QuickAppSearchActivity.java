/*
 * Search screen for quick apps that switches between five panels (empty, history, result list,
 * load failed, no results) as the title bar's search text changes. Each non-empty keyword from the
 * title bar goes to the repository. Its callback shows the result list, the no-result panel or the
 * load-failed panel, and submitted keywords are also saved to the history store. Clearing the
 * keyword brings back the history panel. revealPanel shows exactly one panel and hides the rest,
 * and each panel's views are looked up the first time that panel is shown. Tapping a result opens
 * its package through a hap deep link.
 */
package com.vivo.hybrid.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.vivo.hybrid.R;
import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.utils.ThemeUtils;
import com.vivo.hybrid.main.adapter.QuickAppSearchListAdapter;
import com.vivo.hybrid.main.company.repo.QuickAppRepositroy;
import com.vivo.hybrid.main.company.search.HistoryDAO;
import com.vivo.hybrid.main.company.search.model.QuickAppItemVO;
import com.vivo.hybrid.main.company.search.model.QuickAppListVO;
import com.vivo.hybrid.main.view.TitleBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 快应用搜索
 */
public class QuickAppSearchActivity extends BaseActivity implements Constants.EVENT_COMPOSE {
    public static final String TAG = "QuickAppSearchActivity";
    private static final String DEEP_LINK_FORMAT = "hap://app/%s/";
    /**
     * Milliseconds to wait after onResume before the soft keyboard is requested.
     */
    private static final int SHOW_SOFT_INPUT_DELAY = 500;
    private ImageView mLoadFailedImageView;
    private ListView mAppListView;
    private QuickAppSearchListAdapter mAppListAdapter;

    private LinearLayout mNoSearchResultLayout;
    private ImageView mNoSearchResultImageView;

    private QuickAppRepositroy mQuickAppRepositroy;
    private ListView mHistoryListView;
    private HistoryDAO mHistoryDAO;
    private TextView mClearHistoryTextView;
    private Timer mShowSoftInputTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_app_search_activity);
        ThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);
        // Both the repository and the history store must exist before initView, because the search
        // listener and the first showHistoryPanel call use them.
        mQuickAppRepositroy = new QuickAppRepositroy(new NetDataLoader<>(this));
        mHistoryDAO = HistoryDAO.getInstance(this);
        initView();
    }

    private void initView() {
        getTitleBar().setStyleOnly(3);
        getTitleBar().setOnSearchListener(new TitleBar.OnSearchListener() {
            @Override
            public void OnKeywordSearch(final String keyword, final boolean fromSearchAction) {
                if (!TextUtils.isEmpty(keyword)) {
                    // Asks for at most GLOBAL_SEARCH_QUICKAPP_MAX_LIST_SIZE results. The answer
                    // comes back later through the callback, so the box may have changed by then.
                    mQuickAppRepositroy.getSearchAppList(keyword,
                            QuickAppRepositroy.GLOBAL_SEARCH_QUICKAPP_MAX_LIST_SIZE,
                            new QuickAppRepositroy.DefaultCallback<QuickAppListVO>() {

                                @Override
                                public void onGetResult(QuickAppListVO data) {
                                    TitleBar.sReportSearchKeyword = keyword;
                                    // 未做结果回调时，页面已经变了
                                    if (!getTitleBar().isSearchEditTextEmpty() && data.getAppList() != null) {
                                        showAppListPanel(data);
                                    }
                                    if (fromSearchAction) {
                                        getTitleBar().showSoftInput(false);
                                        // For a search that was not submitted, a null list leaves
                                        // whatever panel is showing unchanged.
                                        if (data.getAppList() == null) {
                                            showNoSearchResultPanel();
                                        }
                                    }
                                }

                                @Override
                                public void onGetError(int code, Throwable throwable) {
                                    super.onGetError(code, throwable);
                                    // Only code -2 switches to the load-failed panel; any other
                                    // code leaves the current panel as it is after the default
                                    // handling in super.
                                    if (code == -2) {
                                        showLoadFailedPanel();
                                    }
                                }
                            });
                    if (fromSearchAction) {
                        // Saved as soon as the request is issued, without waiting for its result,
                        // so keywords from failed or empty searches are recorded too.
                        mHistoryDAO.updateRecord(keyword);
                    }
                } else {
                    // Falls back to the empty panel when there are no history records.
                    showHistoryPanel();
                }
            }
        });
        // The screen opens on history, or on the empty panel when there is none.
        showHistoryPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer fires on its own thread; the title bar's views are touched on the main thread.
        mShowSoftInputTimer = new Timer();
        // Runs once per resume. onPause cancels and drops the timer, so the keyboard request is
        // skipped if the screen pauses within SHOW_SOFT_INPUT_DELAY.
        mShowSoftInputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTitleBar().showSoftInput(true);
                    }
                });
            }
        }, SHOW_SOFT_INPUT_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShowSoftInputTimer != null) {
            mShowSoftInputTimer.cancel();
            mShowSoftInputTimer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    private void revealPanel(@PanelType int panelType) {
        // Loops over types 1 to 4, from PANEL_HISTORY up to PANEL_SIZE - 1. PANEL_EMTPY owns no
        // view, so revealing it hides all four others. For example, revealPanel(PANEL_LOAD_FAILED)
        // sets type 3 VISIBLE and types 1, 2 and 4 GONE.
        for (int type = PANEL_HISTORY; type < PANEL_SIZE; type++) {
            setPanelVisible(type, type == panelType ? View.VISIBLE : View.GONE);
        }
    }

    private void setPanelVisible(@PanelType int panelType, @Visibility int visibility) {
        switch (panelType) {
            case PANEL_APP_LIST:
                // A view still null has never been looked up, so it keeps the visibility it has in
                // the layout.
                if (mAppListView != null) {
                    mAppListView.setVisibility(visibility);
                }
                break;
            // The empty panel has no view of its own, so there is nothing to change.
            case PANEL_EMTPY:
                break;
            case PANEL_HISTORY:
                if (mHistoryListView != null) {
                    mHistoryListView.setVisibility(visibility);
                }
                if (mClearHistoryTextView != null) {
                    mClearHistoryTextView.setVisibility(visibility);
                }
                break;
            case PANEL_LOAD_FAILED:
                if (mLoadFailedImageView != null) {
                    mLoadFailedImageView.setVisibility(visibility);
                }
                break;
            case PANEL_NO_SEARCH_RESULT:
                if (mNoSearchResultLayout != null) {
                    mNoSearchResultLayout.setVisibility(visibility);
                }
                break;
            default:
                break;
        }
    }

    private void showEmptyPanel() {
        revealPanel(PANEL_EMTPY);
    }

    private void showNoSearchResultPanel() {
        if (mNoSearchResultLayout == null) {
            mNoSearchResultLayout = findViewById(R.id.no_search_result);
        }
        if (mNoSearchResultImageView == null) {
            mNoSearchResultImageView = findViewById(R.id.no_search_result_image);
        }
        // The image margin depends on measured heights, which are only known after the next layout
        // pass.
        mNoSearchResultLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the margin is set once. Each call to this
                // method adds a fresh listener.
                mNoSearchResultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int layoutHeight = mNoSearchResultLayout.getMeasuredHeight();
                final int imageHeight = mNoSearchResultImageView.getMeasuredHeight();
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                        mNoSearchResultImageView.getLayoutParams();
                // Centres the image on the line two fifths down the layout, using integer
                // division. For a 1000 px layout and a 200 px image, the top margin is 2*1000/5 -
                // 200/2 = 300 px.
                lp.setMargins(lp.getMarginStart(), 2 * layoutHeight / 5 - imageHeight / 2, lp
                        .getMarginEnd(), 0);
                mNoSearchResultImageView.setLayoutParams(lp);
            }
        });
        revealPanel(PANEL_NO_SEARCH_RESULT);
    }

    private void showLoadFailedPanel() {
        if (mLoadFailedImageView == null) {
            mLoadFailedImageView = findViewById(R.id.loading_failed);
            // The click listener is attached only on the first lookup, so repeated failures do not
            // stack listeners. A tap asks the title bar to run the search again.
            mLoadFailedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTitleBar().doSearch();
                }
            });
        }
        revealPanel(PANEL_LOAD_FAILED);
    }

    private void showHistoryPanel() {
        // With no records, the history views are not looked up or filled, and the empty panel
        // shows instead.
        if (mHistoryDAO.hasHistoryRecord()) {
            if (mClearHistoryTextView == null) {
                mClearHistoryTextView = findViewById(R.id.quick_app_search_clear_history);
                mClearHistoryTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the store, then hides the history views by revealing the empty
                        // panel.
                        mHistoryDAO.clearData();
                        showEmptyPanel();
                    }
                });
            }
            if (mHistoryListView == null) {
                mHistoryListView = findViewById(R.id.quick_app_history);
                mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Takes the keyword from the row's text view, not from the cursor, and
                        // puts it in the search box.
                        String keyword = ((TextView) view.findViewById(R.id.keyword)).getText().toString();
                        getTitleBar().setSearchText(keyword);
                    }
                });
            }
            revealPanel(PANEL_HISTORY);
            getTitleBar().showSoftInput(true);
            // changeCursor(null) closes the old adapter's cursor before a fresh query replaces it,
            // so repeated visits do not leave cursors open.
            if (mHistoryListView.getAdapter() instanceof CursorAdapter) {
                ((CursorAdapter) mHistoryListView.getAdapter()).changeCursor(null);
            }
            Cursor historyCursor = mHistoryDAO.getHistoryRecords();
            // Binds the keyword column of each history row to the row's keyword text view. The
            // observer flag makes the adapter refresh when the cursor's content changes.
            BaseAdapter adapter = new SimpleCursorAdapter(this, R.layout.quick_app_search_history_item, historyCursor,
                    new String[]{"keyword"}, new int[]{R.id.keyword}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            mHistoryListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyPanel();
        }
    }

    private void showAppListPanel(QuickAppListVO data) {
        if (mAppListView == null) {
            mAppListView = findViewById(R.id.quick_app_listview);
        }
        revealPanel(PANEL_APP_LIST);
        if (mAppListAdapter == null) {
            // Built once and cleared on later searches, so one result set never mixes with the
            // previous one.
            mAppListAdapter = new QuickAppSearchListAdapter(this);
        } else {
            mAppListAdapter.clearListData();
        }
        mAppListAdapter.addListData(data.getAppList());
        mAppListView.setAdapter(mAppListAdapter);
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's item list directly. The listener is replaced
                // each time results are shown.
                QuickAppItemVO quickAppItemVO = mAppListAdapter.mItemList.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(String.format(DEEP_LINK_FORMAT, quickAppItemVO.getPkgName())));
                startActivity(intent);
            }
        });
    }

    /**
     * Limits panel arguments to the five PANEL_ constants when the source is checked; the
     * annotation is not kept at runtime.
     */
    @IntDef({
            PANEL_EMTPY,
            PANEL_HISTORY,
            PANEL_APP_LIST,
            PANEL_LOAD_FAILED,
            PANEL_NO_SEARCH_RESULT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PanelType {
    }

    /**
     * One past the highest panel type; it bounds the loop in revealPanel. A new panel type must
     * take a value below it and get a case in setPanelVisible.
     */
    private static final int PANEL_SIZE = 5;
    private static final int PANEL_EMTPY = 0;
    private static final int PANEL_HISTORY = 1;
    private static final int PANEL_APP_LIST = 2;
    private static final int PANEL_LOAD_FAILED = 3;
    private static final int PANEL_NO_SEARCH_RESULT = 4;

    /**
     * Limits visibility arguments to View.VISIBLE, View.INVISIBLE and View.GONE when the source is
     * checked.
     */
    @IntDef({
            View.VISIBLE,
            View.INVISIBLE,
            View.GONE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }
}
