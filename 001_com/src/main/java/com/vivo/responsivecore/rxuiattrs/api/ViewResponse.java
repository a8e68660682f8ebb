package com.vivo.responsivecore.rxuiattrs.api;

import android.view.View;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;

/** Applies a view's responsive attributes; true when the view handled its subtree. */
public interface ViewResponse {
    boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs);
}
