/*
 * Concrete banner that pairs the common banner base with CardBannerAdapter. The base calls
 * createAdapter on first bind, which goes through newAdapter, so a subclass can supply a different
 * adapter there. On a configuration change, the system corner level is compared with the stored
 * one. If it differs, every card is rebound so bindCard applies its rounding again.
 */
package com.vivo.vhome.ui.widget.recyclerbanner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.vivo.rxui.view.banner.BannerAdapter;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.List;

/**
 * description: 基于RecyclerView的banner轮播图
 *
 */
public class RecyclerViewBanner extends VivoCommonBannerBase<LinearLayoutManager, CardBannerAdapter> {
    private int displayMode = BackgroundThemeUtils.getSystemFillet();

    @Override
    protected BannerAdapter createAdapter(Context context, List items) {
        return newAdapter(context, items);
    }

    public RecyclerViewBanner(Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected CardBannerAdapter newAdapter(Context context, List<?> items) {
        return new CardBannerAdapter(context, (List) items);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A full rebind happens only when the level differs from the stored one, so other
        // configuration changes cost nothing here.
        int newMode = BackgroundThemeUtils.getSystemFilletLevel();
        if (displayMode != newMode) {
            displayMode = newMode;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
