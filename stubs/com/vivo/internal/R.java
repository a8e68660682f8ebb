package com.vivo.internal;

/**
 * Stand-in for the device maker's framework resources (a platform add-on that no registry serves),
 * which the app finds by reflection (com.vivo.util.ReflectionUtils): only the Vigour theme, by
 * which the Vigour activity bases know the platform's title bar is there; here it is the
 * platform's light theme without an action bar, and the title bar's views are those of the
 * VivoBaseActivity stand-in. The framework's other resources are not here: their look-ups find
 * nothing, as before.
 */
public final class R {
    public static final class style {
        public static final int Theme_Vigour_Light = android.R.style.Theme_Material_Light_NoActionBar;
    }
}
