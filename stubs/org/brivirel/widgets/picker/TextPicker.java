package org.brivirel.widgets.picker;

/**
 * Stand-in for the quick-app engine's "TextPicker" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class TextPicker {
}
