/*
 * A title bar layout that switches between a plain title, a title with back navigation, a tappable
 * search box that opens the search screen, and an editable search box. After inflation it looks up
 * its child views and routes their clicks through one handler. setStyleAndTitle must run after
 * inflation; it stores the style that later drives touch interception, click handling and keyboard
 * requests. Search text is reported to a single optional listener: false for each edit, true for
 * an explicit search.
 */
package com.vivo.hybrid.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hybrid.R;
import com.vivo.hybrid.main.activity.QuickAppSearchActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Style values kept in mStyle; anything else leaves every child view untouched in
     * setStyleAndTitle.
     */
    public static final int STYLE_TITLE_ONLY = 0;
    public static final int STYLE_TITLE_BACK = 1;
    public static final int STYLE_TITLE_SEARCH_PANEL_STATIC = 2;
    public static final int STYLE_TITLE_SEARCH_PANEL = 3;
    public static String sReportSearchKeyword = "";
    private Context mContext;
    private Resources mRes;
    private ImageView mBackIcon;
    private ImageView mSearchIcon;
    private ImageView mDeleteIcon;
    private RelativeLayout mSearchPanel;
    private EditText mSearchPanelEditText;
    private TextView mSearchText;
    private TextView mTitleOnly;
    private TextView mTitleBack;
    /**
     * Starts as the back style in the constructor until setStyleAndTitle replaces it.
     */
    private int mStyle;
    /**
     * May stay null; every path that reports a keyword checks it first.
     */
    private TitleBar.OnSearchListener mSearchListener;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        mRes = getResources();
        mStyle = STYLE_TITLE_BACK;
    }

    /**
     * Child views exist only once inflation finishes, so lookups and listeners are wired here
     * rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The inflated layout must contain all eight ids; a missing one makes findViewById return null
     * and the setOnClickListener calls below throw.
     */
    private void initViews() {
        mBackIcon = findViewById(R.id.back_icon);
        mTitleOnly = findViewById(R.id.title_only);
        mTitleBack = findViewById(R.id.title_back);
        mSearchPanel = findViewById(R.id.title_search_panel);
        mSearchIcon = findViewById(R.id.search_icon);
        mSearchPanelEditText = findViewById(R.id.title_search_panel_et);
        mDeleteIcon = findViewById(R.id.delete_icon);
        mSearchText = findViewById(R.id.title_search_text);

        mBackIcon.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        mSearchPanel.setOnClickListener(this);
        mSearchText.setOnClickListener(this);
        mDeleteIcon.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // In the static search style the bar keeps every touch from its children and, when its
        // context is an Activity, opens the search screen with no transition; other styles use
        // the default interception.
        boolean result = true;
        if (mStyle == STYLE_TITLE_SEARCH_PANEL_STATIC) {
            if (mContext instanceof Activity) {
                Intent intent = new Intent(mContext, QuickAppSearchActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(0, 0);
            }
        } else {
            result = super.onInterceptTouchEvent(event);
        }
        // Returning true sends the rest of the gesture to this bar instead of its children.
        return result;
    }

    @Override
    public void onClick(View v) {
        // Every action below casts the context to Activity, so with any other context clicks are
        // ignored.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // The back arrow and the back-style title both navigate back.
        if ((v.getId() == R.id.back_icon) || (v.getId() == R.id.title_back)) {
            //点击返回取消输入状态下的搜索
            if (mStyle == STYLE_TITLE_SEARCH_PANEL) {
                mTitleBack.setVisibility(View.GONE);
                mDeleteIcon.setVisibility(View.GONE);
                mSearchText.setVisibility(View.GONE);
                // Runs 0 to 1 over 250 ms; a null interpolator makes the progress linear.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(250);
                animator.setInterpolator(null);
                // The back press waits for the shrink animation to end, so the panel finishes
                // moving before the screen closes.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ((Activity) mContext).onBackPressed();
                    }
                });
                final int marginStartBegin = Math.round(getResources().getDimension(R.dimen.margin42));
                final int gapMarginStart = Math.round(getResources().getDimension(R.dimen.margin26));
                final int marginEndBegin = Math.round(getResources().getDimension(R.dimen.margin56));
                final int gapMarginEnd = Math.round(getResources().getDimension(R.dimen.margin40));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchPanel.getLayoutParams();
                        // Margins fall linearly with progress; with a 26 px gap at progress 0.5
                        // the start margin is the margin42 value minus 13, and at progress 1 it is
                        // that value minus the full gap.
                        lp.setMarginStart(marginStartBegin - (int) ((float) animation.getAnimatedValue() * gapMarginStart));
                        lp.setMarginEnd(marginEndBegin - (int) ((float) animation.getAnimatedValue() * gapMarginEnd));
                        mSearchPanel.setLayoutParams(lp);
                    }
                });
                animator.start();
            } else {
                ((Activity) mContext).onBackPressed();
            }
        } else if ((v.getId() == R.id.title_search_panel_et) || (v.getId() == R.id.title_search_panel)) {
            if (mStyle == STYLE_TITLE_SEARCH_PANEL_STATIC) {
                Intent intent = new Intent(mContext, QuickAppSearchActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(0, 0);
            } else if (mStyle == STYLE_TITLE_SEARCH_PANEL) {
                showSoftInput(true);
            }
        } else if (v.getId() == R.id.title_search_text) {
            if (mSearchListener != null) {
                mSearchListener.OnKeywordSearch(mSearchPanelEditText.getText().toString(), true);
            }
        } else if (v.getId() == R.id.delete_icon) {
            if (mSearchPanelEditText != null) {
                // With the editable style, clearing fires the text watcher, so the listener hears
                // an empty keyword with processRightNow false.
                mSearchPanelEditText.getText().clear();
            }
        }
    }

    /**
     * Sets the style with an empty title.
     */
    public void setStyleOnly(int style) {
        setStyleAndTitle(style, "");
    }

    public void setStyleAndTitle(int style, int titleId) {
        setStyleAndTitle(style, mRes.getString(titleId));
    }

    /**
     * Only makes views visible, never hides any, so the layout's own defaults decide what the
     * other styles show.
     */
    public void setStyleAndTitle(int style, String title) {
        mStyle = style;
        switch (mStyle) {
            case STYLE_TITLE_ONLY:
                mTitleOnly.setText(title);
                mTitleOnly.setVisibility(View.VISIBLE);
                break;
            case STYLE_TITLE_BACK:
                mTitleBack.setText(title);
                mTitleBack.setVisibility(View.VISIBLE);
                break;
            case STYLE_TITLE_SEARCH_PANEL:
                // The keyboard's search key runs an immediate search and consumes the action;
                // other actions fall through to default handling.
                mSearchPanelEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (mSearchListener != null && mSearchPanelEditText != null) {
                                mSearchListener.OnKeywordSearch(mSearchPanelEditText.getText().toString(), true);
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // Each edit, typed or set in code, reports the full text with processRightNow
                // false.
                mSearchPanelEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mSearchListener != null) {
                            mSearchListener.OnKeywordSearch(s.toString(), false);
                        }
                    }
                });
                mTitleBack.setVisibility(View.VISIBLE);
                mSearchText.setVisibility(View.VISIBLE);
                mSearchPanel.setVisibility(View.VISIBLE);
                // Entry animation: margins grow from the margin16 value by the same gaps the exit
                // animation removes.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(250);
                animator.setInterpolator(null);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                final int marginStart = Math.round(getResources().getDimension(R.dimen.margin16));
                final int gapMarginStart = Math.round(getResources().getDimension(R.dimen.margin26));
                final int gapMarginEnd = Math.round(getResources().getDimension(R.dimen.margin40));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchPanel.getLayoutParams();
                        // Start and end margins share the margin16 base and differ only by their
                        // gaps.
                        lp.setMarginStart(marginStart + (int) ((float) animation.getAnimatedValue() * gapMarginStart));
                        lp.setMarginEnd(marginStart + (int) ((float) animation.getAnimatedValue() * gapMarginEnd));
                        mSearchPanel.setLayoutParams(lp);
                    }
                });
                animator.start();
                mDeleteIcon.setVisibility(View.VISIBLE);
                break;
            // The cursor is hidden because taps never reach the field; onInterceptTouchEvent sends
            // them to the search screen.
            case STYLE_TITLE_SEARCH_PANEL_STATIC:
                mSearchPanelEditText.setCursorVisible(false);
                mSearchPanel.setVisibility(View.VISIBLE);
                mSearchIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Only acts in the editable search style; otherwise it does nothing. The field is made
     * focusable and focused first, because the keyboard attaches to the focused view.
     */
    public void showSoftInput(boolean showSoftInput) {
        if (mStyle == STYLE_TITLE_SEARCH_PANEL) {
            mSearchPanelEditText.setFocusable(true);
            mSearchPanelEditText.setFocusableInTouchMode(true);
            mSearchPanelEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mSearchPanelEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (showSoftInput) {
                imm.showSoftInput(mSearchPanelEditText, 0);
            } else {
                imm.hideSoftInputFromWindow(mSearchPanelEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * 设置搜索内容文本，并触发搜索
     *
     * @param text 搜索内容文本
     */
    public void setSearchText(String text) {
        // setText below fires the text watcher with processRightNow false before the explicit true
        // search that follows.
        if (mSearchPanelEditText != null) {
            mSearchPanelEditText.setText(text);
            mSearchPanelEditText.setSelection(mSearchPanelEditText.length()); // 光标移动末尾
            //手动触发搜索
            if (mSearchListener != null) {
                mSearchListener.OnKeywordSearch(text, true);
            }
        }
    }

    /**
     * Searches immediately with the field's current text, if a listener is set.
     */
    public void doSearch() {
        if (mSearchListener != null && mSearchPanelEditText != null) {
            mSearchListener.OnKeywordSearch(mSearchPanelEditText.getText().toString(), true);
        }
    }

    /**
     * Reports empty when the field is missing, as well as when its text is empty.
     */
    public boolean isSearchEditTextEmpty() {
        if (mSearchPanelEditText != null) {
            return TextUtils.isEmpty(mSearchPanelEditText.getText().toString());
        }
        return true;
    }

    /**
     * Updates the title text only in the two title styles; the search styles ignore it.
     */
    public void onTitleTextChange(String title) {
        switch (mStyle) {
            case STYLE_TITLE_ONLY:
                mTitleOnly.setText(title);
                break;
            case STYLE_TITLE_BACK:
                mTitleBack.setText(title);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all search reports.
     */
    public void setOnSearchListener(OnSearchListener searchListener) {
        mSearchListener = searchListener;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleStyle {
    }

    /**
     * processRightNow is false for each text change and true for the search key, the search
     * button, setSearchText and doSearch.
     */
    public interface OnSearchListener {
        void OnKeywordSearch(String keyword, boolean processRightNow);
    }
}
