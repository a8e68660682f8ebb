/*
 * Maps a function name from a web page to a BaseReportCommand subclass in this package by
 * reflection, then at once parses and posts it with the given parameters. If the class is missing
 * or cannot be built, the name falls back to NotCompatiblityCommond, which is run the same way.
 * The caller gets back the command it created, or null only when the name is empty.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.util.LogUtil;

import java.lang.reflect.Constructor;

import vivo.log.VLog2;

public final class CommandFactory {
    private static final String COMMAND_SUFFIX = "Command";
    private static CommandFactory instance;
    private static final Object LOCK = new Object();
    private static final String TAG = "CommandFactory";

    /**
     * Lazily creates the shared instance under LOCK, so concurrent callers get the same object.
     */
    private static CommandFactory getInstance() {
        CommandFactory commandFactory;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CommandFactory();
            }
            commandFactory = instance;
        }
        return commandFactory;
    }

    public final BaseReportCommand createAndExecuteCommand(Context context, String funName, String params, BaseReportCommand.OnCommandExcuteCallback onCommandExcuteCallback) {
        if (TextUtils.isEmpty(funName)) {
            return null;
        }
        BaseReportCommand baseReportCommand = null;
        // "foo" resolves to <this package>.FooCommand
        funName = funName.replaceFirst(funName.substring(0, 1), funName.substring(0, 1).toUpperCase());
        // For example, "report" becomes "Report" and then "com.vivo.analytics.web.ReportCommand".
        // The name is trimmed only after its first character is capitalized.
        String className = new StringBuilder(getClass().getPackage().getName()).append(".").append(funName.trim()).append(COMMAND_SUFFIX).toString();
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            VLog2.debug(TAG, "createCommandAndExcute--ClassNotFoundException, CommandClassName = " + className);
            baseReportCommand = new NotCompatiblityCommond(context, onCommandExcuteCallback);
            executeCommand(baseReportCommand, params);
            return baseReportCommand;
        }
        try {
            if (cls == null) {
                LogUtil.e(TAG, "clazz is null....");
                VLog2.debug(TAG, "createCommandAndExcute--ClassNotFoundException, CommandClassName = " + className);
                baseReportCommand = new NotCompatiblityCommond(context, onCommandExcuteCallback);
                executeCommand(baseReportCommand, params);
                return baseReportCommand;
            }
            LogUtil.i(TAG, "current clazz is " + cls.getSimpleName());
            // The target class must declare a constructor taking exactly (Context,
            // OnCommandExcuteCallback). Otherwise this throws, and the catch below substitutes the
            // fallback command.
            Constructor declaredConstructor = cls.getDeclaredConstructor(new Class[]{Context.class, BaseReportCommand.OnCommandExcuteCallback.class});
            // The constructor's earlier accessibility is saved so that it can be put back once the
            // instance exists.
            boolean isAccessible = declaredConstructor.isAccessible();
            declaredConstructor.setAccessible(true);
            baseReportCommand = (BaseReportCommand) declaredConstructor.newInstance(new Object[]{context, onCommandExcuteCallback});
            declaredConstructor.setAccessible(isAccessible);
        } catch (Exception e) {
            VLog2.debug(TAG, "createCommandAndExcute reflection exception :", e);
            baseReportCommand = new NotCompatiblityCommond(context, onCommandExcuteCallback);
        }
        // Any exception from parse, such as a JSONException, is logged and swallowed inside
        // executeCommand, so the caller still receives the command.
        executeCommand(baseReportCommand, params);
        return baseReportCommand;
    }

    private static void executeCommand(BaseReportCommand baseReportCommand, String params) {
        try {
            if (baseReportCommand == null) {
                LogUtil.e(TAG, "command is null......");
            } else {
                baseReportCommand.parse(params);
            }
        } catch (Exception e) {
            VLog2.debug(TAG, "createCommandAndExcute parse exception :", e);
        }
    }
}
