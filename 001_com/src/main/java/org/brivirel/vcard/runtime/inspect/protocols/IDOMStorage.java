package org.brivirel.vcard.runtime.inspect.protocols;

import java.util.Map;

/**
 * String key-value storage operations exposed through the inspector's DOM storage protocol.
 */
public interface IDOMStorage {
    /**
     * Add item to storage
     **/
    void setItem(String key, String value);

    /**
     * Remove storage item
     **/
    void removeItem(String key);

    /**
     * Clear storage
     **/
    void clear();

    /**
     * Return all storage items as a key-value map
     **/
    Map<String, String> entries();

    /**
     * Return value of item of param key
     **/
    String getItem(String key);
}
