package org.brivirel.widgets.canvas;

/**
 * Stand-in for the quick-app engine's "Canvas" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Canvas {
}
