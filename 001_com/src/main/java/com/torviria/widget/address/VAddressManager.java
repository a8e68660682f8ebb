/*
 * Builds and drives an address picker dialog. A Builder collects the level count, title and theme
 * colors. build() creates the manager, whose constructor creates the dialog, picks its layout by
 * device kind and lays it out. If requested, build() also starts a background load of address data
 * through the shared loader. Callers then pass the last, default and selected values to setData to
 * open the dialog, and forward configuration changes to it. When the constructor's arguments do
 * not allow a dialog, the dialog stays null and every dialog call here does nothing.
 */
package com.torviria.widget.address;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.data.AddressLoader;
import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.base.BaseDataSource;
import com.torviria.widget.address.dialog.base.Marker;
import com.torviria.widget.address.dialog.base.MarkerBase;
import com.torviria.widget.address.dialog.base.MarkerImpl;
import com.torviria.widget.address.dialog.uilayer.AddressDialog;

import java.util.List;

import vivo.util.VLog;

public class VAddressManager {

    /**
     * Null unless the constructor received a non-null activity, a non-null listener and the DIALOG
     * type; each method here checks for null before using it.
     */
    private AddressDialog dialog;
    /**
     * Written by the loader callback on the loader's worker thread rather than the caller's
     * thread; volatile makes the stored map visible to other threads.
     */
    private volatile ArrayMap<String, List<AddressItem>> addressData;

    private VAddressManager(Activity activity, AddressType type, int levelCount, AddressTheme theme,
                            DataListener listener) {
        // The level count goes both to the dialog and to its view model before initLayout is
        // called.
        if (activity != null && AddressType.DIALOG == type && listener != null) {
            dialog = new AddressDialog(activity, createLayout(), theme, levelCount, listener);
            dialog.getViewModel().setLevelCount(levelCount);
            dialog.initLayout();
        }
    }

    /**
     * A null context skips loading and leaves addressData null; otherwise the callback runs later,
     * on the loader's worker thread.
     */
    private void loadAddressData(Context context) {
        if (context == null) {
            return;
        }
        AddressLoader.getInstance().load(context.getApplicationContext(), new AddressLoader.LoadCallback() {
            @Override
            public void onLoaded(ArrayMap<String, List<AddressItem>> data) {
                addressData = data;
            }
        });
    }

    /**
     * Call this from the host activity's own configuration change handler; it does nothing when no
     * dialog was created.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.dialog != null) {
            this.dialog.onConfigurationChanged(newConfig);
        }
    }

    public AddressDialog getDialog() {
        return dialog;
    }

    /**
     * defaultData must be non-empty: a null or empty value is logged and the dialog is not opened.
     * lastData and selectedData are passed through unchecked.
     */
    public void setData(String[] lastData, String defaultData, String[] selectedData) {
        if (TextUtils.isEmpty(defaultData)) {
            VLog.i("VAddressManager","data is empty");
            return;
        }

        if (dialog != null) {
            dialog.open(lastData,defaultData,selectedData);
        }
    }

    // Picks the dialog layout for foldables, tablets or phones.
    private Marker createLayout() {
        // Fold is tested first, so a device reporting both fold and pad gets the fold layout;
        // every other device gets the phone layout.
        if (VDeviceUtils.isFold()) {
            return new BaseDataSource();
        } else if (VDeviceUtils.isPad()) {
            return new MarkerImpl();
        }
        return new MarkerBase();
    }

    /**
     * The constructor creates a dialog only for DIALOG; a null type leaves the dialog null.
     */
    public enum AddressType {
        DIALOG
    }

    /**
     * Passed to the dialog; when it is null the constructor creates no dialog.
     */
    public interface DataListener {

        void onSelected(String[] selectData);
    }

    public static class Builder {
        private final Activity activity;
        private final AddressType type;
        private final DataListener listener;

        /**
         * Starts as the activity's theme main color. The theme returns it as the selected text
         * color and the selected background color, and the theme's setNightMode may replace it.
         */
        private int currentColor;

        private int levelCount = 3;
        /**
         * Read once when the Builder is created and reported by the theme's isNightMode.
         */
        private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
        private int indicatorColor = -1;

        private int dialogWidth;
        private int dialogHeight;


        /**
         * When false, build() does not start the address data load.
         */
        private boolean showDialog = false;
        private String title;
        private String defaultAddress;

        private int tabTextColorRes = R.color.vigour_address_tab_text_color;
        private int backgroundColorRes = R.color.vigour_address_bg;
        private int titleTextColorRes = R.color.vigour_address_title_text;
        private int normalTextColorRes = R.color.vigour_address_normal_text;

        private int fillColor = -1;
        private int borderColor = -1;


        /**
         * currentColor is read from the activity's theme here, once, and not again at build().
         */
        public Builder(Activity activity, AddressType type, DataListener listener) {
            this.activity = activity;
            this.type = type;
            this.listener = listener;
            this.currentColor = VThemeIconUtils.getThemeMainColor(activity);
        }

        /**
         * level=A,B,C
         * 3
         *
         * level=A,B
         * 2
         * */
        public Builder setLevelCount(int level) {
            this.levelCount = level;
            return this;
        }

        public Builder setShowDialog(boolean isShow) {
            this.showDialog = isShow;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The theme is an anonymous class that reads the Builder's fields each time a getter is
         * called rather than copying them at build(). It therefore sees any later change to
         * currentColor made through setNightMode.
         */
        public VAddressManager build() {
            AddressTheme theme = new AddressTheme() {

                @Override
                public int getItemHeight(Context context) {
                    return indicatorColor;
                }

                @Override
                public int getSelectedTextColor(Context context) {
                    return getCurrentColor(context);
                }

                @Override
                public Drawable getBackgroundDrawable(Context context) {
                    // The selected state shows currentColor and every other state is transparent.
                    // The empty state set must be added last, because a StateListDrawable uses the
                    // first set that matches and an empty set matches every state.
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(getCurrentColor(context));
                    StateListDrawable listDrawable = new StateListDrawable();
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, colorDrawable);
                    listDrawable.addState(new int[]{}, ResourcesCompat.getDrawable(
                            context.getResources(), android.R.color.transparent, null));
                    return listDrawable;
                }

                @Override
                public boolean isNightMode() {
                    return followSystemColor;
                }

                @Override
                public void setNightMode(int color) {
                    // Keeps the old color only when the new one equals the activity's theme main
                    // color and indicatorColor differs from -1. Otherwise currentColor is
                    // replaced, which changes the selected text and background colors on their
                    // next read.
                    if (color == VThemeIconUtils.getThemeMainColor(activity) && indicatorColor != -1) {
                        return;
                    }
                    currentColor = color;
                }

                @Override
                public int getTextSize(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), backgroundColorRes, null);
                }

                @Override
                public int getIndexWidth(Context context) {
                    return dialogWidth;
                }

                @Override
                public int getDividerColor(Context context) {
                    return dialogHeight;
                }

                @Override
                public ColorStateList getItemTextColors(Context context) {
                    return ResourcesCompat.getColorStateList(context.getResources(), tabTextColorRes, null);
                }

                @Override
                public int getHighlightTextColor(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), titleTextColorRes, null);
                }

                @Override
                public int getNormalTextColor(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), normalTextColorRes, null);
                }

                @Override
                public int getPaddingStart(Context context) {
                    return fillColor;
                }

                @Override
                public int getPaddingEnd(Context context) {
                    return borderColor;
                }

                private int getCurrentColor(Context context) {
                    return currentColor;
                }

            };

            // The constructor may leave dialog null, so the setup below is guarded.
            VAddressManager manager = new VAddressManager(activity, type, levelCount, theme, listener);
            // The load starts after the manager exists because its callback stores the result into
            // this manager's addressData.
            if (showDialog) {
                manager.loadAddressData(activity);
            }
            if (manager.dialog != null) {
                manager.dialog.setCancelable(false);
                manager.dialog.setTitleText(defaultAddress);
                manager.dialog.setTabDescription(this.title);
            }
            return manager;
        }

    }
}
