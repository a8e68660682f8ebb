package org.brivirel.widgets.progress;

/**
 * Stand-in for the quick-app engine's "HorizontalProgress" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class HorizontalProgress {
}
