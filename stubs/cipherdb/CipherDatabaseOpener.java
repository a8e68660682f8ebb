package cipherdb;

import android.content.Context;

import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherDBHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for the data-report SDK's encrypted database opener (its run-time dex and key store,
 * not in the tree): opens each helper's file once through SQLCipher, with no key (the engine's key
 * is not here), running the helper's create, upgrade or downgrade to its version.
 */
public class CipherDatabaseOpener {
    private static final Map<String, SQLiteDatabase> sOpened = new HashMap<>();

    public static SQLiteDatabase openWritable(Context context, BaseSqlcipherDBHelper helper) {
        return open(context, helper);
    }

    public static SQLiteDatabase openReadable(Context context, BaseSqlcipherDBHelper helper) {
        return open(context, helper);
    }

    private static synchronized SQLiteDatabase open(Context context, BaseSqlcipherDBHelper helper) {
        SQLiteDatabase db = sOpened.get(helper.getName());
        if (db != null && db.isOpen()) {
            return db;
        }
        SQLiteDatabase.loadLibs(context);
        File file = context.getDatabasePath(helper.getName());
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, "", null);
        int version = db.getVersion();
        int target = helper.getVersion();
        if (version != target) {
            db.beginTransaction();
            try {
                if (version == 0) {
                    helper.onCreate(db);
                } else if (version < target) {
                    helper.onUpgrade(db, version, target);
                } else {
                    helper.onDowngrade(db, version, target);
                }
                db.setVersion(target);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        helper.onOpen(db);
        sOpened.put(helper.getName(), db);
        return db;
    }
}
