package org.brivirel.widgets.list;

/**
 * Stand-in for the quick-app engine's "List" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class List {
}
