/*
 * Custom RelativeLayout that inflates the upgrade dialog body and switches which children are
 * visible as a download moves between content, progress, error and downloaded-tips states.
 * UpgradeDialogWrapper drives it. Progress calls show the DownloadProgressButton and hide the
 * error text, and error calls do the reverse. The progress button is tinted with the resolved
 * theme color at inflation, and again on a configuration change when that color differs. Every
 * view access is null-checked except the tint, which needs the progress button to exist.
 */
package com.vivo.vhome.component.upgrade;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.download.DownloadProgressButton;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

public class UpgradeContentLayout extends RelativeLayout {
    private DownloadProgressButton progressButton;
    private TextView progressTopTv = null;
    private TextView contentTv = null;
    private TextView downloadedTipsTv = null;
    private TextView downloadErrTv = null;
    /**
     * Theme color captured when the layout is built; onConfigurationChanged compares against it so
     * it does not recolor when nothing changed.
     */
    private int themeColor = BackgroundThemeUtils.getResolvedThemeColor();

    public UpgradeContentLayout(Context context) {
        this(context, null);
    }

    public UpgradeContentLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.upgrade_content_layout, this);
        this.progressButton = (DownloadProgressButton) findViewById(R.id.download_progress_btn);
        // Must come after the progress button lookup, because updateProgressColor dereferences
        // progressButton without a null check.
        updateProgressColor();
        this.progressTopTv = (TextView) findViewById(R.id.progress_top_tv);
        this.contentTv = (TextView) findViewById(R.id.content_tv);
        this.downloadedTipsTv = (TextView) findViewById(R.id.downloaded_tips_tv);
        this.downloadErrTv = (TextView) findViewById(R.id.download_err_tv);
    }

    /**
     * Takes a percent and hands the button a fraction, so 37.0 becomes 0.37. Unlike showProgress,
     * it leaves the content, tips and top text as they are, which suits repeated updates.
     */
    public void setProgress(float f) {
        TextView textView = this.downloadErrTv;
        if (textView != null) {
            textView.setVisibility(8);
        }
        DownloadProgressButton downloadProgressButton = this.progressButton;
        if (downloadProgressButton != null) {
            downloadProgressButton.setVisibility(0);
            this.progressButton.setProgress(f / 100.0f);
        }
    }

    /**
     * Switches to the progress-only state: content, tips, error and top text become GONE (8), and
     * the button becomes VISIBLE (0) with progress i/100, so 50 becomes 0.5.
     */
    public void showProgress(int i) {
        TextView textView = this.contentTv;
        if (textView != null) {
            textView.setVisibility(8);
        }
        TextView textView2 = this.downloadedTipsTv;
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
        TextView textView3 = this.downloadErrTv;
        if (textView3 != null) {
            textView3.setVisibility(8);
        }
        DownloadProgressButton downloadProgressButton = this.progressButton;
        if (downloadProgressButton != null) {
            // Its top margin is also zeroed in place on the existing layout params.
            downloadProgressButton.setVisibility(0);
            ((RelativeLayout.LayoutParams) this.progressButton.getLayoutParams()).topMargin = 0;
            this.progressButton.setProgress(i / 100.0f);
        }
        TextView textView4 = this.progressTopTv;
        if (textView4 != null) {
            textView4.setVisibility(8);
        }
    }

    /**
     * Swaps the progress button for the error text; the other views keep their visibility.
     */
    public void showDownloadError() {
        DownloadProgressButton downloadProgressButton = this.progressButton;
        if (downloadProgressButton != null) {
            downloadProgressButton.setVisibility(8);
        }
        TextView textView = this.downloadErrTv;
        if (textView != null) {
            textView.setVisibility(0);
        }
    }

    /**
     * Same as showDownloadError, but also gives the error text margins of 8 dp on top and 13 dp
     * below, converted by ScreenUtils2.dpToPx, and hides the top text. setLayoutParams reapplies
     * the params so the new margins take effect.
     */
    public void showErrorWithMargins() {
        DownloadProgressButton downloadProgressButton = this.progressButton;
        if (downloadProgressButton != null) {
            downloadProgressButton.setVisibility(8);
        }
        TextView textView = this.downloadErrTv;
        if (textView != null) {
            textView.setVisibility(0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.downloadErrTv.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtils2.dpToPx(8), 0, ScreenUtils2.dpToPx(13));
            this.downloadErrTv.setLayoutParams(layoutParams);
        }
        TextView textView2 = this.progressTopTv;
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
    }

    public void setContent(String str) {
        TextView textView = this.contentTv;
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Sets and shows the tips text and hides the top text; unlike showTipsOnly, the content text
     * stays as it was.
     */
    public void showDownloadedTips(String str) {
        TextView textView = this.downloadedTipsTv;
        if (textView != null) {
            textView.setText(str);
            this.downloadedTipsTv.setVisibility(0);
        }
        TextView textView2 = this.progressTopTv;
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
    }

    /**
     * Shows the tips with whatever text they already hold and hides the content text.
     */
    public void showTipsOnly() {
        TextView textView = this.downloadedTipsTv;
        if (textView != null) {
            textView.setVisibility(0);
        }
        TextView textView2 = this.contentTv;
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // Recolors only when the resolved color differs from the cached one, then stores the new
        // color.
        if (this.themeColor != resolvedThemeColor) {
            updateProgressColor();
            this.themeColor = resolvedThemeColor;
        }
    }

    private void updateProgressColor() {
        int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // A resolved color of -1 leaves the button's current progress color unchanged.
        if (resolvedThemeColor != -1) {
            this.progressButton.setProgressColor(resolvedThemeColor);
        }
    }
}
