/*
 * Declares an isEnabled option that is false unless an implementer overrides it.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekbarOptions {

    default boolean isEnabled() {
        return false;
    }
}
