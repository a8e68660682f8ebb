package org.brivirel.widgets;

/**
 * Stand-in for the quick-app engine's "Span" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Span {
}
