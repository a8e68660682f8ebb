package com.taobao.gcanvas;

/**
 * Stand-in for GCanvas's JNI entry (Alibaba's native canvas renderer; no registry serves it and its
 * library is native): the settings the program gives a canvas, kept per canvas key; nothing draws.
 */
public class GCanvasJNI {
    private static final java.util.Map<String, Object[]> SETTINGS = new java.util.concurrent.ConcurrentHashMap<>();

    private static Object[] of(String key) {
        Object[] s = SETTINGS.get(key);
        if (s == null) {
            s = new Object[] {false, 1d, 0};
            SETTINGS.put(key, s);
        }
        return s;
    }

    /** Turns high quality drawing on or off for the canvas. */
    public static void a(String key, boolean hiQuality) {
        of(key)[0] = hiQuality;
    }

    /** Sets the canvas's device pixel ratio. */
    public static void a(String key, double ratio) {
        of(key)[1] = ratio;
    }

    /** Sets the canvas's context type (0: 2d, 1: webgl). */
    public static void a(String key, int contextType) {
        of(key)[2] = contextType;
    }

    public static void setContextType(String key, int contextType) {
        a(key, contextType);
    }
}
