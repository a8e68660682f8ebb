package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Fluent builder for {@link FastScroller}.
 */
public class FastScrollerBuilder {

    private final ViewGroup host;
    private Rect padding;
    private Drawable track;
    private Drawable thumb;
    private FastScroller.ScrollHost scrollDelegate;
    private androidx.core.util.Consumer<TextView> popupStyler;
    private SectionTextProvider indexer;
    private FastScroller.VisibilityAnimator animator;

    /**
     * Defaults are applied here, so setters called later override them. A later useDefaults call
     * resets the track, thumb and styler, but leaves the padding and delegate as they are.
     */
    public FastScrollerBuilder(ViewGroup host) {
        this.host = host;
        useDefaults();
    }

    /**
     * @param scrollDelegate a FastScroller.ScrollHost implementation to relay FastScroller thumb events
     *                       and calls.
     */
    public FastScrollerBuilder setScrollDelegate(FastScroller.ScrollHost scrollDelegate) {
        this.scrollDelegate = scrollDelegate;
        return this;
    }

    /**
     * @param left   distance to inset fastscroller from the left
     * @param top    distance to inset fastscroller from the top
     * @param right  distance to inset fastscroller from the right
     * @param bottom distance to inset fastscroller from the bottom
     */
    public FastScrollerBuilder setPadding(int left, int top, int right, int bottom) {
        // One Rect is reused, so each call replaces the earlier padding. Padding stays null if
        // this is never called.
        if (padding == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, bottom);
        return this;
    }

    public FastScrollerBuilder useDefaults() {
        Context context = host.getContext();
        // The track is cleared, and the thumb comes from a fixed drawable resource.
        track = null;
        thumb = context.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        popupStyler = ScrollbarUtils.POPUP_VIEW_STYLER;
        return this;
    }

    /**
     * @return a configured {@link FastScroller} with the current settings.
     */
    public FastScroller build() {
        return new FastScroller(
                host,
                resolveScrollDelegate(),
                padding,
                track,
                thumb,
                popupStyler,
                resolveAnimator()
        );
    }

    /**
     * Order matters: an explicit delegate first, then a host that provides its own, then
     * RecyclerView by class name, then list and scroll views. Returns null when nothing matches.
     */
    private FastScroller.ScrollHost resolveScrollDelegate() {
        if (scrollDelegate != null) {
            return scrollDelegate;
        }
        if (host instanceof ScrollDelegateProvider) {
            return ((ScrollDelegateProvider) host).getScrollDelegate();
        }
        // Matched by name so RecyclerView need not be on the classpath. Subclasses match too.
        if (ScrollbarUtils.isViewOfClass(host, "androidx.recyclerview.widget.RecyclerView")) {
            return new RecyclerViewScrollDelegate(host, indexer);
        }
        if (host instanceof ListView) {
            // Any ListView host is cast to VFastListView, so a plain ListView throws here.
            return new ListViewScrollDelegate((VFastListView) host, indexer);
        }
        if (host instanceof VFastScrollView) {
            return new ScrollViewScrollDelegate((VFastScrollView) host, indexer);
        }
        if (host instanceof VFastNestedScrollView) {
            return new NestedScrollViewScrollDelegate((VFastNestedScrollView) host, indexer);
        }
        return null;
    }

    /**
     * Nothing in this builder assigns animator, so each build gets a new FadeScrollbarAnimator.
     */
    private FastScroller.VisibilityAnimator resolveAnimator() {
        if (animator != null) {
            return animator;
        }
        return new FadeScrollbarAnimator(host);
    }
}
