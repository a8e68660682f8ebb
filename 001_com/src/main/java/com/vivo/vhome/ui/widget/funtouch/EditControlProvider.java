/*
 * Declares one getter through which an implementer exposes its ListEditControl.
 */
package com.vivo.vhome.ui.widget.funtouch;

public interface EditControlProvider {
    public ListEditControl getEditControl();
}
