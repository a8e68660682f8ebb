/*
 * Resolves the Vigour light alert dialog style from system resources; this final method is also
 * what DefaultThemeResolver returns.
 */
package com.vivo.upgradelibrary.vivostyledialog.style.theme;

import android.content.Context;

/**
 * 获取弹框风格.
 *
 */
public class VigourThemeResolver extends AbstractThemeResolver {
    VigourThemeResolver(Context context) {
        super(context);
    }

    @Override
    public final int getThemeResId() {
        return  context.getResources().
                getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }
}
