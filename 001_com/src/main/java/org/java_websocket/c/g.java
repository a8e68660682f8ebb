package org.java_websocket.c;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

import org.java_websocket.handshake.HandshakeBuilder;

/**
 * Header names are compared case-insensitively.
 */
public class g implements HandshakeBuilder {
	private byte[] a;
	private TreeMap<String, String> b = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public g() {
	}

	@Override
	public Iterator<String> iterateHttpFields() {
	    return Collections.unmodifiableSet(b.keySet()).iterator();
	}

	@Override
	public String getFieldValue(String name) {
	    String s = b.get(name);
	    // A missing name returns an empty string, never null; use hasFieldValue(name) to tell an absent header
	    // from an empty one.
	    if( s == null ) {
            return "";
        } else {
            return s;
        }
	}

	@Override
	public byte[] getContent() {
	    return a;
	}

	@Override
	public void setContent(byte[] content) {
	    a = content;
	}

	@Override
	public void put(String name, String value) {
	    // A name differing only in case replaces the earlier value.
	    b.put(name, value);
	}

	@Override
	public boolean hasFieldValue(String name) {
        return b.containsKey(name);
    }
}
