/*
 * Contract for turning a cursor's current row into one object.
 */
package com.vivo.agentsdk.model;

import android.content.Context;
import android.database.Cursor;

public interface CursorDataExecutor<T> {
    T extractData(Context context, Cursor cursor);
}
