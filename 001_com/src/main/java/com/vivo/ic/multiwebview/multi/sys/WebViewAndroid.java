package com.vivo.ic.multiwebview.multi.sys;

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
import android.webkit.WebView;

import com.vivo.ic.webkit.EventInterceptor;

/**
 * The platform web view of the system kernel. Its view events go to the EventInterceptor set on
 * it, whose default runs the platform's own handling; with no interceptor they run it directly.
 */
public class WebViewAndroid extends WebView {

    private EventInterceptor mInterceptor;

    public WebViewAndroid(Context context) {
        super(context);
    }

    public WebViewAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewAndroid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventInterceptor(EventInterceptor interceptor) {
        if (interceptor != null) {
            interceptor.setDefault(new PlatformEvents());
        }
        mInterceptor = interceptor;
    }

    @Override
    protected void onAttachedToWindow() {
        if (mInterceptor != null) mInterceptor.onAttachedToWindow(); else super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mInterceptor != null) mInterceptor.onDetachedFromWindow(); else super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        if (mInterceptor != null) mInterceptor.computeScroll(); else super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mInterceptor != null ? mInterceptor.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mInterceptor != null ? mInterceptor.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mInterceptor != null ? mInterceptor.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (mInterceptor != null) mInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        else super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mInterceptor != null) mInterceptor.onDraw(canvas); else super.onDraw(canvas);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (mInterceptor != null) mInterceptor.onConfigurationChanged(newConfig); else super.onConfigurationChanged(newConfig);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return mInterceptor != null ? mInterceptor.onCreateInputConnection(outAttrs) : super.onCreateInputConnection(outAttrs);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return mInterceptor != null ? mInterceptor.onDragEvent(event) : super.onDragEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (mInterceptor != null) mInterceptor.onVisibilityChanged(changedView, visibility);
        else super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (mInterceptor != null) mInterceptor.onFocusChanged(focused, direction, previouslyFocusedRect);
        else super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if (mInterceptor != null) mInterceptor.onSizeChanged(w, h, ow, oh); else super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mInterceptor != null) mInterceptor.onScrollChanged(l, t, oldl, oldt); else super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mInterceptor != null ? mInterceptor.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mInterceptor != null) mInterceptor.dispatchDraw(canvas); else super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptor != null ? mInterceptor.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mInterceptor != null
                ? mInterceptor.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent)
                : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /** The platform's own handling of each event, the interceptor's default. */
    private class PlatformEvents extends EventInterceptor {
        @Override
        public void onAttachedToWindow() {
            WebViewAndroid.super.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            WebViewAndroid.super.onDetachedFromWindow();
        }

        @Override
        public void computeScroll() {
            WebViewAndroid.super.computeScroll();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return WebViewAndroid.super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return WebViewAndroid.super.onKeyUp(keyCode, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            WebViewAndroid.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onDraw(Canvas canvas) {
            WebViewAndroid.super.onDraw(canvas);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            WebViewAndroid.super.onConfigurationChanged(newConfig);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            return WebViewAndroid.super.onCreateInputConnection(outAttrs);
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            return WebViewAndroid.super.onDragEvent(event);
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            WebViewAndroid.super.onVisibilityChanged(changedView, visibility);
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            WebViewAndroid.super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        @Override
        public void onSizeChanged(int w, int h, int ow, int oh) {
            WebViewAndroid.super.onSizeChanged(w, h, ow, oh);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            WebViewAndroid.super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return WebViewAndroid.super.dispatchKeyEvent(event);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            WebViewAndroid.super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return WebViewAndroid.super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return WebViewAndroid.super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
