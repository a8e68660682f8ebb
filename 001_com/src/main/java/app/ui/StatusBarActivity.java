/*
 * Lets a view reserve room for the status bar on API 21 and above by growing its height and its
 * top padding by the status bar's height, and makes the view visible.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarActivity extends Activity {
    public static void setStatusBarViewLayout(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = 0;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            view.setVisibility(View.VISIBLE);
            Context context = view.getContext();
            try {
                statusBarHeight = (int) context.getResources().getDimension(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
            } catch (Exception e) {
                // keep a height of 0 when the system dimension is not available
            }
            // A fixed height grows by the bar height, so 48 px with a 24 px bar becomes 72 px;
            // MATCH_PARENT and WRAP_CONTENT are negative, so they are replaced by the bar height
            // alone.
            if (layoutParams.height > 0) {
                layoutParams.height = layoutParams.height + statusBarHeight;
            } else {
                layoutParams.height = statusBarHeight;
            }
            // The top padding grows by the same amount, so the content starts below the bar.
            view.setPadding(view.getPaddingStart(), view.getPaddingTop() + statusBarHeight, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }
}
