package org.brivirel.common.json;

/**
 * Stand-in for the quick-app engine's JSONObject (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class JSONObject {
}
