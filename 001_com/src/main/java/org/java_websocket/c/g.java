package org.java_websocket.c;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Header names are compared case-insensitively.
 */
public class g implements c {
	private byte[] a;
	private TreeMap<String, String> b = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public g() {
	}

	@Override
	public Iterator<String> c() {
	    return Collections.unmodifiableSet(b.keySet()).iterator();
	}

	@Override
	public String b(String name) {
	    String s = b.get(name);
	    // A missing name returns an empty string, never null; use c(name) to tell an absent header
	    // from an empty one.
	    if( s == null ) {
            return "";
        } else {
            return s;
        }
	}

	@Override
	public byte[] d() {
	    return a;
	}

	@Override
	public void a(String name, String value) {
	    // A name differing only in case replaces the earlier value.
	    b.put(name, value);
	}

	@Override
	public boolean c(String name) {
        return b.containsKey(name);
    }
}
