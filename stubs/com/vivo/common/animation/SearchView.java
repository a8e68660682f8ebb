package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the platform's SearchView (a framework add-on of the device's ROM that no registry
 * serves): a search field with its clear mark and a button; the text typed goes to the
 * SearchLinstener.
 */
public class SearchView extends LinearLayout {

    /** Hears the text of the search field change. */
    public interface SearchLinstener {
        void processSearch(String text);
    }

    /** Locks the list behind the search while it switches. */
    public interface IScrollLock {
        void lockScroll(boolean lock);
    }

    private final SearchControl searchControl = new SearchControl();
    private final ImageView findMark;
    private final EditText searchText;
    private final ImageView clearMark;
    private final Button button;
    private SearchLinstener searchLinstener;
    private IScrollLock scrollLock;
    private boolean enableInnerButtonClickProcess = true;
    private int animatorDuration;
    private Drawable disableShadow;
    private float disableShadowProgress;
    private Drawable searchResultBackground;

    public SearchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        findMark = new ImageView(context);
        addView(findMark);
        searchText = new EditText(context);
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearMark = new ImageView(context);
        clearMark.setVisibility(GONE);
        clearMark.setOnClickListener(v -> searchText.setText(""));
        addView(clearMark);
        button = new Button(context);
        button.setOnClickListener(v -> {
            if (enableInnerButtonClickProcess) {
                searchText.setText("");
                searchControl.switchToNormal();
            }
        });
        addView(button);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearMark.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (searchLinstener != null) {
                    searchLinstener.processSearch(s.toString());
                }
            }
        });
    }

    private void showSearch() {
        searchControl.switchToSearch();
    }

    public SearchControl getSearchControl() {
        return searchControl;
    }

    public String getSearchText() {
        return searchText.getText().toString();
    }

    public void setQuery(CharSequence text) {
        searchText.setText(text);
    }

    public void setTextColor(int color) {
        searchText.setTextColor(color);
    }

    public void setSearchHint(String hint) {
        searchText.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        searchText.setHintTextColor(color);
    }

    public void setSearchContentBackground(Drawable bg) {
        searchText.setBackground(bg);
    }

    public void setOnButtonClickLinster(View.OnClickListener l) {
        button.setOnClickListener(l);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList color) {
        button.setTextColor(color);
    }

    public void setButtonBackground(Drawable bg) {
        button.setBackground(bg);
    }

    public void setFindMarkImage(Drawable icon) {
        findMark.setImageDrawable(icon);
    }

    public void setClearMarkImage(Drawable icon) {
        clearMark.setImageDrawable(icon);
    }

    public void setSoftInputType(int inputType) {
        searchText.setInputType(inputType);
    }

    public void setSearchResoultBackground(Drawable bg) {
        searchResultBackground = bg;
    }

    public void setSearchLinstener(SearchLinstener listener) {
        searchLinstener = listener;
    }

    public void setAnimatorDuration(int duration) {
        animatorDuration = duration;
    }

    public void setDisableShadow(Drawable drawable) {
        disableShadow = drawable;
    }

    public void setDisableShadowProgess(float progress) {
        disableShadowProgress = progress;
    }

    public void setEnableInnerButtonClickProcess(boolean flag) {
        enableInnerButtonClickProcess = flag;
    }

    public void setScrollLockImp(IScrollLock imp) {
        scrollLock = imp;
    }

    public void setSearchMarginLeft(int marginLeft) {
        setPaddingRelative(marginLeft, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    public void setSearchMarginRight(int marginRight) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), marginRight, getPaddingBottom());
    }

    public void showDivider(boolean show) {
        setShowDividers(show ? SHOW_DIVIDER_END : SHOW_DIVIDER_NONE);
    }
}
