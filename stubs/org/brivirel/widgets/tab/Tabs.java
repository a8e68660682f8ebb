package org.brivirel.widgets.tab;

/**
 * Stand-in for the quick-app engine's "Tabs" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Tabs {
}
