/*
 * Keeps every resource lookup of the 3.0 class and overrides only the context menu theme and
 * style, using the plain alert dialog style and a context menu dialog style.
 */
package com.vivo.frameworksupportLib.theme;

import android.content.Context;

public class ThemeUtilForRom251 extends ThemeUtilForRom30Above {

    ThemeUtilForRom251(final Context context) {
        super(context);
    }

    @Override
    public int getContextMenuTheme() {
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }

    @Override
    public int getContextMenuStyle() {
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.ContextMenuDialog", null, null);
    }
}
