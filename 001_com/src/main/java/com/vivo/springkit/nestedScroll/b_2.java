package com.vivo.springkit.nestedScroll;

import android.view.View;

/**
 * The nested scroll listener under its short names: a() start, b() end, c() cancel of the
 * over-scroll, a(float) its distance, a(View, ...) the content's scroll change.
 */
public abstract class b_2 implements NestedScrollListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void a(float distance) {
    }

    public void a(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onOverScrollStart() {
        a();
    }

    @Override
    public void onOverScrollEnd() {
        b();
    }

    @Override
    public void onOverScrollCancel() {
        c();
    }

    @Override
    public void onTranslate(float distance) {
        a(distance);
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        a(view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
