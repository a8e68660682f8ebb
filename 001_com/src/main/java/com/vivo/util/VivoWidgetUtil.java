/*
 * Picks theme, dialog theme, layout and title-button icon resource ids by asking ReflectionUtils
 * for named internal resources, and treats a result above zero as present. The theme getters try a
 * "Theme_Vigour_Light" name first and fall back to a "Theme_bbk" name. getFuntouchSdkVersion maps
 * the same two probes onto the CC, BB or DEFAULT version codes. getTitleBtnIconId dispatches on a
 * style constant to one of four per-style helpers, each mapping a button type and version to a
 * drawable name. Passing getFuntouchSdkVersion() as the version keeps the icon family in step with
 * the theme probe.
 */
package com.vivo.util;

public class VivoWidgetUtil {

    /**
     * Button type codes accepted by getTitleBtnIconId. In every helper, a type outside these three
     * is returned unchanged as the result.
     */
    public static final int TITLE_BTN_BACK = 1;
    public static final int TITLE_BTN_CREATE = 2;
    public static final int TITLE_BTN_NEW = 3;

    // 2: internet
    public static final int STYLE_VIGOUR_NORMAL = 2;

    // 1: personnal
    public static final int STYLE_VIGOUR_PERSONNAL = 1;
    // 3: media
    public static final int STYLE_VIGOUR_MEDIA = 3;
    // 4: contact
    public static final int STYLE_VIGOUR_CONTACT = 4;

    // 2: internet
    public static final int STYLE_VIGOUR_INTERNET = 2;

    /**
     * Version codes. getFuntouchSdkVersion returns only CC, BB or DEFAULT, never AA. In the icon
     * helpers, any version other than CC or BB leaves the type code as the result.
     */
    public static final int DEFAULT_VERSION = -1;
    public static final int FUNTOUCHSDK_AA_VERSION = 0;
    public static final int FUNTOUCHSDK_BB_VERSION = 1;
    public static final int FUNTOUCHSDK_CC_VERSION = 2;

    /**
     * True only when the "Theme_Vigour_Light" style id is positive, which is the same probe that
     * selects the CC branch in getFuntouchSdkVersion.
     */
    public static boolean isNewVigourTheme() {
        return ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light") > 0;
    }
    
    public static int getFuntouchSdkVersion() {

       // The order of the probes decides the result: a device where both names resolve reports CC
       // (2). A device where neither resolves reports DEFAULT_VERSION (-1).
       if( ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light") > 0) {
           return FUNTOUCHSDK_CC_VERSION;
       } else if (ReflectionUtils.getVivoInternalStyleResId("Theme_bbk")> 0) {
           return FUNTOUCHSDK_BB_VERSION;
       }

       return DEFAULT_VERSION;
    }

    /**
     * Returns the Vigour light theme id when it is positive. Otherwise it returns the "Theme_bbk"
     * lookup exactly as obtained, which can be zero or negative when neither name resolves, so
     * callers should check it.
     */
    public static int getVigourThemeId() {
        int themeId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light");
        if (themeId > 0) {
            return themeId;
        }

        themeId =  ReflectionUtils.getVivoInternalStyleResId("Theme_bbk");
        return themeId;
    }

    /**
     * Same two-step fallback as getVigourThemeId, applied to the alert-dialog style names.
     */
    public static int getVigourDialogThemeId() {
        int themeId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light_Dialog_Alert");
        if (themeId > 0) {
        	return themeId;
        }
        
        themeId = ReflectionUtils.getVivoInternalStyleResId("Theme_bbk_AlertDialog");
        return themeId;
    }

    /**
     * The fallback is the same "Theme_bbk_AlertDialog" used by getVigourDialogThemeId, so on
     * devices without the Vigour slide style both getters return the same id.
     */
    public static int getVigourSlideDialogThemeId() {
        int themeId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light_Dialog_Alert_Slide");
        if (themeId > 0) {
        	return themeId;
        }
        
        themeId = ReflectionUtils.getVivoInternalStyleResId("Theme_bbk_AlertDialog");
        return themeId;
    }

    /**
     * No fallback name is tried; the lookup result is returned as is, so a non-positive value
     * means the layout was not found.
     */
    public static int getSummaryDownPreferenceLayout() {
    	int layout = ReflectionUtils.getVivoInternalLayoutResId("vigour_preference_summary_down");
    	
    	return layout;
    }

    /**
     * Always asks for CC icons, whatever the device reports. On a device where only "Theme_bbk"
     * resolves, call the three-argument overload with getFuntouchSdkVersion() to get the BB
     * drawables.
     */
    public static int getTitleBtnIconId(int type, int vigourstyle) {
        return getTitleBtnIconId(type, vigourstyle, FUNTOUCHSDK_CC_VERSION);
    }

    /**
     * Example: type TITLE_BTN_BACK (1), style STYLE_VIGOUR_CONTACT (4), version BB (1) goes to
     * getContactBtnIcon and returns the id of "btn_bbk_title_back_green". STYLE_VIGOUR_NORMAL has
     * the same value (2) as STYLE_VIGOUR_INTERNET, so it takes the internet branch.
     */
    public static int getTitleBtnIconId(int type, int vigourstyle, int version) {
        int res;
        switch (vigourstyle) {
        case STYLE_VIGOUR_PERSONNAL:
            res = getPersonnalBtnIcon(type, version);
            break;

        case STYLE_VIGOUR_INTERNET:
            res = getInternetBtnIcon(type, version);
            break;

        case STYLE_VIGOUR_MEDIA:
            res = getMediaBtnIcon(type, version);
            break;

        case STYLE_VIGOUR_CONTACT:
            res = getContactBtnIcon(type, version);
            break;

        // An unknown style, such as 0, returns the type code itself, for example 1 for a back
        // button, rather than a drawable id.
        default:
            res = type;
            break;
        }

         return res;
    }

    /**
     * icon starts as the type code, so an unknown type or a version other than CC/BB falls through
     * unchanged. CC picks the "..._personal_light" names and BB picks the "..._orange" names.
     */
    private static int getPersonnalBtnIcon(int type, int version) {
        int icon = type;
        switch (type) {
        case TITLE_BTN_BACK:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_personal_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_orange");
            }
            break;
        case TITLE_BTN_CREATE:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_personal_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_orange");
            }
            break;
        case TITLE_BTN_NEW:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_personal_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_orange");
            }
            break;
        default:
            break;
        }

        return icon;
    }

    /**
     * Same structure as getPersonnalBtnIcon: CC uses the "..._internet_light" names, BB the
     * "..._blue" names, and anything else returns the type code.
     */
    private static int getInternetBtnIcon(int type, int version) {
        int icon = type;
        switch (type) {
        case TITLE_BTN_BACK:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_internet_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_blue");
            }
            break;
        case TITLE_BTN_CREATE:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_internet_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_blue");
            }
            break;
        case TITLE_BTN_NEW:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_internet_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_blue");
            }
            break;
        default:
            break;
        }

        return icon;
    }

    /**
     * Same structure: CC uses the "..._multimedia_light" names, BB the "..._purple" names, and
     * anything else returns the type code.
     */
    private static int getMediaBtnIcon(int type, int version) {
        int icon = type;
        switch (type) {
        case TITLE_BTN_BACK:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_multimedia_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_purple");
            }
            break;
        case TITLE_BTN_CREATE:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_multimedia_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_purple");
            }
            break;
        case TITLE_BTN_NEW:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_multimedia_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_purple");
            }
            break;
        default:
            break;
        }
        return icon;
    }

    /**
     * Same structure: CC uses the "..._contact_light" names, BB the "..._green" names, and
     * anything else returns the type code.
     */
    private static int getContactBtnIcon(int type, int version) {
        int icon = type;
        switch (type) {
        case TITLE_BTN_BACK:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_contact_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_green");
            }
            break;
        case TITLE_BTN_CREATE:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_contact_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_green");
            }
            break;
        case TITLE_BTN_NEW:
            if (version == FUNTOUCHSDK_CC_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_contact_light");
            } else if (version == FUNTOUCHSDK_BB_VERSION) {
            	icon = ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_green");
            }
            break;
        default:
            break;
        }

        return icon;
    }
}
