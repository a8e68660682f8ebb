package org.brivirel.widgets.canvas.gcanvas;

/**
 * Stand-in for the canvas's native call hook into the V8 runtime (part of the native GCanvas
 * library, which no registry serves): the runtime it was registered on is kept; nothing is hooked.
 */
public class CallNative {
    private static long sRuntimePtr;

    public static void registerCallNativeFunction(long runtimePtr, long handle) {
        sRuntimePtr = runtimePtr;
    }
}
