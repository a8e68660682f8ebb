/*
 * Builds a device-description query string for reporting, and gives progress bars a drawable
 * tinted with the theme color. buildDeviceQuery feeds elapsed time, IMEI, model, SDK level, screen
 * size and a fixed app version into one ReportQueryBuilder. The keys appear in the output in the
 * order of those calls. setProgressStyle replaces the bar's drawable only when a theme color
 * resolves.
 */
package com.vivo.vhome.component.report;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DeviceIdHelper;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ScreenUtils2;

public class ReportHelper2 {

    /**
     * Example output shape:
     * "VHome&elapsedtime=123456&imei=…&model=…&android_ver=33&width=1080&height=2400&app_ver=51200&".
     * Values are appended as returned, with no encoding of special characters.
     */
    public static String buildDeviceQuery() {
        ReportQueryBuilder builder = new ReportQueryBuilder();
        builder.appendElapsedTime(SystemClock.elapsedRealtime());
        builder.appendImei(DeviceIdHelper.getImei());
        builder.appendModel(OsUtils2.getModel());
        builder.appendAndroidVersion(Build.VERSION.SDK_INT);
        builder.appendWidth(ScreenUtils2.getScreenWidth(AppContextHolder.appContext));
        builder.appendHeight(ScreenUtils2.getScreenHeight(AppContextHolder.appContext));
        // The app version is the literal 51200, so it does not follow the installed package's
        // version.
        builder.appendAppVersion(51200);
        return builder.build();
    }

    public static void setProgressStyle(Context context, ProgressBar progressBar) {
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        // When the resolved color is -1, the method returns without touching the progress bar,
        // which keeps whatever drawable it had.
        if (color != -1) {
            // Both gradient ends read the same color resource, so the track is a single flat color
            // with rounded corners.
            int startColor = context.getResources().getColor(R.color.color_0F000000_33FFFFFF, null);
            int endColor = context.getResources().getColor(R.color.color_0F000000_33FFFFFF, null);
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bgDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.seek_bar_radius));

            int startProgressColor = color;
            int endProgressColor = color;
            int[] progressColors = new int[]{startProgressColor, endProgressColor};
            GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, progressColors);
            progressDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.seek_bar_radius));
            // Horizontal clipping from the left shows only the share of the colored bar that
            // matches the drawable's level, which ProgressBar sets from its progress.
            ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            Drawable[] layers = new Drawable[2];
            layers[0] = bgDrawable;
            layers[1] = clipDrawable;

            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // ProgressBar finds the layer to clip by these ids; without android.R.id.progress on
            // the clipped layer the bar would not show progress.
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            progressBar.setProgressDrawable(layerDrawable);
        }
    }
}
