package org.brivirel.widgets.text;

/**
 * Stand-in for the quick-app engine's "Text" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Text {
}
