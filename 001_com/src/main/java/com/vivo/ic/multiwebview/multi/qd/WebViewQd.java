/*
 * Routes the lifecycle, drawing, scrolling, input and focus hooks of a WebView subclass either to
 * a pluggable EventInterceptor or, when none is set, straight to the base WebView handling. Each
 * overridden Compat method checks mInterceptor. setEventInterceptor installs an interceptor and
 * hands it mEventSuperCaller, whose methods call the base implementations, so the installed
 * interceptor can fall back to default behavior. Once an interceptor is set, base behavior runs
 * only if that interceptor delegates to its default. Over-scroll is the one hook reached by
 * reflection on getWebView() rather than by a direct super call.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.v5.webkit.WebView;

public class WebViewQd extends WebView {

    /**
     * Null until setEventInterceptor is called; while it is null, every hook in this class runs
     * the base WebView behavior directly.
     */
    protected EventInterceptor mInterceptor;
    // Default handler handed to the interceptor; forwards each event to the base WebView implementation.
    protected EventInterceptor mEventSuperCaller = new EventInterceptor() {

        @Override
        public void onAttachedToWindow() {
            // The qualified WebViewQd.super calls skip this class's own overrides, which would
            // otherwise route back into mInterceptor and recurse without end.
            WebViewQd.super.onAttachedToWindowCompat();
        }

        @Override
        public void onDetachedFromWindow() {
            WebViewQd.super.onDetachedFromWindowCompat();
        }

        @Override
        public void computeScroll() {
            WebViewQd.super.computeScrollCompat();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return WebViewQd.super.onTouchEventCompat(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyDownCompat(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return WebViewQd.super.onKeyUpCompat(keyCode, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // Looks up a method named super_onOverScrolled with signature (int, int, boolean,
            // boolean) on the object returned by getWebView(); when ignored() reports true,
            // nothing is invoked and the over-scroll callback is dropped.
            Reflector.QuietReflector reflector = Reflector.QuietReflector.with(WebViewQd.this.getWebView())
                    .method("super_onOverScrolled", int.class, int.class, boolean.class, boolean.class);
            if (!reflector.ignored()) {
                reflector.callByCaller(WebViewQd.this.getWebView(), scrollX, scrollY, clampedX, clampedY);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            WebViewQd.super.onDrawCompat(canvas);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            WebViewQd.super.onConfigurationChangedCompat(newConfig);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return WebViewQd.super.onCreateInputConnectionCompat(outAttrs);
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            // Forwards to onDragEvent itself rather than a Compat variant, because this class
            // overrides onDragEvent directly; the WebViewQd.super qualifier keeps the call from
            // re-entering that override.
            return WebViewQd.super.onDragEvent(event);
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            WebViewQd.super.onVisibilityChangedCompat(changedView, visibility);
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebViewQd.super.onFocusChangedCompat(focused, direction, previouslyFocusedRect);
        }

        @Override
        public void onSizeChanged(int w, int h, int ow, int oh) {
            WebViewQd.super.onSizeChangedCompat(w, h, ow, oh);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            WebViewQd.super.onScrollChangedCompat(l, t, oldl, oldt);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return WebViewQd.super.dispatchKeyEventCompat(event);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            WebViewQd.super.dispatchDrawCompat(canvas);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return WebViewQd.super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return WebViewQd.super.onInterceptTouchEventCompat(ev);
        }
    };

    /**
     * Passes null attributes on to the two-argument constructor, which supplies the platform
     * webViewStyle as the default style.
     */
    public WebViewQd(Context context) {
        this(context, null);
    }

    public WebViewQd(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * No interceptor is set here, so during construction and until setEventInterceptor runs, every
     * hook takes the base path.
     */
    public WebViewQd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindowCompat() {
        // When an interceptor is present, its call replaces the base call entirely; base attach
        // handling runs only if the interceptor calls its default.
        if (mInterceptor != null) {
            mInterceptor.onAttachedToWindow();
        } else {
            super.onAttachedToWindowCompat();
        }
    }

    @Override
    protected void onDetachedFromWindowCompat() {
        if (mInterceptor != null) {
            mInterceptor.onDetachedFromWindow();
        } else {
            super.onDetachedFromWindowCompat();
        }
    }

    @Override
    public void computeScrollCompat() {
        if (mInterceptor != null) {
            mInterceptor.computeScroll();
        } else {
            super.computeScrollCompat();
        }
    }

    @Override
    public boolean onTouchEventCompat(MotionEvent event) {
        if (mInterceptor != null) {
            // Whether the touch counts as consumed comes solely from the interceptor's return
            // value when one is set.
            return mInterceptor.onTouchEvent(event);
        } else {
            return super.onTouchEventCompat(event);
        }
    }

    @Override
    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDownCompat(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUpCompat(keyCode, event);
        }
    }

    /**
     * The no-interceptor path repeats the reflective lookup used in mEventSuperCaller, so both
     * routes end at the same super_onOverScrolled method on getWebView().
     */
    protected void onOverScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mInterceptor != null) {
            mInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        } else {
            Reflector.QuietReflector reflector = Reflector.QuietReflector.with(getWebView())
                    .method("super_onOverScrolled", int.class, int.class, boolean.class, boolean.class);
            if (!reflector.ignored()) {
                reflector.callByCaller(getWebView(), scrollX, scrollY, clampedX, clampedY);
            }
        }
    }

    @Override
    public void onDrawCompat(Canvas canvas) {
        if (mInterceptor != null) {
            mInterceptor.onDraw(canvas);
        } else {
            super.onDrawCompat(canvas);
        }
    }

    @Override
    protected void onConfigurationChangedCompat(Configuration newConfig) {
        if (mInterceptor != null) {
            mInterceptor.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChangedCompat(newConfig);
        }
    }

    @Override
    public InputConnection onCreateInputConnectionCompat(EditorInfo outAttrs) {
        if (mInterceptor != null) {
            // When an interceptor is set, it alone decides which InputConnection the soft keyboard
            // receives.
            return mInterceptor.onCreateInputConnection(outAttrs);
        } else {
            return super.onCreateInputConnectionCompat(outAttrs);
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.onDragEvent(event);
        } else {
            return super.onDragEvent(event);
        }
    }

    @Override
    protected void onVisibilityChangedCompat(View changedView, int visibility) {
        if (mInterceptor != null) {
            mInterceptor.onVisibilityChanged(changedView, visibility);
        } else {
            super.onVisibilityChangedCompat(changedView, visibility);
        }
    }

    @Override
    protected void onFocusChangedCompat(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (mInterceptor != null) {
            mInterceptor.onFocusChanged(focused, direction, previouslyFocusedRect);
        } else {
            super.onFocusChangedCompat(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    protected void onSizeChangedCompat(int w, int h, int ow, int oh) {
        if (mInterceptor != null) {
            mInterceptor.onSizeChanged(w, h, ow, oh);
        } else {
            super.onSizeChangedCompat(w, h, ow, oh);
        }
    }

    @Override
    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt) {
        if (mInterceptor != null) {
            mInterceptor.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChangedCompat(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchKeyEventCompat(KeyEvent event) {
        if (mInterceptor != null) {
            return mInterceptor.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEventCompat(event);
        }
    }

    @Override
    protected void dispatchDrawCompat(Canvas canvas) {
        if (mInterceptor != null) {
            mInterceptor.dispatchDraw(canvas);
        } else {
            super.dispatchDrawCompat(canvas);
        }
    }

    @Override
    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mInterceptor != null) {
            // All nine arguments pass through unchanged; for example, deltaY 40 at scrollY 100
            // with scrollRangeY 120 reaches the interceptor as is, and any clamping is left to
            // whichever implementation runs.
            return mInterceptor.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        } else {
            return super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    @Override
    protected boolean onInterceptTouchEventCompat(MotionEvent event) {
        if (mInterceptor != null) {
            // Under the Android intercept contract, returning true claims the gesture for this
            // view; with an interceptor set, that decision is delegated entirely.
            return mInterceptor.onInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEventCompat(event);
        }
    }

    /**
     * The argument must not be null, because setDefault is called on it immediately; a later call
     * replaces the earlier interceptor and gives the new one the same mEventSuperCaller.
     */
    protected void setEventInterceptor(EventInterceptor interceptor) {
        this.mInterceptor = interceptor;
        // Giving the interceptor mEventSuperCaller as its default lets it reach base WebView
        // behavior without re-entering these overrides.
        this.mInterceptor.setDefault(mEventSuperCaller);
    }
}
