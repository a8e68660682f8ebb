package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * KeyValueStore backed by the SharedPreferences file named by the namespace.
 */
public class SharedPrefStore implements KeyValueStore {

	private final SharedPreferences prefs;

	public SharedPrefStore(Context context, String namespace) {
		prefs = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
	}

	@Override
	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}

	@Override
	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	@Override
	public void putStringSet(String key, Set<String> values) {
		prefs.edit().putStringSet(key, values).apply();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	@Override
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	@Override
	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	@Override
	public Set<String> getStringSet(String key) {
		return prefs.getStringSet(key, null);
	}
}
