package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;

/**
 * The normal row of the toolbar: navigation button, title (with subtitle) and the menu items.
 */
public class VToolbarInternal extends LinearLayout {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Menu item click listener; true consumes the click.
     */
    public interface MenuItemClickListener extends OnMenuItemClickListener {
        boolean onMenuItemClicked(MenuItem menuItem);

        @Override
        default boolean onMenuItemClick(MenuItem item) {
            return onMenuItemClicked(item);
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final ImageButton navButtonView;
    private final TextView titleTextView;
    private final TextView subtitleTextView;
    private final VActionMenuViewInternal menuView;
    private MenuItemClickListener menuItemClickListener;
    /**
     * The toolbar's ui style; 0 is the default style.
     */
    public int uiStyle;
    /**
     * The screen's responsive state when the row was made (device 2 is a pad).
     */
    public ResponsiveState2 mResponsiveState;

    public VToolbarInternal(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mResponsiveState = ResponsiveUtils.getResponsiveState(context);

        navButtonView = new ImageButton(context);
        navButtonView.setBackground(null);
        navButtonView.setVisibility(GONE);
        addView(navButtonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout.addView(titleTextView);
        subtitleTextView = new TextView(context);
        subtitleTextView.setSingleLine(true);
        subtitleTextView.setVisibility(GONE);
        titleLayout.addView(subtitleTextView);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(titleLayout, titleLp);

        menuView = new VActionMenuViewInternal(context, this);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }

    void dispatchMenuItemClick(VMenuItemImpl item) {
        if (item.invokeClickListenerFromToolbar()) {
            return;
        }
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClicked(item);
        }
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public MenuItemClickListener getMenuItemClickListener() {
        return menuItemClickListener;
    }

    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    public VActionMenuViewInternal getMenuView() {
        return menuView;
    }

    public VActionMenuViewInternal getMenuLayout() {
        return menuView;
    }

    /**
     * The row shows no logo, so there is no logo view.
     */
    public View getLogoView() {
        return null;
    }

    public ImageButton getNavButtonView() {
        return navButtonView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getSubtitleTextView() {
        return subtitleTextView;
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public CharSequence getTitle() {
        return titleTextView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleTextView.setText(subtitle);
        subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setNavigationIcon(Drawable icon) {
        navButtonView.setImageDrawable(icon);
        navButtonView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navButtonView.setOnClickListener(listener);
    }
}
