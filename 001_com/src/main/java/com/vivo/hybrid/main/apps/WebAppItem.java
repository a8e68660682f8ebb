/*
 * AppItem subclass that answers true to isWebApp and is built only through its package-level
 * create method.
 */
package com.vivo.hybrid.main.apps;

public class WebAppItem extends AppItem {
    private WebAppItem(String packageName, String path) {
        super(packageName, path);
    }

    static WebAppItem create(String packageName, String path) {
        return new WebAppItem(packageName, path);
    }

    @Override
    public boolean isWebApp() {
        return true;
    }
}
