package com.vivo.vhome.sql.greendao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.mentalHealth.bean.MentalState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MENTAL_STATE".
*/
public class MentalStateDao extends AbstractDao<MentalState, Long> {

    public static final String TABLENAME = "MENTAL_STATE";

    /**
     * Properties of entity MentalState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MentalTypeId = new Property(1, int.class, "mentalTypeId", false, "MENTAL_TYPE_ID");
        public final static Property MentalTypeName = new Property(2, String.class, "mentalTypeName", false, "MENTAL_TYPE_NAME");
        public final static Property TestPaperId = new Property(3, long.class, "testPaperId", false, "TEST_PAPER_ID");
        public final static Property MinScore = new Property(4, int.class, "minScore", false, "MIN_SCORE");
        public final static Property MaxScore = new Property(5, int.class, "maxScore", false, "MAX_SCORE");
        public final static Property SortId = new Property(6, int.class, "sortId", false, "SORT_ID");
    }

    private Query<MentalState> examType_MentalStateQuery;

    public MentalStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENTAL_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENTAL_TYPE_ID\" INTEGER NOT NULL ," + // 1: mentalTypeId
                "\"MENTAL_TYPE_NAME\" TEXT," + // 2: mentalTypeName
                "\"TEST_PAPER_ID\" INTEGER NOT NULL ," + // 3: testPaperId
                "\"MIN_SCORE\" INTEGER NOT NULL ," + // 4: minScore
                "\"MAX_SCORE\" INTEGER NOT NULL ," + // 5: maxScore
                "\"SORT_ID\" INTEGER NOT NULL );"); // 6: sortId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENTAL_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MentalState entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMentalTypeId());
 
        String mentalTypeName = entity.getMentalTypeName();
        if (mentalTypeName != null) {
            stmt.bindString(3, mentalTypeName);
        }
        stmt.bindLong(4, entity.getTestPaperId());
        stmt.bindLong(5, entity.getMinScore());
        stmt.bindLong(6, entity.getMaxScore());
        stmt.bindLong(7, entity.getSortId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MentalState entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMentalTypeId());
 
        String mentalTypeName = entity.getMentalTypeName();
        if (mentalTypeName != null) {
            stmt.bindString(3, mentalTypeName);
        }
        stmt.bindLong(4, entity.getTestPaperId());
        stmt.bindLong(5, entity.getMinScore());
        stmt.bindLong(6, entity.getMaxScore());
        stmt.bindLong(7, entity.getSortId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MentalState readEntity(Cursor cursor, int offset) {
        MentalState entity = new MentalState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mentalTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mentalTypeName
            cursor.getLong(offset + 3), // testPaperId
            cursor.getInt(offset + 4), // minScore
            cursor.getInt(offset + 5), // maxScore
            cursor.getInt(offset + 6) // sortId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MentalState entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMentalTypeId(cursor.getInt(offset + 1));
        entity.setMentalTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTestPaperId(cursor.getLong(offset + 3));
        entity.setMinScore(cursor.getInt(offset + 4));
        entity.setMaxScore(cursor.getInt(offset + 5));
        entity.setSortId(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MentalState entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MentalState entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MentalState entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mentalState" to-many relationship of ExamType. */
    public List<MentalState> _queryExamType_MentalState(Long testPaperId) {
        synchronized (this) {
            if (examType_MentalStateQuery == null) {
                QueryBuilder<MentalState> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TestPaperId.eq(null));
                examType_MentalStateQuery = queryBuilder.build();
            }
        }
        Query<MentalState> query = examType_MentalStateQuery.forCurrentThread();
        query.setParameter(0, testPaperId);
        return query.list();
    }

}
