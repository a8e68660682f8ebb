/*
 * Backs the JavaScript console object in a V8 runtime, with each public JavaVoidCallback field
 * handling one console method. The output methods format their arguments, write them to the
 * Android log at the matching level, pass them to an optional listener and forward them to the
 * inspector, which may supply its own text for the message. time and timeEnd share a map from
 * label to start time. Values read from the argument arrays are released after use so their native
 * V8 handles are freed.
 */
package org.brivirel.render.jsruntime;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import org.brivirel.runtime.inspect.InspectorManager;

public class JsBridgeConsole extends V8Object {
    private static final String TAG = "JsConsole";

    /**
     * Start times in milliseconds keyed by label; a repeated time call with the same label
     * overwrites the earlier start.
     */
    private final Map<String, Long> timers = new HashMap<>();

    /**
     * Optional; each callback checks it for null, so output still reaches the log and inspector
     * without one.
     */
    private JsConsoleListener listener;

    public JsBridgeConsole(V8 v8) {
        super(v8);
    }

    public void setListener(JsConsoleListener listener) {
        this.listener = listener;
    }

    /**
     * Level codes passed to the inspector are 1 log, 2 debug, 3 info, 4 warn and 5 error; log
     * shares the info level in the Android log but keeps its own inspector code.
     */
    public final JavaVoidCallback log =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    // The inspector sees the raw argument array, and its text, if non-empty,
                    // replaces content in notifyInspector.
                    String message = getConsoleMessage(parameters);

                    String content = formatArguments(parameters);
                    LogUtils.i(TAG, content);
                    if (listener != null) {
                        listener.log(content);
                    }
                    notifyInspector(1, content, message);
                }
            };

    public final JavaVoidCallback debug =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String message = getConsoleMessage(parameters);

                    String content = formatArguments(parameters);
                    LogUtils.d(TAG, content);
                    if (listener != null) {
                        listener.debug(content);
                    }
                    notifyInspector(2, content, message);
                }
            };

    public final JavaVoidCallback info =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String message = getConsoleMessage(parameters);

                    String content = formatArguments(parameters);
                    LogUtils.i(TAG, content);
                    if (listener != null) {
                        listener.info(content);
                    }
                    notifyInspector(3, content, message);
                }
            };

    public final JavaVoidCallback warn =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String message = getConsoleMessage(parameters);

                    String content = formatArguments(parameters);
                    LogUtils.w(TAG, content);
                    if (listener != null) {
                        listener.warn(content);
                    }
                    notifyInspector(4, content, message);
                }
            };

    public final JavaVoidCallback error =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String message = getConsoleMessage(parameters);

                    String content = formatArguments(parameters);
                    LogUtils.e(TAG, content);
                    if (listener != null) {
                        listener.error(content);
                    }
                    notifyInspector(5, content, message);
                }
            };

    /**
     * Records the current time under the label; getLabel turns a call with no argument into the
     * empty label.
     */
    public final JavaVoidCallback time =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String label = getLabel(parameters);
                    timers.put(label, System.currentTimeMillis());
                }
            };

    public final JavaVoidCallback timeEnd =
            new JavaVoidCallback() {
                public void invoke(final V8Object receiver, final V8Array parameters) {
                    String label = getLabel(parameters);
                    String content;
                    // A label with no matching time call reports "label: 0ms" instead of failing,
                    // and a matched label is removed, so a second timeEnd also gives 0ms; e.g.
                    // time("a") at 1000 and timeEnd("a") at 1250 logs "a: 250ms".
                    if (timers.containsKey(label)) {
                        long msec = System.currentTimeMillis() - timers.get(label);
                        timers.remove(label);
                        content = label + ": " + msec + "ms";
                    } else {
                        content = label + ": 0ms";
                    }
                    LogUtils.i(TAG, content);
                    if (listener != null) {
                        listener.info(content);
                    }
                    // Passes an empty inspector message, so the inspector always receives the
                    // computed timing text.
                    notifyInspector(3, content, "");
                }
            };

    /**
     * Used by code in this package to report errors at the error level; unlike the console
     * callbacks, it sends msg straight to the inspector without asking it for its own text.
     */
    void logError(String msg) {
        LogUtils.e(TAG, msg);
        if (listener != null) {
            listener.error(msg);
        }
        InspectorManager.getInspector().onConsoleMessage(5, msg);
    }

    public interface JsConsoleListener {
        void log(String msg);

        void debug(String msg);

        void info(String msg);

        void warn(String msg);

        void error(String msg);
    }

    private static String getConsoleMessage(final V8Array parameters) {
        try {
            // An AbstractMethodError means the inspector's class lacks this method at run time; it
            // is caught and an empty string returned, which makes notifyInspector fall back to the
            // formatted content.
            return InspectorManager.getInspector().handleConsoleMessage(parameters);
        } catch (AbstractMethodError e) {
            e.printStackTrace();
            return "";
        }
    }

    // Prefers the inspector's own message over the formatted content when present
    private static void notifyInspector(int type, String content, String message) {
        if (message != null && !message.isEmpty()) {
            InspectorManager.getInspector().onConsoleMessage(type, message);
        } else {
            InspectorManager.getInspector().onConsoleMessage(type, content);
        }
    }

    private static String formatArguments(V8Array parameters) {
        // No arguments give an empty string, so console.log() logs an empty line.
        if (parameters == null || parameters.length() == 0) {
            return "";
        }
        Object format = parameters.get(0);
        try {
            // A single argument is shown in its String.valueOf form without being treated as a
            // pattern, so console.log("100%") prints as is.
            if (parameters.length() == 1) {
                return String.valueOf(format);
            }
            // Only a string first argument containing % is treated as a pattern; e.g. ("%s=%s",
            // "k", "v") becomes "k=v".
            if (format instanceof String && ((String) format).indexOf('%') >= 0) {
                int size = parameters.length();
                Object[] arguments = new Object[size - 1];
                for (int i = 1; i < size; i++) {
                    arguments[i - 1] = parameters.get(i);
                }
                try {
                    return String.format((String) format, arguments);
                } catch (IllegalFormatException e) {
                    // A pattern that does not parse falls through to the space-joined form below.
                } finally {
                    // Arguments are released whether formatting succeeded or threw.
                    for (Object obj : arguments) {
                        releaseValue(obj);
                    }
                }
            }
            // Fallback form: all arguments, the first included, are joined by single spaces, so
            // ("a", 1) gives "a 1".
            int size = parameters.length();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                Object obj = parameters.get(i);
                try {
                    builder.append(obj);
                    if (i != size - 1) {
                        builder.append(' ');
                    }
                } finally {
                    releaseValue(obj);
                }
            }
            return builder.toString();
        } finally {
            releaseValue(format);
        }
    }

    private static String getLabel(V8Array parameters) {
        if (parameters == null || parameters.length() == 0) {
            return "";
        }
        Object obj = parameters.get(0);
        try {
            // A label whose toString throws falls back to "default".
            return obj.toString();
        } catch (Exception ex) {
            return "default";
        } finally {
            releaseValue(obj);
        }
    }

    /**
     * Only V8Value instances hold native handles; boxed primitives and strings returned by get()
     * are left alone.
     */
    static void releaseValue(Object object) {
        if (object instanceof V8Value) {
            JsUtils.release((V8Value) object);
        }
    }
}
