package org.brivirel.vcard.component;

/**
 * Stand-in for the quick-app engine's page/render core (a rendered element; the engine is not in
 * the tree and no registry serves it): only the type that event callbacks hand on.
 */
public class Component {
}
