/*
 * Holds one row as column-name/value pairs and reads values back by name or by position, converted
 * to the requested type. Every numeric getter funnels into getDouble, which turns the stored value
 * into text with getString and then parses it; getLong alone returns a stored Long directly.
 * Missing columns, nulls and unparsable text yield the caller's default. That default is -1 for
 * numbers, false for booleans and "" for strings.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RowData {

    private static final String TAG = "RowData";

    /**
     * mKeys keeps keys in put() order for index lookups. Putting a key twice overwrites the map
     * value but appends the key again, so both positions read the latest value.
     */
    private LinkedHashMap<String, Object> mValues = new LinkedHashMap<String, Object>();
    private ArrayList<String> mKeys = new ArrayList<String>();

    public void put(String key, Object value) {
        mValues.put(key, value);
        mKeys.add(key);
    }

    public double getDouble(int columnIndex) {
        return getDouble(columnIndex, -1);
    }

    public double getDouble(int columnIndex, double defaultValue) {
        // Only an index at or past the end falls back to the default. A valid index is mapped to
        // its column name and handled by the name overload.
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getDouble(mKeys.get(columnIndex), defaultValue);
    }

    public double getDouble(String columnName) {
        return getDouble(columnName, -1);
    }

    public double getDouble(String columnName, double defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        double returnVal = defaultValue;
        // The default is passed as text so that a missing or null column parses back to the same
        // number. Example: stored Integer 5 gives "5" and 5.0, while stored "abc" or Boolean true
        // fails to parse, is logged and yields the default.
        String tempStr = getString(columnName, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(tempStr)) {
            try {
                returnVal = Double.parseDouble(tempStr);
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
        }
        return returnVal;
    }

    public float getFloat(int columnIndex) {
        return getFloat(columnIndex, -1);
    }

    public float getFloat(int columnIndex, float defaultValue) {
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getFloat(mKeys.get(columnIndex), defaultValue);
    }

    public float getFloat(String columnName) {
        return getFloat(columnName, -1);
    }

    public float getFloat(String columnName, float defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        double tempDbl = getDouble(columnName, defaultValue);
        return (float) tempDbl;
    }

    public long getLong(int columnIndex) {
        return getLong(columnIndex, -1);
    }

    public long getLong(int columnIndex, long defaultValue) {
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getLong(mKeys.get(columnIndex), defaultValue);
    }

    public long getLong(String columnName) {
        return getLong(columnName, -1);
    }

    public long getLong(String columnName, long defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        // A stored Long is returned as is. Other values are parsed as double and then truncated
        // toward zero, e.g. "12.9" gives 12 and "-2.7" gives -2.
        Object storedValue = mValues.get(columnName);
        if (storedValue instanceof Long) {
            return (Long) storedValue;
        }
        double dble = getDouble(columnName, defaultValue);
        return (long) dble;
    }

    public int getInt(int columnIndex) {
        return getInt(columnIndex, -1);
    }

    public int getInt(int columnIndex, int defaultValue) {
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getInt(mKeys.get(columnIndex), defaultValue);
    }

    public int getInt(String columnName) {
        return getInt(columnName, -1);
    }

    public int getInt(String columnName, int defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        // Java narrowing truncates fractions toward zero and clamps out-of-range values, e.g.
        // 3.0E10 gives Integer.MAX_VALUE.
        double dble = getDouble(columnName, defaultValue);
        return (int) dble;
    }

    public boolean getBoolean(int columnIndex) {
        return getBoolean(columnIndex, false);
    }

    public boolean getBoolean(int columnIndex, boolean defaultValue) {
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getBoolean(mKeys.get(columnIndex), defaultValue);
    }

    public boolean getBoolean(String columnName) {
        return getBoolean(columnName, false);
    }

    public boolean getBoolean(String columnName, boolean defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        // Any nonzero parsed number is true. A stored Boolean does not parse as a number, so the
        // result is the default, passed through as 1 or 0.
        return getInt(columnName, (defaultValue == true) ? 1 : 0) != 0;
    }

    public String getString(int columnIndex) {
        return getString(columnIndex, "");
    }

    public String getString(int columnIndex, String defaultValue) {
        if (columnIndex >= mKeys.size()) {
            return defaultValue;
        }
        return getString(mKeys.get(columnIndex), defaultValue);
    }

    public String getString(String columnName) {
        return getString(columnName, "");
    }

    public String getString(String columnName, String defaultValue) {
        if (columnName == null) {
            return defaultValue;
        }
        String returnVal = defaultValue;
        Object getValue = mValues.get(columnName);
        // A stored null counts as missing; any other value is rendered with String.valueOf.
        if (getValue != null) {
            returnVal = String.valueOf(getValue);
        }
        return returnVal;
    }
}
