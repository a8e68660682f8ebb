package org.brivirel.vcard.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the card engine's VDomChangeAction (the engine's render core is not in the tree
 * and no registry serves it): one change of a page's view tree sent by the JS side, as the code
 * fills it (the kind of change, the element and its parent, its attributes, styles by state,
 * events, children and title bar values).
 */
public class VDomChangeAction implements RenderAction {
    public int pageId;
    public int action;
    public int vId;
    public int parentVId;
    public int index;
    public String tagName;
    public final Map<String, Object> attributes = new HashMap<>();
    public final Map<String, Map<String, Object>> styles = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public final List<VDomChangeAction> children = new ArrayList<>();
    public final Map<String, Object> titles = new HashMap<>();
}
