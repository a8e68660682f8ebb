/*
 * Returns a talkback description text for a progress percentage.
 */
package com.torviria.widget.vgearseekbar;

public interface TalkbackCallback {
    String getTalkbackDescription(int percentage);
}
