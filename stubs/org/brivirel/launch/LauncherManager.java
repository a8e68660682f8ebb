package org.brivirel.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the quick-app engine's LauncherManager (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class LauncherManager {
    private static final List<LauncherClient> CLIENTS = new CopyOnWriteArrayList<>();

    /** A kind of slot activity: which intents it takes, and the slot class for an id. */
    public interface LauncherClient {
        boolean respond(Intent intent);

        String getPackage(Intent intent);

        String getClassName(int id);

        void launch(Context context, Intent intent);

        boolean needLauncherId();
    }

    private LauncherManager() {
    }

    public static void addClient(LauncherClient client) {
        if (client != null && !CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    /**
     * Hands the intent to the first client that takes it, in the slot of the app it names; false
     * when no client takes it.
     */
    public static boolean launch(Context context, Intent intent) {
        for (LauncherClient client : CLIENTS) {
            if (client.respond(intent)) {
                if (client.needLauncherId()) {
                    Launcher.LauncherInfo info = Launcher.select(context, client.getPackage(intent));
                    if (info == null) {
                        return false;
                    }
                    intent.setClassName(context, client.getClassName(info.id));
                }
                client.launch(context, intent);
                return true;
            }
        }
        return false;
    }

    /** Slot id's process: "<package>:Launcher<id>". */
    public static String getLauncherProcessName(Context context, int id) {
        return context.getPackageName() + ":Launcher" + id;
    }

    public static String getGameLauncherProcessName(Context context, int id) {
        return context.getPackageName() + ":GameLauncher" + id;
    }

    /** The slot this process runs, or -1 outside the slots. */
    public static int getCurrentLauncherId(Context context) {
        String process = Application.getProcessName();
        String prefix = context.getPackageName() + ":Launcher";
        if (process != null && process.startsWith(prefix)) {
            try {
                return Integer.parseInt(process.substring(prefix.length()));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}
