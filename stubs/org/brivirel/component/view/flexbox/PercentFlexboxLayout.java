package org.brivirel.component.view.flexbox;

/**
 * Stand-in for the quick-app engine's PercentFlexboxLayout (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class PercentFlexboxLayout {
}
