package org.brivirel.vcard.component.view.state;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): the element states a style can be given for.
 */
public class State {
    public static final String NORMAL = "normal";
    public static final String ACTIVE = "active";
    public static final String CHECKED = "checked";
    public static final String FOCUS = "focus";
    public static final String DISABLED = "disabled";

    public static final String[] states = {NORMAL, ACTIVE, CHECKED, FOCUS, DISABLED};
}
