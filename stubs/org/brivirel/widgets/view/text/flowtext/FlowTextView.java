package org.brivirel.widgets.view.text.flowtext;

/**
 * Stand-in for the quick-app engine's FlowTextView (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class FlowTextView {
}
