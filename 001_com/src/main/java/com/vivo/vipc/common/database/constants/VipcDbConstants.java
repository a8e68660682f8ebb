package com.vivo.vipc.common.database.constants;

import android.content.Context;

/**
 * Name and files of the vipc database, and the check that a producer's provider is installed.
 */
public final class VipcDbConstants {

    private static final String DATABASE_NAME = "vipc.db";

    private VipcDbConstants() {
    }

    public static String getDatabaseName(Context context) {
        return DATABASE_NAME;
    }

    public static String getDatabasePath(Context context) {
        return context.getDatabasePath(getDatabaseName(context)).getPath();
    }

    public static String getDatabaseJournalPath(Context context) {
        return getDatabasePath(context) + "-journal";
    }

    public static boolean checkProviderExist(Context context, String authority) {
        return context != null && authority != null
                && context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
