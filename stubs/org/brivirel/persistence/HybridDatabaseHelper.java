package org.brivirel.persistence;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's HybridDatabaseHelper (the engine is not in the tree and no
 * registry serves it): the engine's own database of quick apps.
 */
public class HybridDatabaseHelper extends AbstractDatabase {
    public HybridDatabaseHelper(Context context) {
        super(context);
    }
}
