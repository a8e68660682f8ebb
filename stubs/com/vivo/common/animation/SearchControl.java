package com.vivo.common.animation;

import android.widget.ListView;

/**
 * Stand-in for the platform's SearchControl (a framework add-on of the device's ROM that no
 * registry serves): the state of a system SearchView, normal or searching, and its result list.
 */
public class SearchControl {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;

    /** Hears the switch between normal and search state. */
    public interface AnimationListener {
        void onAnimationStart(boolean toSearch);

        void onAnimationEnd(boolean toSearch);
    }

    private int searchState = STATE_NORMAL;
    private boolean switchWithAnimate = true;
    private int shadowAlpha;
    private int searchBarType;
    private ListView searchList;
    private AnimationListener animationListener;

    public void setSwitchWithAnimate(boolean withAnimate) {
        switchWithAnimate = withAnimate;
    }

    void switchToSearch() {
        switchTo(STATE_SEARCH);
    }

    public void switchToNormal() {
        switchTo(STATE_NORMAL);
    }

    private void switchTo(int state) {
        if (searchState == state) {
            return;
        }
        boolean toSearch = state == STATE_SEARCH;
        if (animationListener != null) {
            animationListener.onAnimationStart(toSearch);
        }
        searchState = state;
        if (animationListener != null) {
            animationListener.onAnimationEnd(toSearch);
        }
    }

    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
    }

    public void setSearchList(ListView listView) {
        searchList = listView;
    }

    public void setSearchBarType(int type) {
        searchBarType = type;
    }

    public int getSearchState() {
        return searchState;
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }
}
