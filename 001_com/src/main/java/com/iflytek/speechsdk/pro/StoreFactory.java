/*
 * Creates a key-value store backed by a SharedPrefStore for the given namespace.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;

public final class StoreFactory {

	public static KeyValueStore create(Context context, String namespace) {
		return new SharedPrefStore(context, namespace);
	}
	
}
