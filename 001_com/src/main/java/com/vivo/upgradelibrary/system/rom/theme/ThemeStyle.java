/*
 * Contract for theme classes: return a dialog style resource id.
 */
package com.vivo.upgradelibrary.system.rom.theme;

/**
 * 主题接口，获取主题对应样式id
 */

public interface ThemeStyle {
    int getThemeId();
}
