package org.brivirel.vcard.runtime.inspect;

/**
 * Stand-in for the card engine's InspectorManager (the engine's debugger bridge is not in the tree
 * and no registry serves it): no debugger is ever attached, so the inspector is never ready.
 */
public class InspectorManager {
    private static final Inspector INSPECTOR = new Inspector();

    /** The debugger's end of a card app. */
    public static class Inspector {
        public boolean isInspectorReady() {
            return false;
        }
    }

    public static Inspector getInspector() {
        return INSPECTOR;
    }
}
