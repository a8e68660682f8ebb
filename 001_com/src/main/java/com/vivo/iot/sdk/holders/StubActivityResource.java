/*
 * Wraps a plugin's Resources so that an activity reads resources from the plugin first and from
 * its own resource set second. The first constructor hands the activity's assets, display metrics
 * and configuration to the Resources superclass, so every super call resolves against the
 * activity, while the second field holds the plugin's table. Nearly every lookup override follows
 * one pattern: try the plugin object, and on any exception, not only NotFoundException, repeat the
 * call on super. An error from the fallback reaches the caller. Configuration and display metrics
 * come only from the superclass.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.vivo.iot.sdk.debug.LocalLog;

public class StubActivityResource extends Resources {
    private static final String TAG = "PluginResource";
    /**
     * Kept from the first constructor; stays null when the second constructor is used.
     */
    private Resources mActivityResrouce;
    /**
     * Consulted first by the lookup overrides; when null (second constructor) each plugin call
     * throws NullPointerException inside its try and the lookup falls through to super.
     */
    private Resources mPluginResrouces;

    public StubActivityResource(Resources activityResource,Resources pluginResources)
    {
        // super must come first, so the activity's assets, metrics and configuration are read
        // before the fields are set; a null activityResource fails here.
        super(activityResource.getAssets(),activityResource.getDisplayMetrics(),activityResource.getConfiguration());
        mActivityResrouce = activityResource;
        mPluginResrouces = pluginResources;
    }

    /**
     * Leaves both fields null, so the instance answers every lookup like plain Resources built
     * from the given assets.
     */
    public StubActivityResource(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        try{
            // A null theme goes to the plugin, so theme attributes are not resolved on this path;
            // the caller's theme is used only by the fallback.
            return mPluginResrouces.getColorStateList(id, null);
        }catch (Exception e) {
            return super.getColorStateList(id, theme);
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            // Same plugin-then-activity order as below; an animation id missing from the plugin
            // yields the activity's parser instead.
            return mPluginResrouces.getAnimation(id);
        } catch (Exception e) {
            return super.getAnimation(id);
        }
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getIntArray(id);
        } catch (Exception e) {
            return super.getIntArray(id);
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getBoolean(id);
        } catch (Exception e) {
            return super.getBoolean(id);
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getTextArray(id);
        } catch (Exception e) {
            return super.getTextArray(id);
        }
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getStringArray(id);
        } catch (Exception e) {
            return super.getStringArray(id);
        }
    }

    /**
     * Not delegated to the plugin: returns the configuration given to super at construction.
     */
    @Override
    public Configuration getConfiguration() {
        return super.getConfiguration();
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            // The theme is dropped on the plugin path, which calls the theme-less getColor; only
            // the fallback passes it on.
            return mPluginResrouces.getColor(id);
        } catch (Exception e) {
            return super.getColor(id,theme);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getColorStateList(id);
        } catch (Exception e) {
            return super.getColorStateList(id);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getColor(id);
        } catch (Exception e) {
            return super.getColor(id);
        }
    }

    /**
     * Like getConfiguration, answers from the superclass only, using the metrics given to super at
     * construction.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        return super.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id,Theme theme) throws NotFoundException{
        try {
            // As in getColorStateList(int, Theme), the plugin draws without the caller's theme;
            // only the fallback applies it.
            return mPluginResrouces.getDrawable(id,null);
        } catch (Exception e) {
            return super.getDrawable(id,theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            // The density is honoured on both paths, but the theme only on the fallback.
            return mPluginResrouces.getDrawableForDensity(id, density,null);
        } catch (Exception e) {
            return super.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getDimension(id);
        } catch (Exception e) {
            return super.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getDimensionPixelOffset(id);
        } catch (Exception e) {
            return super.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getDimensionPixelSize(id);
        } catch (Exception e) {
            return super.getDimensionPixelSize(id);
        }
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            // Both paths write into the same outValue; if the plugin call throws, super then
            // writes its own result into that object.
            mPluginResrouces.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getDrawable(id);
        } catch (Exception e) {
            return super.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return mPluginResrouces.getDrawableForDensity(id, density);
        } catch (Exception e) {
            return super.getDrawableForDensity(id, density);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getText(id);
        } catch (Exception e) {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // The plugin's getText(id, def) returns def instead of throwing when the id has no text,
        // so the activity's text is not tried then; the fallback runs only on other exceptions.
        try {
            return mPluginResrouces.getText(id, def);
        } catch (Exception e) {
            return super.getText(id, def);
        }
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        try {
            return mPluginResrouces.getResourceEntryName(resid);
        } catch (Exception e) {
            return super.getResourceEntryName(resid);
        }
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return mPluginResrouces.getQuantityText(id, quantity);
        } catch (Exception e) {
            return super.getQuantityText(id, quantity);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getInteger(id);
        } catch (Exception e) {
            return super.getInteger(id);
        }
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getMovie(id);
        } catch (Exception e) {
            return super.getMovie(id);
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try {
            // Example: for an id defined only in the activity's package the plugin call throws
            // NotFoundException and super answers from the activity's assets; for an id number
            // present in both tables the plugin's value wins and super is never asked.
            return mPluginResrouces.getString(id);
        } catch (Exception e) {
            return super.getString(id);
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            // The same formatArgs go to whichever side answers, so a format string from either
            // table is filled the same way.
            return mPluginResrouces.getString(id, formatArgs);
        } catch (Exception e) {
            return super.getString(id, formatArgs);
        }
    }

    @Override
    public Typeface getFont(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getFont(id);
        } catch (Exception e) {
            return super.getFont(id);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            mPluginResrouces.getValue(id, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            mPluginResrouces.getValue(name, outValue, resolveRefs);
        } catch (Exception e) {
            super.getValue(name, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            return mPluginResrouces.getXml(id);
        } catch (Exception e) {
            return super.getXml(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {

        // Every layout request is logged by id; on failure the stack trace is printed, unlike the
        // other overrides, before the activity's layout is returned.
        LocalLog.v(TAG,"getlayout : " + id);
        try {
            return mPluginResrouces.getLayout(id);
        } catch (Exception e) {
            e.printStackTrace();
            return super.getLayout(id);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            // getIdentifier reports a missing name as 0 rather than throwing, so a name absent
            // from the plugin yields 0 and the activity's table is not searched; super runs only
            // if the plugin call throws.
            return mPluginResrouces.getIdentifier(name, defType, defPackage);
        } catch (Exception e) {
            return super.getIdentifier(name, defType, defPackage);
        }
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try {
            return mPluginResrouces.getResourceName(resid);
        } catch (Exception e) {
            return super.getResourceName(resid);
        }
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        try {
            return mPluginResrouces.getResourceTypeName(resid);
        } catch (Exception e) {
            return super.getResourceTypeName(resid);
        }
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        try {
            return mPluginResrouces.getResourcePackageName(resid);
        } catch (Exception e) {
            return super.getResourcePackageName(resid);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return mPluginResrouces.getQuantityString(id, quantity, formatArgs);
        } catch (Exception e) {
            return super.getQuantityString(id, quantity, formatArgs);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return mPluginResrouces.getQuantityString(id, quantity);
        } catch (Exception e) {
            return super.getQuantityString(id, quantity);
        }
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return mPluginResrouces.getFraction(id, base, pbase);
        } catch (Exception e) {
            return super.getFraction(id, base, pbase);
        }
    }
}
