/*
 * Closes a cursor and prints any exception instead of throwing it, including the one a null cursor
 * causes.
 */
package com.seldeno.sdk.db;

import android.database.Cursor;

public class IOUtils {
    public static void closeQuietly(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
