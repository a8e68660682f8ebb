package com.vivo.upgradelibrary.vivostyledialog.style.theme;

/**
 * 弹框主题接口.
 *
 */
public interface ThemeResolver {
    /**
     * 获取弹框风格id.
     *
     * @return int.
     */
    int getThemeResId();
}
