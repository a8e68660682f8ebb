/*
 * Maps a toolbar icon request to a drawable resource id, and defines the integer codes that name
 * each built-in icon. Callers pass either one of the ICON_* codes or a drawable id that a previous
 * call returned. getInternalResourceStatic tests the value against one branch per icon, in a fixed
 * order, and returns the bundled drawable for the first match. Three icons (edit, back and add)
 * also have a separate code that can select a drawable from the global theme when sysRomVersion is
 * 13.5 or lower. getInternalResource is the instance entry point and only forwards to the static
 * method.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the icon codes, the ICON_TYPE annotation that limits them at source level, and the mapping
 * to drawables. Every code listed in ICON_TYPE has a matching branch in getInternalResourceStatic,
 * and the three MERG_OS codes share the branches for edit, back and add. An implementing class
 * inherits getInternalResource and may override it, but getInternalResourceStatic stays callable
 * without an instance.
 */
public interface VToolBarDefaultIcon {

    /**
     * Means "no icon": getInternalResourceStatic returns 0 for it before any other check. A new
     * icon code must never reuse this value.
     */
    int ICON_NULL = 0;

    /*
     * 0x0F10-0x0F2F
     */
    int ICON_SAVE = 0x0F10;
    int ICON_EDIT = 0x0F11;
    int ICON_MENU = 0x0F12;
    int ICON_BACK = 0x0F13;
    int ICON_SHARE = 0x0F14;
    int ICON_MORE = 0x0F15;
    int ICON_TIMER = 0x0F16;
    int ICON_UNLOCK = 0x0F17;
    int ICON_CONTACT = 0x0F18;
    int ICON_LIST = 0x0F19;
    int ICON_SORT = 0x0F1A;
    int ICON_SCAN = 0x0F1B;
    int ICON_DELETE = 0x0F1C;
    int ICON_PREVIOUS = 0x0F1D;
    int ICON_NEXT = 0x0F1E;
    int ICON_SETTINGS = 0x0F1F;
    int ICON_VIDEO = 0x0F20;
    int ICON_SEARCH = 0x0F21;
    int ICON_ADD = 0x0F22;
    int ICON_COMPLETE = 0x0F23;
    int ICON_MESSAGE = 0x0F24;
    int ICON_OPTION = 0x0F25;
    int ICON_CHOOSE = 0x0F26;
    int ICON_EMAIL = 0x0F27;
    int ICON_VOICE = 0x0F28;
    int ICON_ADJUST_FONT = 0x0F29;
    int ICON_ALL_VIEW = 0x0F2A;
    int ICON_BILL = 0x0F2B;
    int ICON_CAMERA = 0x0F2C;
    int ICON_CONVERT_DOC = 0x0F2D;
    int ICON_DELIVERY = 0x0F2E;
    int ICON_DETAILS = 0x0F2F;

    /*
     * 0x0F30-0x0F4F
     */
    int ICON_EXPORT = 0x0F30;
    /**
     * The second block runs from 0x0F30 through 0x0F49, so 0x0F4A to 0x0F4F are still free inside
     * the range named above. A new code must not repeat an existing value, because the mapping
     * returns the first branch whose code matches.
     */
    int ICON_FILTER = 0x0F31;
    int ICON_FUN_DESC = 0x0F32;
    int ICON_GAME_DATA = 0x0F33;
    int ICON_HELP = 0x0F34;
    int ICON_HISTORY = 0x0F35;
    int ICON_HOME = 0x0F36;
    int ICON_LABEL = 0x0F37;
    int ICON_LIKE = 0x0F38;
    int ICON_LISTEN_OFF = 0x0F39;
    int ICON_LISTEN_ON = 0x0F3A;
    int ICON_MUSIC_RECOGNIZER = 0x0F3B;
    int ICON_PALACE_GRID = 0x0F3C;
    int ICON_PICTURE = 0x0F3D;
    int ICON_PROJECTION_SCREEN = 0x0F3E;
    int ICON_SCAN_CARD = 0x0F3F;
    int ICON_SCHEDULE = 0x0F40;
    int ICON_SHOP_CART = 0x0F41;
    int ICON_TRAFFIC_SWITCH = 0x0F42;
    int ICON_EDIT_MERG_OS = 0x0F43;
    int ICON_ADD_MERG_OS = 0x0F44;
    int ICON_BACK_MERG_OS = 0x0F45;
    int ICON_RING_BELL = 0x0F46;
    int ICON_WINDOW_SCALE_SMALL = 0x0F47;
    int ICON_WINDOW_SCALE_BIG = 0x0F48;
    int ICON_CLOSE_X = 0x0F49;

    /**
     * SOURCE retention means lint sees this annotation but it is gone at runtime. Nothing
     * therefore stops a caller from passing a drawable id where an ICON_TYPE is expected, and the
     * mapping below depends on being able to accept those ids.
     */
    @SuppressLint("ResourceType")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // ICON_NULL is listed so that 0 is accepted as an argument without a lint warning.
            ICON_NULL,
            ICON_SAVE,
            ICON_EDIT,
            ICON_MENU,
            ICON_BACK,
            ICON_SHARE,
            ICON_MORE,
            ICON_TIMER,
            ICON_UNLOCK,
            ICON_CONTACT,
            ICON_LIST,
            ICON_SORT,
            ICON_SCAN,
            ICON_DELETE,
            ICON_PREVIOUS,
            ICON_NEXT,
            ICON_SETTINGS,
            ICON_VIDEO,
            ICON_SEARCH,
            ICON_ADD,
            ICON_COMPLETE,
            ICON_MESSAGE,
            ICON_OPTION,
            ICON_CHOOSE,
            ICON_EMAIL,
            ICON_VOICE,
            ICON_ADJUST_FONT,
            ICON_ALL_VIEW,
            ICON_BILL,
            ICON_CAMERA,
            ICON_CONVERT_DOC,
            ICON_DELIVERY,
            ICON_DETAILS,
            ICON_EXPORT,
            ICON_FILTER,
            ICON_FUN_DESC,
            ICON_GAME_DATA,
            ICON_HELP,
            ICON_HISTORY,
            ICON_HOME,
            ICON_LABEL,
            ICON_LIKE,
            ICON_LISTEN_OFF,
            ICON_LISTEN_ON,
            ICON_MUSIC_RECOGNIZER,
            ICON_PALACE_GRID,
            ICON_PICTURE,
            ICON_PROJECTION_SCREEN,
            ICON_SCAN_CARD,
            ICON_SCHEDULE,
            ICON_SHOP_CART,
            ICON_TRAFFIC_SWITCH,
            ICON_EDIT_MERG_OS,
            ICON_ADD_MERG_OS,
            ICON_BACK_MERG_OS,
            ICON_RING_BELL,
            ICON_WINDOW_SCALE_SMALL,
            ICON_WINDOW_SCALE_BIG,
            ICON_CLOSE_X,
    })
    @interface ICON_TYPE {

    }

    /**
     * <p>设置兼容起包时全局内置的图标
     *
     * @param icon      {@link ICON_TYPE}
     * @param sysRomVersion
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    @DrawableRes
    default int getInternalResource(@ICON_TYPE int icon, Context context, float sysRomVersion) {
        // Forwards without changing anything, so both entry points give the same result unless an
        // implementer overrides this method.
        return getInternalResourceStatic(icon, context, sysRomVersion);
    }

    /**
     * <p>设置兼容起包时全局内置的图标
     *
     * @param icon          {@link ICON_TYPE}
     * @param sysRomVersion
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    static @DrawableRes
    int getInternalResourceStatic(@ICON_TYPE int icon, Context context, float sysRomVersion) {

        // Returns here before any theme lookup runs, so a request for no icon costs nothing and
        // gives 0.
        if (icon == ICON_NULL) {
            return 0;
        }

        // Each branch accepts either the icon code or the bundled drawable id it returns. Because
        // of this, resolving is repeatable: ICON_SAVE gives the save drawable id, and passing that
        // id back gives the same id. Branches are tested in order, so any input that matches an
        // earlier branch takes that branch.
        if (icon == ICON_SAVE
                || icon == R.drawable.torviria_vtoolbar_icon_save_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_save_rom13_5;
        }

        // The four tests are short-circuited. The global theme lookup in the last test runs only
        // when the input is none of the three values before it. Any input that reaches this point
        // and is not an edit value therefore pays for this lookup. The same holds for the back and
        // add conditions below, so an icon such as ICON_SHARE triggers up to three lookups before
        // it is matched.
        if (icon == ICON_EDIT
                || icon == ICON_EDIT_MERG_OS
                || icon == R.drawable.torviria_vtoolbar_icon_edit_rom13_5
                || icon == VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo")) {
            // Only the MERG_OS code, together with a version of 13.5 or lower, can lead to the
            // theme drawable. For example, 13.0 or 13.5 does the lookup, while 14.0 falls through
            // to the bundled drawable. Plain ICON_EDIT, and the theme id itself when passed in,
            // both get the bundled drawable.
            if (icon == ICON_EDIT_MERG_OS && sysRomVersion <= 13.5f) {
                @DrawableRes int mergOsIcon = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
                // When VResUtils reports the looked-up id as not available, the bundled edit
                // drawable is used instead, so this path never returns an id that check rejected.
                return !VResUtils.isAvailableResId(mergOsIcon) ? R.drawable.torviria_vtoolbar_icon_edit_rom13_5 : mergOsIcon;
            }
            // Reached by ICON_EDIT, by the bundled id, by the theme id, and by ICON_EDIT_MERG_OS
            // when sysRomVersion is above 13.5.
            return R.drawable.torviria_vtoolbar_icon_edit_rom13_5;
        }

        // From here on, every branch except back and add is a plain match on code or bundled id,
        // with no version check and no theme lookup.
        if (icon == ICON_MENU
                || icon == R.drawable.torviria_vtoolbar_icon_menu_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_menu_rom13_5;
        }

        // Follows the same pattern as the edit branch, using the back theme resource and the
        // bundled back drawable.
        if (icon == ICON_BACK
                || icon == ICON_BACK_MERG_OS
                || icon == R.drawable.torviria_toolbar_icon_back_rom13_5
                || icon == VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo")) {
            // For example, ICON_BACK_MERG_OS with sysRomVersion 12.0 tries the theme drawable.
            // With 14.0 it skips the lookup and returns the bundled back drawable.
            if (icon == ICON_BACK_MERG_OS && sysRomVersion <= 13.5f) {
                @DrawableRes int mergOsIcon = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
                // Falls back to the bundled back drawable when the theme id is not available.
                return !VResUtils.isAvailableResId(mergOsIcon) ? R.drawable.torviria_toolbar_icon_back_rom13_5 : mergOsIcon;
            }
            // Covers ICON_BACK, both drawable ids when passed back in, and the MERG_OS code above
            // version 13.5.
            return R.drawable.torviria_toolbar_icon_back_rom13_5;
        }

        if (icon == ICON_SHARE
                || icon == R.drawable.torviria_vtoolbar_icon_share_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_share_rom13_5;
        }

        if (icon == ICON_MORE
                || icon == R.drawable.torviria_vtoolbar_icon_more_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_more_rom13_5;
        }

        if (icon == ICON_TIMER
                || icon == R.drawable.torviria_vtoolbar_icon_timer_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_timer_rom13_5;
        }

        if (icon == ICON_UNLOCK
                || icon == R.drawable.torviria_vtoolbar_icon_unlock_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_unlock_rom13_5;
        }

        if (icon == ICON_CONTACT
                || icon == R.drawable.torviria_vtoolbar_icon_contact_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_contact_rom13_5;
        }

        if (icon == ICON_LIST
                || icon == R.drawable.torviria_vtoolbar_icon_list_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_list_rom13_5;
        }

        if (icon == ICON_SORT
                || icon == R.drawable.torviria_vtoolbar_icon_sort_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_sort_rom13_5;
        }

        if (icon == ICON_SCAN
                || icon == R.drawable.torviria_vtoolbar_icon_scan_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_scan_rom13_5;
        }

        if (icon == ICON_DELETE
                || icon == R.drawable.torviria_vtoolbar_icon_delete_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_delete_rom13_5;
        }

        if (icon == ICON_PREVIOUS
                || icon == R.drawable.torviria_vtoolbar_icon_previous_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_previous_rom13_5;
        }

        if (icon == ICON_NEXT
                || icon == R.drawable.torviria_vtoolbar_icon_next_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_next_rom13_5;
        }

        if (icon == ICON_SETTINGS
                || icon == R.drawable.torviria_vtoolbar_icon_settings_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_settings_rom13_5;
        }

        if (icon == ICON_VIDEO
                || icon == R.drawable.torviria_vtoolbar_icon_video_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_video_rom13_5;
        }

        if (icon == ICON_SEARCH
                || icon == R.drawable.torviria_vtoolbar_icon_search_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_search_rom13_5;
        }

        // Follows the same pattern as the edit and back branches, using the add theme resource and
        // the bundled add drawable.
        if (icon == ICON_ADD
                || icon == ICON_ADD_MERG_OS
                || icon == R.drawable.torviria_vtoolbar_icon_add_rom13_5
                || icon == VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo")) {
            // The comparison is inclusive, so exactly 13.5 still tries the theme drawable. Any
            // value above 13.5 gets the bundled one.
            if (icon == ICON_ADD_MERG_OS && sysRomVersion <= 13.5f) {
                @DrawableRes int mergOsIcon = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
                // Falls back to the bundled add drawable when VResUtils rejects the looked-up id.
                return !VResUtils.isAvailableResId(mergOsIcon) ? R.drawable.torviria_vtoolbar_icon_add_rom13_5 : mergOsIcon;
            }
            // Reached by ICON_ADD, both drawable ids, and ICON_ADD_MERG_OS above version 13.5.
            return R.drawable.torviria_vtoolbar_icon_add_rom13_5;
        }

        if (icon == ICON_COMPLETE
                || icon == R.drawable.torviria_vtoolbar_icon_complete_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_complete_rom13_5;
        }

        if (icon == ICON_MESSAGE
                || icon == R.drawable.torviria_vtoolbar_icon_message_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_message_rom13_5;
        }

        if (icon == ICON_OPTION
                || icon == R.drawable.torviria_vtoolbar_icon_option_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_option_rom13_5;
        }

        if (icon == ICON_CHOOSE
                || icon == R.drawable.torviria_vtoolbar_icon_choose_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_choose_rom13_5;
        }

        if (icon == ICON_EMAIL
                || icon == R.drawable.torviria_vtoolbar_icon_email_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_email_rom13_5;
        }

        if (icon == ICON_VOICE
                || icon == R.drawable.torviria_vtoolbar_icon_voice_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_voice_rom13_5;
        }

        if (icon == ICON_ADJUST_FONT
                || icon == R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5;
        }

        if (icon == ICON_ALL_VIEW
                || icon == R.drawable.torviria_vtoolbar_icon_all_view_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_all_view_rom13_5;
        }

        if (icon == ICON_BILL
                || icon == R.drawable.torviria_vtoolbar_icon_bill_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_bill_rom13_5;
        }

        if (icon == ICON_CAMERA
                || icon == R.drawable.torviria_vtoolbar_icon_camera_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_camera_rom13_5;
        }

        if (icon == ICON_CONVERT_DOC
                || icon == R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5;
        }

        if (icon == ICON_DELIVERY
                || icon == R.drawable.torviria_vtoolbar_icon_delivery_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_delivery_rom13_5;
        }

        if (icon == ICON_DETAILS
                || icon == R.drawable.torviria_vtoolbar_icon_details_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_details_rom13_5;
        }

        // The codes from the second block start here. They are matched the same way as the first
        // block, by code or by bundled id.
        if (icon == ICON_EXPORT
                || icon == R.drawable.torviria_vtoolbar_icon_export_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_export_rom13_5;
        }

        if (icon == ICON_FILTER
                || icon == R.drawable.torviria_vtoolbar_icon_filter_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_filter_rom13_5;
        }

        if (icon == ICON_FUN_DESC
                || icon == R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5;
        }

        if (icon == ICON_GAME_DATA
                || icon == R.drawable.torviria_vtoolbar_icon_game_data_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_game_data_rom13_5;
        }

        if (icon == ICON_HELP
                || icon == R.drawable.torviria_vtoolbar_icon_help_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_help_rom13_5;
        }

        if (icon == ICON_HISTORY
                || icon == R.drawable.torviria_vtoolbar_icon_history_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_history_rom13_5;
        }

        if (icon == ICON_HOME
                || icon == R.drawable.torviria_vtoolbar_icon_home_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_home_rom13_5;
        }

        if (icon == ICON_LABEL
                || icon == R.drawable.originui_vtoolbar_icon_label_rom13_5_rom13_5) {
            return R.drawable.originui_vtoolbar_icon_label_rom13_5_rom13_5;
        }

        if (icon == ICON_LIKE
                || icon == R.drawable.torviria_vtoolbar_icon_like_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_like_rom13_5;
        }

        if (icon == ICON_LISTEN_OFF
                || icon == R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5;
        }

        if (icon == ICON_LISTEN_ON
                || icon == R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5;
        }

        if (icon == ICON_MUSIC_RECOGNIZER
                || icon == R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5;
        }

        if (icon == ICON_PALACE_GRID
                || icon == R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5;
        }

        if (icon == ICON_PICTURE
                || icon == R.drawable.torviria_vtoolbar_icon_picture_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_picture_rom13_5;
        }

        if (icon == ICON_PROJECTION_SCREEN
                || icon == R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5;
        }

        if (icon == ICON_SCAN_CARD
                || icon == R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5;
        }

        if (icon == ICON_SCHEDULE
                || icon == R.drawable.torviria_vtoolbar_icon_schedule_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_schedule_rom13_5;
        }

        if (icon == ICON_SHOP_CART
                || icon == R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5;
        }

        if (icon == ICON_TRAFFIC_SWITCH
                || icon == R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5;
        }

        // The codes 0x0F43 to 0x0F45 (the three MERG_OS codes) were already handled by the edit,
        // add and back branches. That is why no branch sits between the traffic-switch and
        // ring-bell branches.
        if (icon == ICON_RING_BELL
                || icon == R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5;
        }

        if (icon == ICON_WINDOW_SCALE_SMALL
                || icon == R.drawable.torviria_vtoolbar_icon_window_scale_small_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_window_scale_small_rom13_5;
        }

        if (icon == ICON_WINDOW_SCALE_BIG
                || icon == R.drawable.torviria_vtoolbar_icon_window_scale_big_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_window_scale_big_rom13_5;
        }

        // This is the highest code defined. A new code needs its own branch above the final
        // return, or it will resolve to 0.
        if (icon == ICON_CLOSE_X
                || icon == R.drawable.torviria_vtoolbar_icon_close_x_rom13_5) {
            return R.drawable.torviria_vtoolbar_icon_close_x_rom13_5;
        }

        // This is reached for any code without a branch above, and for any drawable id not listed
        // above. 0 is not a valid resource id, so callers get no icon.
        return 0;
    }
}
