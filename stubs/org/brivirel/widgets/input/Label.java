package org.brivirel.widgets.input;

/**
 * Stand-in for the quick-app engine's "Label" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Label {
}
