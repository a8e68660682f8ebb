/*
 * Input monitor whose constructor, start and setListener have empty bodies, plus a per-event
 * listener interface.
 */
package vivo.log;

import android.content.Context;
import android.view.InputEvent;

public class InputMonitor {
    public InputMonitor(Context context) {
    }

    public void start() {
    }

    public void setListener(OnInputEventListener listener) {}

    public interface OnInputEventListener{
        boolean onInputEvent(InputEvent event);
    }
}
