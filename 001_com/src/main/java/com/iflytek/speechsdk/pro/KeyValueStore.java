/*
 * Abstracts a named store of string, string-set and boolean values, with removal by key.
 */
package com.iflytek.speechsdk.pro;

import java.util.Set;

public interface KeyValueStore {

	void remove(String key);
	
	void putString(String key, String value);
	
	void putStringSet(String key, Set<String> values);
	
	void putBoolean(String key, boolean value);
	
	String getString(String key);
	
	boolean getBoolean(String key, boolean def);
	
	Set<String> getStringSet(String key);
}
