/*
 * Feeds entries to the platform settings search through the SearchIndexablesProvider contract.
 * Only raw-data queries return rows, one per entry in the list loaded by
 * EngineSettingsMainActivity.searchProvider. XML-resource and non-indexable-key queries return
 * null, so nothing is offered through those paths.
 */
package com.vivo.agentsdk.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.List;

public class AIAgentSearchIndexablesProvider extends SearchIndexablesProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; no setup is done here because each query
        // loads its own data.
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] strings) {
        return null;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        // Passes the application context and an enabled flag of true on every query, so the list
        // is rebuilt each time the platform asks.
        List<SearchIndexableEntry> itemList = EngineSettingsMainActivity.searchProvider.getSearchItems(getContext().getApplicationContext(), true);
        if (itemList == null) {
            // A null list yields a cursor with the raw columns and no rows, not a null cursor.
            return cursor;
        }
        for (SearchIndexableEntry entry : itemList) {
            // Values go in by position, so their order must follow INDEXABLES_RAW_COLUMNS. Sixteen
            // values are written, so a shorter array throws.
            Object[] ref = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
            int i = 0;
            // Every row gets this same fixed value in the first column, whatever the entry is.
            ref[i++] = -2175;//Id
            ref[i++] = entry.title;// Title
            ref[i++] = entry.summaryOn;// Summary On
            ref[i++] = entry.summaryOff;// Summary Off
            ref[i++] = entry.entries;// Entries
            ref[i++] = entry.keywords;
            ref[i++] = entry.screenTitle;
            ref[i++] = entry.className;
            ref[i++] = entry.iconResId;
            ref[i++] = entry.intentAction;
            ref[i++] = entry.intentTargetPackage;
            ref[i++] = entry.intentTargetClass;
            ref[i++] = entry.key;
            ref[i++] = entry.userId;
            ref[i++] = 0;
            ref[i++] = null;
            cursor.addRow(ref);
        }
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return null;
    }
}
