package org.brivirel.persistence;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's HybridDatabaseHelper (the engine is not in the tree and no
 * registry serves it): the engine's own database of quick apps.
 */
public class HybridDatabaseHelper extends AbstractDatabase {
    private final List<Table> mTables = new ArrayList<>();

    public HybridDatabaseHelper(Context context) {
        super(context);
    }

    /** Adds the app's own tables to the engine's; null adds none. */
    public void addTables(List<Table> tables) {
        if (tables != null) {
            mTables.addAll(tables);
        }
    }
}
