/*
 * Resources built over another Resources' assets, display metrics and configuration. Identifiers
 * are resolved against the current plugin's package, and dimension sizes that fail fall back to a
 * second Resources.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.content.res.Resources;

import com.vivo.iot.sdk.holders.PluginClient;

class PluginResources extends Resources {

    private Resources baseResources;

    public static PluginResources create(Resources base, Resources baseResources) {
        return new PluginResources(base, baseResources);
    }

    private PluginResources(Resources base, Resources baseResources) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.baseResources = baseResources;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // The caller's defPackage is ignored; every lookup uses the package name from
        // PluginClient's plugin info.
        return super.getIdentifier(name, defType, PluginClient.getInstance().getPluginInfo().getPkgName());
    }

    @Override
    public int getDimensionPixelSize(int id) {
        try {
            return super.getDimensionPixelSize(id);
        } catch (Exception e) {
            // Any exception, not only a missing resource, sends the lookup to baseResources with
            // the same id.
            return baseResources.getDimensionPixelSize(id);
        }
    }
}
