package com.vivo.ic.crashcollector.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Keeps a list of launch and crash records in a named file of the app's files folder.
 */
public final class LaunchInfoStore {
    private static final String TAG = "LaunchInfoStore";

    private LaunchInfoStore() {
    }

    private static File file(String name) {
        Context context = com.vivo.ic.crashcollector.CrashCollector.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), name);
    }

    public static synchronized void save(List list, String name) {
        File file = file(name);
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(list);
        } catch (Exception e) {
            CrashLog.error(TAG, "save " + name + " failed", e);
        }
    }

    /**
     * The stored list, or null when there is none or it can't be read.
     */
    public static synchronized List load(String name) {
        File file = file(name);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List) in.readObject();
        } catch (Exception e) {
            CrashLog.error(TAG, "load " + name + " failed", e);
            return null;
        }
    }
}
