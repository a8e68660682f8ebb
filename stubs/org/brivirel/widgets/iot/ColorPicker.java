package org.brivirel.widgets.iot;

/**
 * Stand-in for the quick-app engine's "ColorPicker" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class ColorPicker {
}
