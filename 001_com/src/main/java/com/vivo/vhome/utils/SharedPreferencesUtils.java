/*
 * Reads and writes settings in the application's SharedPreferences files, resolving each file by
 * name in getPrefs. Most accessors come in layers: the numbered variants without a file name use
 * the main file, the ones with a name use that file, and the plain-named overloads and the ToFile
 * and FromFile methods only forward to them. Every write goes through apply, so a later read in
 * this process sees the new value at once while the disk write happens in the background.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.vhome.VHomeApplication;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    /**
     * Holds the main file's handle after its first use, so later main-file calls skip the lookup.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Read when the class loads, so VHomeApplication.getInstance must already return the
     * application before any method here is first used.
     */
    public static final VHomeApplication app = VHomeApplication.getInstance();

    private static SharedPreferences getPrefs(final String name) {

        SharedPreferences sp;
        // The file named share is opened with MODE_MULTI_PROCESS, which lets the platform reload
        // it from disk when it is opened again after another process changed it. Every other name,
        // main included, is opened private.
        if ("main".equals(name)) {
            if (sharedPreferences == null) {
                sharedPreferences = app.getSharedPreferences("main", Context.MODE_PRIVATE);
            }
            sp = sharedPreferences;
        } else if ("share".equals(name)){
            sp = app.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        } else {
            sp = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putInt3(String key, int value){
        putInt2(key, value, "main");
    }

    public static void putInt2(final String key, final int value, final String name){
        getPrefs(name).edit().putInt(key, value).apply();
    }

    public static int getInt3(String key, int defaultValue){
        return getInt2(key, defaultValue, "main");
    }

    public static int getInt2(final String key, final int defaultValue, final String name){
        // defaultValue is returned only for a missing key; a key stored with another type makes
        // the platform throw ClassCastException.
        return getPrefs(name).getInt(key, defaultValue);
    }

    public static void putLong3(String key, long value){
        putLong2(key, value, "main");
    }

    public static void putLong2(final String key, final long value, final String name){
        getPrefs(name).edit().putLong(key, value).apply();
    }

    public static long getLong3(String key, long defaultValue) {
        return getLong2(key, defaultValue, "main");
    }

    public static long getLong2(final String key, final long defaultValue, final String name) {
        return getPrefs(name).getLong(key, defaultValue);
    }

    public static void putBoolean3(String key, boolean value){
        putBoolean2(key, value, "main");
    }

    public static void putBoolean2(final String key, final boolean value, final String name){
        getPrefs(name).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean3(String key, boolean defaultValue){
        return getBoolean2(key, defaultValue, "main");
    }

    public static boolean getBoolean2(final String key, final boolean defaultValue, final String name){
        return getPrefs(name).getBoolean(key, defaultValue);
    }

    public static void putString3(String key, String value){
        putString2(key, value, "main");
    }

    public static void putString2(final String key, final String value, final String name){
        getPrefs(name).edit().putString(key, value).apply();
    }

    public static String getString4(String key, String defaultValue){
        return getString3(key, defaultValue, "main");
    }

    public static String getString3(final String key, final String defaultValue, final String name){
        return getPrefs(name).getString(key, defaultValue);
    }

    public static boolean contains2(String key, String name) {
        return getPrefs(name).contains(key);
    }

    public static void putStringSet3(String key, Set<String> stringSet){
        putStringSet2(key, stringSet, "main");
    }

    public static void putStringSet2(final String key, final Set<String> stringSet, final String name){
        // The set is handed to the platform as given, so the caller should not change it after
        // storing it.
        getPrefs(name).edit().putStringSet(key, stringSet).apply();
    }

    public static Set<String> getStringSet3(String key, Set<String> stringSet){
        return getStringSet2(key, stringSet, "main");
    }

    public static Set<String> getStringSet2(final String key, final Set<String> stringSet, final String name){
        // The returned set may be the platform's cached instance; copy it before changing it, then
        // store the copy.
        return getPrefs(name).getStringSet(key, stringSet);
    }

    public static void remove2(String key){
        removeFrom(key, "main");
    }

    public static void removeFrom(final String key, final String name){
        // Removing a key that does not exist still calls apply but changes nothing.
        getPrefs(name).edit().remove(key).apply();
    }

    /**
     * 删除sp文件
     */
    public static void deleteSharedPreferences(String name){
        // Below API level N nothing is deleted and no error is raised, so the file and its data
        // remain.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N ){
            app.deleteSharedPreferences(name);
        }
    }

    /**
     * get all data of the given sp file
     */
    public static Map<String, ?> getAll2(String name){
        // Opens the file with mode 0, which is MODE_PRIVATE, and bypasses getPrefs, so the share
        // file is not opened multi-process here.
        return app.getSharedPreferences(name, 0).getAll();
    }

    // The plain names the callers use: two arguments for the "main" file, three for a named one.

    public static void putBoolean(String key, boolean value) {
        putBoolean3(key, value);
    }

    public static void putBoolean(String key, boolean value, String name) {
        putBoolean2(key, value, name);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean3(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue, String name) {
        return getBoolean2(key, defaultValue, name);
    }

    public static void putString(String key, String value) {
        putString3(key, value);
    }

    public static void putString(String key, String value, String name) {
        putString2(key, value, name);
    }

    public static String getString(String key, String defaultValue) {
        return getString4(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, String name) {
        return getString3(key, defaultValue, name);
    }

    public static void putLong(String key, long value) {
        putLong3(key, value);
    }

    public static void putLong(String key, long value, String name) {
        putLong2(key, value, name);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong3(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, String name) {
        return getLong2(key, defaultValue, name);
    }

    public static void putInt(String key, int value) {
        putInt3(key, value);
    }

    /**
     * Unlike boolean, String and long, int has only these main-file plain overloads; use getInt2
     * or putInt2 for a named file.
     */
    public static int getInt(String key, int defaultValue) {
        return getInt3(key, defaultValue);
    }

    public static Map<String, ?> getAll(String name) {
        return getAll2(name);
    }

    /**
     * The ToFile and FromFile names behave exactly like the three-argument overloads above.
     */
    public static void putStringToFile(String key, String value, String name) {
        putString2(key, value, name);
    }

    public static String getStringFromFile(String key, String defaultValue, String name) {
        return getString3(key, defaultValue, name);
    }

    public static void putBooleanToFile(String key, boolean value, String name) {
        putBoolean2(key, value, name);
    }

    public static boolean getBooleanFromFile(String key, boolean defaultValue, String name) {
        return getBoolean2(key, defaultValue, name);
    }
}
