package com.vivo.agentsdk.executor.skill;

import android.view.InputEvent;

import com.vivo.agentsdk.app.AppContext;

import vivo.log.InputMonitor;

/**
 * Hands the system's input events to one listener while registered, through the platform's
 * input monitor.
 */
public class InputHook {
    private InputMonitor monitor;
    private InputEventListener listener;

    public interface InputEventListener {
        boolean onInputEvent(InputEvent event);
    }

    public void register(InputEventListener l) {
        listener = l;
        if (monitor == null) {
            monitor = new InputMonitor(AppContext.getContext());
            monitor.setListener(new InputMonitor.OnInputEventListener() {
                @Override
                public boolean onInputEvent(InputEvent event) {
                    InputEventListener current = listener;
                    return current != null && current.onInputEvent(event);
                }
            });
            monitor.start();
        }
    }

    public void unregister() {
        listener = null;
    }
}
