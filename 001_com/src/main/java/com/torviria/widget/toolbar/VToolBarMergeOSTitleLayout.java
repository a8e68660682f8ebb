/*
 * Puts one of two title bar implementations behind a single API, chosen once per view. The
 * constructor reads the merged ROM version and fixes osTitleType before inflation finishes.
 * onFinishInflate then builds the backing view. For type 4081 it also moves the XML children into
 * a VHoldingLayout and takes the BbkTitleView from that layout's header. Setters and getters
 * dispatch on the type and dereference the backing view, so they must only be called after
 * onFinishInflate. Menu clicks from either backend reach onMenuItemClicked, which forwards them to
 * the one stored listener.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;

/**
 * Deprecated wrapper that picks one title implementation per instance, based on the merged ROM
 * version. Every setter and getter branches on osTitleType. bbkTitleView backs types 4080 and
 * 4081, and vToolbar backs 4082, so the field for the other kind stays null. It also implements
 * MenuItemClickListener so that VToolbar menu clicks pass through onMenuItemClicked().
 */
@Deprecated
public class VToolBarMergeOSTitleLayout extends LinearLayout implements VToolbarInternal.MenuItemClickListener {
    /**
     * Context and attrs are kept because the backing views are built later, in onFinishInflate,
     * from the same attributes.
     */
    private Context context;
    private VToolbar vToolbar;
    private AttributeSet attrs;
    private BbkTitleView bbkTitleView;
    /**
     * Set only for type 4081; null for the other types.
     */
    private VHoldingLayout holdingLayout;
    /**
     * Stored by setMenuItemClickListener; while it is null, onMenuItemClicked reports clicks as
     * not handled.
     */
    private VToolbarInternal.MenuItemClickListener menuItemClickListener;
    /**
     * Also read by setEditMode and mapButtonId, not only when choosing the type.
     */
    protected float romVersion;
    protected int osTitleType;
    /**
     * These ids are used as BbkTitleView icon ids and as VToolbar menu item ids, so the
     * getMenuIndex1View and getMenuPopupView lookups match the ids that click callbacks report.
     */
    public static final int rightIconFirst = BbkTitleView.RIGHT_ICON_FIRST;
    public static final int rightIconSecond = BbkTitleView.RIGHT_ICON_SEC;

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        // containerWidth equals the menu item width; styleEmptyButton uses it as the box that an
        // icon is fitted and centred in.
        menuItemWidth = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuItemHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        containerWidth = menuItemWidth;
        // The type must be known before onFinishInflate, which reads it to decide which backing
        // view to create.
        initOsTitleType();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 标题类型：4080 使用BbkTitleView，4081 使用HoldingLayout，4082 使用VToolbar
     */
    protected void initOsTitleType() {
        // Example: 14.0 gives 4082, 11.0 and 11.5 give 4081, and 11.6, 12.0 or 10.5 give 4080,
        // because only the range 11.0 to 11.5 inclusive selects 4081.
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (romVersion >= 14.0f) {
            osTitleType = 4082;
        } else if (romVersion >= 11.0f && romVersion <= 11.5f) {
            osTitleType = 4081;
        } else {
            osTitleType = 4080;
        }
    }

    public BbkTitleView getBbkTitleView() {
        return bbkTitleView;
    }

    public HoldingLayout getHoldingLayout() {
        return holdingLayout;
    }

    public VToolbar getVToolbar() {
        return vToolbar;
    }

    public int getOSTitleType() {
        return osTitleType;
    }

    public float getRomVersion() {
        return romVersion;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One params object serves every branch; the 4081 branch changes its height to
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (osTitleType == 4080) {
            // Index 0 places the title above the children inflated from XML in this vertical
            // layout.
            bbkTitleView = new BbkTitleView(context, attrs);
            addView(bbkTitleView, 0, params);
        } else if (osTitleType == 4081) {
            holdingLayout = new VHoldingLayout(context, attrs);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Removing a child shifts the later children down, so k-- keeps the index on the same
            // slot. Example: with three children, index 0 is moved three times and the loop ends
            // when the count reaches 0. holdingLayout is not yet attached, so every child is
            // moved.
            for (int k = 0; k < getChildCount(); k++) {
                View view = getChildAt(k);
                if (view != null && view != holdingLayout) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    holdingLayout.addView(view);
                    k--;
                }
            }
            addView(holdingLayout, params);
            // Runs the holding layout's own finish-inflate step after the children are inside it;
            // the title view is then taken from its header map under the key "BbkTitleView".
            holdingLayout.performFinishInflate();
            bbkTitleView = ((BbkTitleView) holdingLayout.getHeaderSubViews().get("BbkTitleView"));
        } else {
            vToolbar = new VToolbar(context, attrs);
            addView(vToolbar, 0, params);
            // Called by hand because the VToolbar is created in code, not inflated, so the
            // framework does not call it.
            vToolbar.onFinishInflate();
        }

    }

    public void setHoldingLayoutInterceptEnabled(boolean enable){
        // Other types have no holding layout, so the call does nothing for them.
        if(getOSTitleType() != 4081){
            return;
        }
        getHoldingLayout().setInterceptEnabled(enable);
    }

    public void setLeftButtonText(CharSequence leftButtonText) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            // Clears any icon left on the button, for example one placed by styleEmptyButton, so
            // that only the text shows.
            bbkTitleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setLeftButtonText(leftButtonText);
        } else {
            vToolbar.setLeftButtonText(leftButtonText);
        }
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showRightButton();
            bbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            bbkTitleView.setRightButtonText(rightButtonText);
        } else {
            vToolbar.setRightButtonText(rightButtonText);
        }
    }

    public void setCenterTitleText(CharSequence titleText) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterText(titleText);
        } else {
            vToolbar.setCenterTitleText(titleText);
        }
    }

    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        // True forces the main title to the centre through a reflective call by method name; false
        // lets VToolbarUtils.romMergeTitleCenter decide from romVersion.
        this.editMode = editMode;
        if (osTitleType == 4080 || osTitleType == 4081) {
            if (this.editMode) {
                VReflectionUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{true});
            } else {
                VReflectionUtils.invokeMethod(bbkTitleView, "setMainTitleViewCenter", new Class[]{boolean.class}, new Object[]{VToolbarUtils.romMergeTitleCenter(romVersion, 2, false, null)});
            }
        } else {
            vToolbar.setEditMode(editMode);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        // Kept so setSubTitleViewVisible can restore it on the VToolbar path, which hides a
        // subtitle by setting it to null.
        this.subtitle = subtitle;
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Null or empty text hides the sub view instead of showing an empty line.
            if (TextUtils.isEmpty(subtitle)) {
                bbkTitleView.setCenterSubViewVisible(false);
            } else {
                bbkTitleView.setCenterSubViewVisible(true);
                bbkTitleView.setCenterSubText(subtitle);
            }
        } else {
            vToolbar.setSubtitle(subtitle);
        }

    }

    private CharSequence subtitle;

    /**
     * On the VToolbar path, making the subtitle visible again re-applies the last text given to
     * setSubtitle.
     */
    public void setSubTitleViewVisible(boolean visibil) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterSubViewVisible(visibil);
        } else {
            vToolbar.setSubtitle(visibil ? subtitle : null);
        }
    }

    public void setTitleDividerVisibility(boolean visible) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showDivider(visible);
        } else {
            vToolbar.setTitleDividerVisibility(visible);
        }
    }

    public void setTitle(CharSequence title) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setCenterText(title);
        } else {
            vToolbar.setTitle(title);
        }
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            bbkTitleView.setLeftButtonClickListener(listener);
        } else {
            vToolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setNavigationIcon(int resId) {
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.showLeftButton();
            // mapButtonId translates the id into the set the active backend expects. The text is
            // then cleared so that styleEmptyButton turns the button's background into a sized
            // icon.
            bbkTitleView.setLeftButtonIcon(mapButtonId(resId));
            bbkTitleView.setLeftButtonText("");
            styleEmptyButton(bbkTitleView.getLeftButton());
        } else {
            vToolbar.setNavigationIcon(mapButtonId(resId));
        }
    }

    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(VToolbarInternal.MenuItemClickListener listener) {
        // On the title-view path, clicks on the right button and on both icon views are wrapped as
        // ToolbarMenuItem objects. Their ids are 65361, rightIconFirst and rightIconSecond, the
        // same ids the getMenuIndex getters look up on VToolbar. The item text is the clicked
        // view's text.
        this.menuItemClickListener = listener;
        if (osTitleType == 4080 || osTitleType == 4081) {
            bbkTitleView.setRightButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(new androidx.appcompat.widget.view.ToolbarMenuItem(context).initActionView(65361, 0, v, getViewText(v)));
                }
            });
            bbkTitleView.setIconViewOnClickListner(rightIconFirst, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(new androidx.appcompat.widget.view.ToolbarMenuItem(context).initActionView(rightIconFirst, 0, v, getViewText(v)));
                }
            });
            bbkTitleView.setIconViewOnClickListner(rightIconSecond, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(new androidx.appcompat.widget.view.ToolbarMenuItem(context).initActionView(rightIconSecond, 0, v, getViewText(v)));
                }
            });
        } else {
            // VToolbar calls back onMenuItemClicked() on this layout, which forwards the call to the stored
            // listener.
            vToolbar.setMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClicked(MenuItem menuItem) {
        // Returns false, meaning the click was not handled, when no listener is set.
        if (menuItemClickListener == null) {
            return false;
        }
        return menuItemClickListener.onMenuItemClicked(menuItem);
    }

    /**
     * 利用反射调用BbkTitleView的getIconViewById()获取右侧对应View
     */
    private View getIconView(int id) {
        Object view = VReflectionUtils.invokeMethod(bbkTitleView, "getIconViewById", new Class[]{int.class}, new Object[]{id});
        // The reflective result is checked with instanceof, so a null or non-View result gives
        // null.
        if (view instanceof View) {
            return (View) view;
        }
        return null;
    }

    private String getViewText(View view) {
        if (view instanceof TextView) {
            // The text is turned into a String by concatenation; a view that is not a TextView, or
            // one with null text, gives null.
            return ((TextView) view).getText() != null ? ((TextView) view).getText() + "" : null;
        }
        return null;
    }

    private int mapButtonId(int iconId) {
        // On type 4082, BbkTitleView constants become VToolbar ids and other ids pass unchanged.
        // On 4080 and 4081 the mapping runs the other way. Any other id goes through
        // ButtonIconResolver, and the original is kept when the resolved id is not an available
        // resource. Example: TITLE_BTN_NORMAL becomes 0 on 4082, and 0 becomes TITLE_BTN_NORMAL on
        // 4080.
        if (osTitleType != 4080 && osTitleType != 4081) {
            if (iconId == (BbkTitleView.TITLE_BTN_BACK)) {
                iconId = (3859);
            } else if (iconId == (BbkTitleView.TITLE_BTN_CREATE)) {
                iconId = (3857);
            } else if (iconId == (BbkTitleView.TITLE_BTN_NEW)) {
                iconId = (3874);
            } else if (iconId == (BbkTitleView.TITLE_BTN_NORMAL)) {
                iconId = (0);
            }
        } else {
            if (iconId == 3859) {
                iconId = (BbkTitleView.TITLE_BTN_BACK);
            } else if (iconId == 3857) {
                iconId = (BbkTitleView.TITLE_BTN_CREATE);
            } else if (iconId == 3874) {
                iconId = (BbkTitleView.TITLE_BTN_NEW);
            } else if (iconId == 0) {
                iconId = (BbkTitleView.TITLE_BTN_NORMAL);
            } else if (iconId != (BbkTitleView.TITLE_BTN_BACK) && iconId != (BbkTitleView.TITLE_BTN_CREATE) && iconId != (BbkTitleView.TITLE_BTN_NEW) && iconId != (BbkTitleView.TITLE_BTN_NORMAL)) {
                int iconId1 = ButtonIconResolver.resolveIconResId(iconId, context, romVersion);
                if (VResUtils.isAvailableResId(iconId1)) {
                    iconId = iconId1;
                }
            }
        }
        return iconId;
    }

    /**
     * menuItemWidth and menuItemHeight are set in the constructor; containerWidth starts equal to
     * menuItemWidth.
     */
    private int menuItemWidth, menuItemHeight, containerWidth;

    /**
     * Acts only on a TextView with empty text. It moves the view's background drawable into the
     * left compound drawable, scaled to fit the container.
     */
    private void styleEmptyButton(View v) {
        if (v == null) {
            return;
        }
        if (!(v instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!TextUtils.isEmpty(text)) {
            return;
        }
        VViewUtils.setMinimumWidth(v, menuItemWidth);
        VViewUtils.setMinimumHeight(v, menuItemHeight);
        Drawable drawable = textView.getBackground();
        textView.setBackground(null);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Example with both widths 48: a 96x64 drawable scales by 0.5 to 48x32. A 30x60 drawable
        // keeps its width here, then the next step scales it by 0.8 to 24x48.
        if (w > menuItemWidth) {
            float scale = (float) menuItemWidth / w;
            w = containerWidth;
            h = (int) (h * scale);
        }
        if (h > containerWidth) {
            float scale = (float) containerWidth / h;
            w = (int) (w * scale);
            h = containerWidth;
        }
        Rect rect = new Rect(0, 0, w, h);
        // Centres horizontally inside containerWidth and leaves the top at 0. Example: a width of
        // 24 in 48 gives an offset of 12.
        rect.offset((containerWidth - w) / 2, 0);
        drawable.setBounds(rect);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        } else {
            return vToolbar.getCenterTitleView();
        }
    }

    /**
     * 获取右侧按钮
     */
    @SuppressLint("RestrictedApi")
    public View getRightButton() {

        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getRightButton();
        } else {
            return vToolbar.getRightButton();
        }
    }

    /**
     * 获取左侧按钮
     */
    @SuppressLint("RestrictedApi")
    public View getLeftButton() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getLeftButton();
        } else {
            return vToolbar.getLeftButton();
        }
    }

    /**
     * 中间标题
     */
    @SuppressLint("RestrictedApi")
    public TextView getTitleView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getCenterView();
        } else {
            return vToolbar.getTitleTextView();
        }
    }

    /**
     * 弹出菜单按钮
     */
    public View getPopupView() {
        View v = null;
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Takes the last child of the title view; if that child is a group, it takes that
            // group's last child instead.
            v = bbkTitleView.getChildAt(bbkTitleView.getChildCount() - 1);
            if (v instanceof ViewGroup) {
                v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
            }
            return v;
        } else {
            // On VToolbar the popup button is found by menu item id 65521.
            return vToolbar.getMenuItemView(65521);
        }
    }

    /**
     * 返回按钮
     */
    @SuppressLint("RestrictedApi")
    public View getNavigationView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return bbkTitleView.getLeftButton();
        } else {
            return vToolbar.getNavButtonView();
        }
    }

    /**
     * 菜单项index=0时的view
     */
    public View getMenuIndex0View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Index 0 is the right button on the title-view path, matching the 65361 id that
            // setMenuItemClickListener reports for right-button clicks.
            return bbkTitleView.getRightButton();
        } else {
            return vToolbar.getMenuItemView(65361);
        }
    }

    /**
     * 菜单项index=1时的view
     */
    public View getMenuIndex1View() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            // Uses reflection, so the result is null if the lookup does not return a View.
            return getIconView(rightIconFirst);
        } else {
            return vToolbar.getMenuItemView(rightIconFirst);
        }
    }

    /**
     * 菜单项index=2时的view
     */
    public View getMenuPopupView() {
        if (osTitleType == 4080 || osTitleType == 4081) {
            return getIconView(rightIconSecond);
        } else {
            return vToolbar.getMenuItemView(rightIconSecond);
        }
    }
}
