package org.brivirel.component.constants;

/**
 * Stand-in for the quick-app engine's Attributes (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Attributes {
}
