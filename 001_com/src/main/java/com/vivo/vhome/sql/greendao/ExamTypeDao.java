/*
 * greenDAO mapping between ExamType objects and the EXAM_TYPE SQLite table, whose four columns
 * come in the order _id, TEST_PAPER_ID, TEST_PAPER_TYPE, TEST_PAPER_NAME. The AbstractDao base
 * calls bindValues to write an entity into a statement, readKey and readEntity to map a cursor row
 * from a column offset, and updateKeyAfterInsert to store the new id. Unlike a plain mapping, this
 * DAO also keeps its DaoSession and hands it to each entity the base class attaches, through
 * attachEntity. Column order in createTable fixes every bind index and cursor offset below.
 */
package com.vivo.vhome.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.mentalHealth.bean.ExamType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAM_TYPE".
*/
public class ExamTypeDao extends AbstractDao<ExamType, Long> {

    public static final String TABLENAME = "EXAM_TYPE";

    /**
     * Properties of entity ExamType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TestPaperId = new Property(1, long.class, "testPaperId", false, "TEST_PAPER_ID");
        public final static Property TestPaperType = new Property(2, int.class, "testPaperType", false, "TEST_PAPER_TYPE");
        public final static Property TestPaperName = new Property(3, String.class, "testPaperName", false, "TEST_PAPER_NAME");
    }

    /**
     * The same session passed to super, kept here so attachEntity can set it on entities.
     */
    private DaoSession daoSession;


    public ExamTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "EXAM_TYPE"
        // (...), which does nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEST_PAPER_ID\" INTEGER NOT NULL ," + // 1: testPaperId
                "\"TEST_PAPER_TYPE\" INTEGER NOT NULL ," + // 2: testPaperType
                "\"TEST_PAPER_NAME\" TEXT);"); // 3: testPaperName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamType entity) {
        // Clearing first keeps a null testPaperName as SQL NULL instead of a value left from an
        // earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // testPaperId and testPaperType are always bound. For example, 9 and 2 go to indexes 2 and
        // 3, and a null name leaves index 4 NULL.
        stmt.bindLong(2, entity.getTestPaperId());
        stmt.bindLong(3, entity.getTestPaperType());
 
        String testPaperName = entity.getTestPaperName();
        if (testPaperName != null) {
            stmt.bindString(4, testPaperName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamType entity) {
        // Same binding for the platform SQLiteStatement; it must stay in step with the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTestPaperId());
        stmt.bindLong(3, entity.getTestPaperType());
 
        String testPaperName = entity.getTestPaperName();
        if (testPaperName != null) {
            stmt.bindString(4, testPaperName);
        }
    }

    @Override
    protected final void attachEntity(ExamType entity) {
        // The base class's attach step runs first, then the session is set on the same instance.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. With offset 4, that is cursor
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExamType readEntity(Cursor cursor, int offset) {
        // Only id and testPaperName are checked with isNull, since the two numeric columns are NOT
        // NULL in the schema.
        ExamType entity = new ExamType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // testPaperId
            cursor.getInt(offset + 2), // testPaperType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // testPaperName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamType entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestPaperId(cursor.getLong(offset + 1));
        entity.setTestPaperType(cursor.getInt(offset + 2));
        entity.setTestPaperName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExamType entity, long rowId) {
        // Copies the insert's row id onto the entity so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExamType entity) {
        // Returns null for a null entity, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ExamType entity) {
        return entity.getId() != null;
    }

}
