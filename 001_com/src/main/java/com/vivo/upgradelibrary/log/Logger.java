/*
 * Switchable info logger: it joins all arguments into one line under a fixed tag, and logs nothing
 * unless the system switch was on when the class loaded.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.SystemUtils2;

import vivo.util.VLog;

/**
 * 日志打印
 */
public class Logger {
    /**
     * Read once at class load and true only when the property is exactly "yes".
     */
    public static boolean enabled = SystemUtils2.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes"); //控制日志打印
    private static int bufferPerArg = 20;  //每个参数预估占用20个字符

    public static void log(Object... args) {
        if (!enabled) {
            return;
        }
        if (args == null) {
            VLog.i("icupgrade", "----null---");
        } else {
            // Sized only as a starting guess: 3 args reserve 60 chars, and the builder grows past
            // that. Null elements print as "null", and every element, the last included, is
            // followed by a space.
            StringBuilder sb = new StringBuilder(args.length * bufferPerArg);
            for (Object obj : args) {
                sb.append(obj).append(" ");
            }
            VLog.i("icupgrade", sb.toString());
        }
    }
}
