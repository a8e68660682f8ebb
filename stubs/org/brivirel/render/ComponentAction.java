package org.brivirel.render;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's ComponentAction (the engine's render core is not in the tree
 * and no registry serves it): a method call on a page's component sent by the JS side.
 */
public class ComponentAction {
    public String component;
    public int ref;
    public String method;
    public Map<String, Object> args;
}
