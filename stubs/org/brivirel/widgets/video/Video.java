package org.brivirel.widgets.video;

/**
 * Stand-in for the quick-app engine's "Video" widget (the engine's widgets are not part of this
 * tree): the class the widget lists register; it draws nothing.
 */
public class Video {
}
