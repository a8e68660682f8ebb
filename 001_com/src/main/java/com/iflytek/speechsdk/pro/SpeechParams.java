/*
 * Stores string parameters in a HashMap, loaded from a Bundle or from comma-separated key=value
 * text and written back in that text form. A Bundle entry whose key is "params" in any letter case
 * is parsed as such text and merged in. put drops empty keys or values, typed getters fall back to
 * a given default, and alias tables rename keys or fan them out after a load.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechParams {
    /**
     * Package-visible backing map; getMap returns this same instance, so a caller's edits change
     * these params directly.
     */
    HashMap<String, String> map;

    public Object clone() {
        // Returns a copy() result rather than calling super.clone.
        return copy();
    }

    public SpeechParams() {
        this.map = new HashMap<>();
    }

    public SpeechParams(final Bundle params) {
        this.map = new HashMap<>();
        if (params != null) {
            for (final String key : params.keySet()) {
                Object inObject = params.get(key);
                // A null Bundle value becomes an empty string, which put then ignores, so such
                // keys are left out.
                String value = "";
                if (inObject != null) {
                    value = inObject.toString();
                }
                // Example: {params:"a=1,b=2", c:"3"} yields a=1, b=2, c=3; when a key appears both
                // inside "params" and on its own, whichever entry the loop reaches later wins.
                if (key != null && key.equalsIgnoreCase("params")) {
                    this.putAll(new SpeechParams(value, (String[][]) null));
                } else {
                    this.put(key, value);
                }
            }
        }
    }

    public SpeechParams(final String params, final String[][] aliases) {
        this.map = new HashMap<>();
        // loadFromString clears first, so the aliases apply only to the pairs parsed from this
        // string.
        this.loadFromString(params);
        this.applyAliases(aliases);
    }

    public void clear() {
        this.map.clear();
    }

    public void loadFromString(final String params) {
        this.map.clear();
        this.parseParams(params);
    }

    /**
     * Unlike loadFromString this merges into the existing entries, overwriting keys it repeats.
     */
    public void parseParams(final String params) {
        if (!TextUtils.isEmpty(params)) {
            // There is no escaping, so a value cannot contain a comma; spaces around keys and
            // values are kept.
            String[] pairs = params.split(",");
            int count = pairs.length;
            for (int idx = 0; idx < count; ++idx) {
                String pair = pairs[idx];
                int eqIdx = pair.indexOf("=");
                // eqIdx > 0 skips pairs with no '=' or an empty key; "a=b=c" gives key "a" and
                // value "b=c", and "a=" stores an empty value, since this path bypasses put.
                if (eqIdx > 0 && eqIdx < pair.length()) {
                    String k = pair.substring(0, eqIdx);
                    String v = pair.substring(eqIdx + 1);
                    this.map.put(k, v);
                }
            }
        }
    }

    public SpeechParams copy() {
        SpeechParams rec = new SpeechParams();
        // HashMap.clone is shallow, but keys and values are immutable Strings, so the copy's map
        // can be changed without touching this one.
        rec.map = (HashMap) this.map.clone();
        return rec;
    }

    public void put(final String key, final String val) {
        this.putWithFlag(key, val, true);
    }

    public HashMap<String, String> getMap() {
        return this.map;
    }

    public void putAll(final SpeechParams inParams) {
        if (inParams != null) {
            this.map.putAll(inParams.getMap());
        }
    }

    /**
     * With isCover false an existing key keeps its value; either way an empty key or value is
     * ignored.
     */
    public void putWithFlag(final String key, final String val, final boolean isCover) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        if (!isCover && this.map.containsKey(key)) {
            return;
        }
        this.map.put(key, val);
    }

    public Boolean removeKey(final String key) {
        // True only when the key mapped to a non-null value.
        return this.map.remove(key) != null;
    }

    public String removeAndGet(final String key) {
        return this.map.remove(key);
    }

    /**
     * Entry order follows HashMap iteration, not insertion; an empty map gives "", and {a=1,b=2}
     * gives "a=1,b=2" or "b=2,a=1".
     */
    public String toString() {
        StringBuffer param = new StringBuffer();
        for (Map.Entry<String, String> kv : this.map.entrySet()) {
            param.append(kv.getKey());
            param.append("=");
            param.append(kv.getValue());
            param.append(",");
        }
        int len = param.length();
        if (len > 0) {
            param.deleteCharAt(len - 1);
        }
        return param.toString();
    }

    public String get(final String key) {
        return this.map.get(key);
    }

    public String getOrDefault(final String key, final String def) {
        String ret = this.map.get(key);
        if (ret == null) {
            return def;
        }
        return ret;
    }

    public int getInt(final String key, final int def) {
        String tmpVal = this.map.get(key);
        if (tmpVal != null) {
            try {
                // "12" gives 12; "1.5", "" or "99999999999" (past int range) throw and return def.
                Integer iVal = Integer.parseInt(tmpVal);
                return iVal;
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public boolean getBoolean(final String key, final boolean def) {
        String val = this.map.get(key);
        if (val != null) {
            // Only the exact lowercase "true"/"1" or "false"/"0" are recognised; "TRUE" or "yes"
            // return def.
            if (val.equals("true") || val.equals("1")) {
                return true;
            }
            if (val.equals("false") || val.equals("0")) {
                return false;
            }
        }
        return def;
    }

    /**
     * Each row is a source key followed by target keys: with rate=16000, the row
     * {"rate","sample_rate","sr"} removes rate and sets sample_rate and sr to 16000. Rows run in
     * order, so later rows see earlier renames, and a one-element row just deletes its key.
     */
    public void applyAliases(final String[][] aliases) {
        if (aliases == null) {
            return;
        }
        for (int i = 0; i < aliases.length; ++i) {
            String[] items = aliases[i];
            if (this.map.containsKey(items[0])) {
                String val = this.map.get(items[0]);
                this.map.remove(items[0]);
                for (int idx = 1; idx < items.length; ++idx) {
                    this.map.put(items[idx], val);
                }
            }
        }
    }

    public boolean contains(final String key) {
        return this.map.containsKey(key);
    }
}
