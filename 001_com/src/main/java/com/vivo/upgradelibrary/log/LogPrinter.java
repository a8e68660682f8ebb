/*
 * Logs at info level, and only when the persist.sys.log.ctrl property read at class load is "yes".
 * Each argument is appended with a trailing space, and the joined line goes out under the tag
 * icupgrade.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.DeviceUtils3;

import vivo.log.VLog2;

/**
 * 系统遍历程序日志打印方法的封装
 * <p/>
 */
public class LogPrinter {
    public static boolean sLog = DeviceUtils3.getProperty("persist.sys.log.ctrl", "no").equals("yes");

    private static int bufferPerArg = 20;

    /**
     * 可变参打印日志
     *
     * @param message 日志内容
     */
    public static void print(Object... message) {
        if (!sLog) {
            return;
        }

        if (message == null) {
            VLog2.info("icupgrade", "----null---");
            return;
        }

        // The capacity is only a sizing hint. For example, three arguments reserve 60 chars, and
        // the builder grows past that when needed.
        StringBuilder builder = new StringBuilder(bufferPerArg * message.length);
        for (Object obj : message) {
            builder.append(obj);
            builder.append(" ");
        }
        VLog2.info("icupgrade", builder.toString());
    }
}
