/*
 * Holds one row as column names mapped to raw values, with typed getters that fall back to a
 * default. The numeric getters read a value's string form and parse it with Double.parseDouble.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RowData
{
    private LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    /**
     * Gets one entry per put call, so a key put twice appears twice here while the map keeps only
     * the last value.
     */
    private ArrayList<String> keys = new ArrayList<>();


    public void put(String key, Object value)
    {
        this.values.put(key, value);
        this.keys.add(key);
    }

    /**
     * For an absent or null key the default is turned into a string and parsed back unchanged. A
     * value that does not parse, such as Boolean true ("true"), is logged and the default is
     * returned.
     */
    public double getDouble(String key, double defaultValue)
    {
        if (key == null) {
            return defaultValue;
        }
        else
        {
            String value = getString(key, String.valueOf(defaultValue));
            if (!TextUtils.isEmpty(value)) {
                try
                {
                    return Double.parseDouble(value);
                }
                catch (Throwable e)
                {
                    Logger.logThrowable("RowData", e);
                }
            }
        }
        return defaultValue;
    }

    public long getLong(String key)
    {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue)
    {
        if (key == null) {
            return defaultValue;
        }
        // A stored Long is returned as is. Other values go through double and then truncate, so
        // 3.9 gives 3.
        Object value = this.values.get(key);
        // A Long is returned directly because a pass through double would round values beyond
        // 2^53.
        if (value instanceof Long) {
            return (Long) value;
        }
        return (long)getDouble(key, defaultValue);
    }

    public int getInt(String key)
    {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue)
    {
        if (key == null) {
            return defaultValue;
        }
        // Goes through double and casts, so a stored "12.7" gives 12, and the cast clamps values
        // outside the int range.
        return (int)getDouble(key, defaultValue);
    }

    public String getString(String key)
    {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue)
    {
        if (key == null) {
            return defaultValue;
        }
        Object value = this.values.get(key);
        if (value != null) {
            return String.valueOf(value);
        }
        return defaultValue;
    }

}
