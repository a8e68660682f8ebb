/*
 * greenDAO mapping between ExamLocalRecord objects and the exam_record SQLite table. Its six
 * columns come in the order _id, OPEN_ID, EXAM_ID, QUESTION_ID, ANSWER_ID, IS_LAST, and only _id
 * and OPEN_ID may hold NULL. The AbstractDao base drives the instance methods: bindValues fills
 * insert and update statements, readKey and readEntity map a cursor row back from a column offset,
 * and updateKeyAfterInsert writes the generated id onto the entity. Bind indexes (ordinal + 1) and
 * cursor offsets (offset + ordinal) depend on the column order in createTable, so reordering
 * columns means changing every method together.
 */
package com.vivo.vhome.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "exam_record".
 */
public class ExamLocalRecordDao extends AbstractDao<ExamLocalRecord, Long> {

    public static final String TABLENAME = "exam_record";

    /**
     * Properties of entity ExamLocalRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, and a null value means the record has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OpenId = new Property(1, String.class, "openId", false, "OPEN_ID");
        public final static Property ExamId = new Property(2, long.class, "examId", false, "EXAM_ID");
        public final static Property QuestionId = new Property(3, long.class, "questionId", false, "QUESTION_ID");
        public final static Property AnswerId = new Property(4, long.class, "answerId", false, "ANSWER_ID");
        public final static Property IsLast = new Property(5, int.class, "isLast", false, "IS_LAST");
    }


    public ExamLocalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "exam_record"
        // (...), so it does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"exam_record\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPEN_ID\" TEXT," + // 1: openId
                "\"EXAM_ID\" INTEGER NOT NULL ," + // 2: examId
                "\"QUESTION_ID\" INTEGER NOT NULL ," + // 3: questionId
                "\"ANSWER_ID\" INTEGER NOT NULL ," + // 4: answerId
                "\"IS_LAST\" INTEGER NOT NULL );"); // 5: isLast
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exam_record\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamLocalRecord entity) {
        // Clearing first matters because null fields skip their bind; otherwise the previous
        // entity's values could stay bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null openId leaves index 2 unbound, so it is stored as NULL, which OPEN_ID permits.
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
        // The four numeric fields are bound on every call. For example, examId 5, questionId 12,
        // answerId 3 and isLast 1 go to indexes 3, 4, 5 and 6.
        stmt.bindLong(3, entity.getExamId());
        stmt.bindLong(4, entity.getQuestionId());
        stmt.bindLong(5, entity.getAnswerId());
        stmt.bindLong(6, entity.getIsLast());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamLocalRecord entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(2, openId);
        }
        stmt.bindLong(3, entity.getExamId());
        stmt.bindLong(4, entity.getQuestionId());
        stmt.bindLong(5, entity.getAnswerId());
        stmt.bindLong(6, entity.getIsLast());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first of this entity's columns. With offset 2, that is cursor column
        // 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ExamLocalRecord readEntity(Cursor cursor, int offset) {
        // Only id and openId get isNull checks, since the NOT NULL schema covers the four numeric
        // columns.
        ExamLocalRecord entity = new ExamLocalRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // openId
                cursor.getLong(offset + 2), // examId
                cursor.getLong(offset + 3), // questionId
                cursor.getLong(offset + 4), // answerId
                cursor.getInt(offset + 5) // isLast
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ExamLocalRecord entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExamId(cursor.getLong(offset + 2));
        entity.setQuestionId(cursor.getLong(offset + 3));
        entity.setAnswerId(cursor.getLong(offset + 4));
        entity.setIsLast(cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ExamLocalRecord entity, long rowId) {
        // The generated row id goes onto the entity so later updates and deletes of this object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ExamLocalRecord entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument and
        // needs it non-null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ExamLocalRecord entity) {
        return entity.getId() != null;
    }

}
