/*
 * greenDAO mapping between ArticleType objects and the ARTICLE_TYPE SQLite table, whose five
 * columns come in the order _id, ARTICLE_TYPE_ID, ARTICLE_TYPE_NAME, SORT_ID, TAG_COLOR.
 * createTable and dropTable manage the schema. The AbstractDao base calls bindValues to write an
 * entity into a statement, readKey and readEntity to build or refill an entity from a cursor row,
 * and updateKeyAfterInsert to store the new row id. Property ordinals, bind indexes (ordinal + 1)
 * and cursor offsets (offset + ordinal) must all match the column order in createTable.
 */
package com.vivo.vhome.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.mentalHealth.bean.ArticleType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE_TYPE".
*/
public class ArticleTypeDao extends AbstractDao<ArticleType, Long> {

    public static final String TABLENAME = "ARTICLE_TYPE";

    /**
     * Properties of entity ArticleType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property; its boxed Long type lets null mean the entity has
         * no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticleTypeId = new Property(1, long.class, "articleTypeId", false, "ARTICLE_TYPE_ID");
        public final static Property ArticleTypeName = new Property(2, String.class, "articleTypeName", false, "ARTICLE_TYPE_NAME");
        public final static Property SortId = new Property(3, int.class, "sortId", false, "SORT_ID");
        public final static Property TagColor = new Property(4, String.class, "tagColor", false, "TAG_COLOR");
    }


    public ArticleTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ARTICLE_TYPE"
        // (...). Calling it on an existing table then does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_TYPE_ID\" INTEGER NOT NULL ," + // 1: articleTypeId
                "\"ARTICLE_TYPE_NAME\" TEXT," + // 2: articleTypeName
                "\"SORT_ID\" INTEGER NOT NULL ," + // 3: sortId
                "\"TAG_COLOR\" TEXT);"); // 4: tagColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleType entity) {
        // Null fields skip their bind call below, so clearing first leaves those parameters as SQL
        // NULL instead of holding the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, SQLite assigns the key on insert, and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound. For example, articleTypeId 7, sortId 2 and a null
        // name bind 7 at index 2 and 2 at index 4, and leave index 3 NULL.
        stmt.bindLong(2, entity.getArticleTypeId());
 
        String articleTypeName = entity.getArticleTypeName();
        if (articleTypeName != null) {
            stmt.bindString(3, articleTypeName);
        }
        stmt.bindLong(4, entity.getSortId());
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(5, tagColor);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleType entity) {
        // Same binding as the DatabaseStatement overload, written for the platform
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getArticleTypeId());
 
        String articleTypeName = entity.getArticleTypeName();
        if (articleTypeName != null) {
            stmt.bindString(3, articleTypeName);
        }
        stmt.bindLong(4, entity.getSortId());
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(5, tagColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 3, _id is
        // read from column 3 and TAG_COLOR from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleType readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, while NOT NULL columns are read directly
        // because the schema keeps NULL out of them.
        ArticleType entity = new ArticleType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // articleTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleTypeName
            cursor.getInt(offset + 3), // sortId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tagColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleType entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleTypeId(cursor.getLong(offset + 1));
        entity.setArticleTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortId(cursor.getInt(offset + 3));
        entity.setTagColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArticleType entity, long rowId) {
        // Storing the insert's row id on the entity makes a later update or delete of the same
        // object target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArticleType entity) {
        // getKey returns null for a null entity, whereas hasKey reads entity.getId() and so needs
        // a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ArticleType entity) {
        return entity.getId() != null;
    }

}
