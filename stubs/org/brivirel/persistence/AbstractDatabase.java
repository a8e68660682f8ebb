package org.brivirel.persistence;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's AbstractDatabase (the engine is not in the tree and no
 * registry serves it): a database that the engine's provider serves.
 */
public abstract class AbstractDatabase {
    protected final Context mContext;

    protected AbstractDatabase(Context context) {
        mContext = context;
    }
}
