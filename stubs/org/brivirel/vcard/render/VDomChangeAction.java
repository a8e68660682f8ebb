package org.brivirel.vcard.render;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): a change of one element, with its action type, attributes and styles.
 */
public class VDomChangeAction implements RenderAction {
    public int action;
    public int pageId;
    public int vId;
    public Map<String, Object> attributes;
    public Map<String, Object> styles;
}
