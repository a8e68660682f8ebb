/*
 * Plain data for one navigation row: its title and its icon resource id.
 */
package com.vivo.rxui.view.navigation.vague;

public class NavigationItem {
    public String title;
    public int iconRes;

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
