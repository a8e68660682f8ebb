/*
 * Creates banner view holders and binds one data item plus total count.
 */
package com.vivo.rxui.view.banner;

import android.view.ViewGroup;

public interface BannerViewBinder<T, VH> {
    VH createBannerViewHolder(ViewGroup parent, int viewType);
    void bindViewHolder(VH holder, T data, int position, int realCount);
}
