package org.brivirel.render.jsruntime.serialize;

/**
 * Stand-in for the quick-app engine's SerializeObject (the engine is not in the tree and no
 * registry serves it): an action's params, read by key.
 */
public interface SerializeObject {
    String optString(String key);

    long optLong(String key, long defaultValue);
}
