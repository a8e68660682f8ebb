/*
 * Wraps a plugin's Resources object so that each lookup is answered from the plugin's own resource
 * table first and from the host's table only when that lookup throws. The superclass is built from
 * the host's AssetManager, DisplayMetrics and Configuration, so each super call resolves against
 * host resources. Every overridden getter follows one shape: try the plugin Resources, catch any
 * Exception, then repeat the same call on super. Configuration and display metrics always come
 * from the host values given at construction.
 */
package com.vivo.iot.sdk.holders;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.vivo.iot.sdk.log.Logger2;

/**
 * A lookup throws NotFoundException to the caller only when both the plugin and the host fail to
 * resolve it, because the host fallback is called outside the try block.
 */
public class PluginResources extends Resources {
    private static final String TAG = "PluginResource";
    private Resources hostResources;
    /**
     * Consulted first by every lookup below; when it is null, each call throws
     * NullPointerException, which is caught and sent to super.
     */
    private Resources pluginResources;

    /**
     * hostResources must be non-null, because its assets, metrics and configuration are read
     * before any field is set.
     */
    public PluginResources(Resources hostResources, Resources pluginResources) {
        super(hostResources.getAssets(), hostResources.getDisplayMetrics(), hostResources.getConfiguration());

        this.hostResources = hostResources;
        this.pluginResources = pluginResources;
    }

    /**
     * Leaves both wrapped fields null, so every override falls through to the superclass built
     * from the given assets, metrics and config.
     */
    public PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Nullable
    @Override
    public ColorStateList getColorStateList(int id, @Nullable Theme theme) {
        // The plugin is asked with a null theme, so themed attributes resolve against the plugin
        // only without a theme; the caller's theme is used only in the host fallback.
        try {
            return pluginResources.getColorStateList(id, null);
        } catch (Exception e) {
            return super.getColorStateList(id, theme);
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            return pluginResources.getAnimation(id);
        } catch (Exception e) {
            return super.getAnimation(id);
        }
    }

    @NonNull
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return pluginResources.getIntArray(id);
        } catch (Exception e) {
            return super.getIntArray(id);
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return pluginResources.getBoolean(id);
        } catch (Exception e) {
            return super.getBoolean(id);
        }
    }

    @NonNull
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return pluginResources.getTextArray(id);
        } catch (Exception e) {
            return super.getTextArray(id);
        }
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            return pluginResources.getStringArray(id);
        } catch (Exception e) {
            return super.getStringArray(id);
        }
    }

    /**
     * Kept as a plain pass-through, so configuration is the host's, even though values come from
     * the plugin table.
     */
    @Override
    public Configuration getConfiguration() {
        return super.getConfiguration();

    }

    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        // Calls the plugin's theme-less getColor, so the theme argument only affects the host
        // fallback path.
        try {
            return pluginResources.getColor(id);
        } catch (Exception e) {
            return super.getColor(id, theme);
        }
    }

    @Nullable
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return pluginResources.getColorStateList(id);
        } catch (Exception e) {
            return super.getColorStateList(id);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return pluginResources.getColor(id);
        } catch (Exception e) {
            return super.getColor(id);
        }
    }

    /**
     * Density for plugin dimensions is computed by the plugin Resources itself; these metrics are
     * what the host side reports.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        return super.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        // As with colours, plugin drawables are inflated without a theme, and the caller's theme
        // is applied only when falling back to the host.
        try {
            return pluginResources.getDrawable(id, null);
        } catch (Exception e) {
            return super.getDrawable(id, theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        try {
            return pluginResources.getDrawableForDensity(id, density, null);
        } catch (Exception e) {
            return super.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return pluginResources.getDimension(id);
        } catch (Exception e) {
            return super.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelOffset(id);
        } catch (Exception e) {
            return super.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return pluginResources.getDimensionPixelSize(id);
        } catch (Exception e) {
            return super.getDimensionPixelSize(id);
        }
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            // outValue is shared by both attempts, and the host call overwrites whatever the
            // plugin side wrote before it threw.
            pluginResources.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return pluginResources.getDrawable(id);
        } catch (Exception e) {
            return super.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return pluginResources.getDrawableForDensity(id, density);
        } catch (Exception e) {
            return super.getDrawableForDensity(id, density);
        }
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return pluginResources.getText(id);
        } catch (Exception e) {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // Resources.getText(int, CharSequence) returns def instead of throwing when the id is
        // missing, so a missing plugin entry yields def without consulting the host.
        try {
            return pluginResources.getText(id, def);
        } catch (Exception e) {
            return super.getText(id, def);
        }
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourceEntryName(resid);
        } catch (Exception e) {
            return super.getResourceEntryName(resid);
        }
    }

    @NonNull
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityText(id, quantity);
        } catch (Exception e) {
            return super.getQuantityText(id, quantity);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return pluginResources.getInteger(id);
        } catch (Exception e) {
            return super.getInteger(id);
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return pluginResources.getMovie(id);
        } catch (Exception e) {
            return super.getMovie(id);
        }
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return pluginResources.getString(id);
        } catch (Exception e) {
            return super.getString(id);
        }
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {

        try {
            return pluginResources.getString(id, formatArgs);
        } catch (Exception e) {
            return super.getString(id, formatArgs);
        }
    }

    @NonNull
    @Override
    public Typeface getFont(int id) throws NotFoundException {
        try {
            return pluginResources.getFont(id);
        } catch (Exception e) {
            return super.getFont(id);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            pluginResources.getValue(id, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            pluginResources.getValue(name, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValue(name, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            return pluginResources.getXml(id);
        } catch (Exception e) {
            return super.getXml(id);
        }
    }

    /**
     * Every layout request is logged, and a failed plugin lookup also prints its stack trace
     * before the host is tried.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        Logger2.d(TAG, "getlayout : " + id);
        try {
            return pluginResources.getLayout(id);
        } catch (Exception e) {
            e.printStackTrace();
            return super.getLayout(id);
        }
    }

    /**
     * Resources.getIdentifier returns 0 rather than throwing when nothing matches, so a name
     * absent from the plugin gives 0 and the host is reached only if the plugin call throws.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {

            return pluginResources.getIdentifier(name, defType, defPackage);
        } catch (Exception e) {
            return super.getIdentifier(name, defType, defPackage);
        }
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourceName(resid);
        } catch (Exception e) {
            return super.getResourceName(resid);
        }
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourceTypeName(resid);
        } catch (Exception e) {
            return super.getResourceTypeName(resid);
        }
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        try {
            return pluginResources.getResourcePackageName(resid);
        } catch (Exception e) {
            return super.getResourcePackageName(resid);
        }
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity, formatArgs);
        } catch (Exception e) {
            return super.getQuantityString(id, quantity, formatArgs);
        }
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return pluginResources.getQuantityString(id, quantity);
        } catch (Exception e) {
            return super.getQuantityString(id, quantity);
        }
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return pluginResources.getFraction(id, base, pbase);
        } catch (Exception e) {
            return super.getFraction(id, base, pbase);
        }
    }
}
