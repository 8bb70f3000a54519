/*
 * Maps BaseQuestionBean objects to rows of the BASE_QUESTION_BEAN SQLite table for greenDAO.
 * Properties ties each field to a column, createTable and dropTable manage the table, bindValues
 * writes an object into an insert or update statement, and readKey and both readEntity methods
 * turn a cursor row back into an object. Columns are matched by position, so the property
 * ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets must all change
 * together whenever a field is added, removed or moved.
 */
package com.zenreria.app.keweimengtiku.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zenreria.app.keweimengtiku.bean.greendao.BaseQuestionBean;

// Written in the form of greenDAO 3's generated code; keep in step with BaseQuestionBean.
/** 
 * DAO for table "BASE_QUESTION_BEAN".
*/
public class BaseQuestionBeanDao extends AbstractDao<BaseQuestionBean, Long> {

    /**
     * The same name is also written directly into the SQL of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "BASE_QUESTION_BEAN";

    /**
     * Properties of entity BaseQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key: the true flag marks it as the key, and it maps to the
         * "_id" column. Its ordinal is also the cursor offset that readEntity adds to the row
         * start.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 13 follow the field order. Each ordinal is also the column's place in
         * CREATE TABLE and is one less than its bind index.
         */
        public final static Property ProviceId = new Property(1, int.class, "proviceId", false, "PROVICE_ID");
        public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Selection = new Property(5, String.class, "selection", false, "SELECTION");
        public final static Property Answer = new Property(6, String.class, "answer", false, "ANSWER");
        public final static Property SkillContent = new Property(7, String.class, "skillContent", false, "SKILL_CONTENT");
        public final static Property ExplainEasy = new Property(8, String.class, "explainEasy", false, "EXPLAIN_EASY");
        public final static Property ExplainDetail = new Property(9, String.class, "explainDetail", false, "EXPLAIN_DETAIL");
        public final static Property SkillId = new Property(10, String.class, "skillId", false, "SKILL_ID");
        public final static Property IsCommon = new Property(11, int.class, "isCommon", false, "IS_COMMON");
        public final static Property TitleType = new Property(12, int.class, "titleType", false, "TITLE_TYPE");
        public final static Property Sort = new Property(13, int.class, "sort", false, "SORT");
    }

    public BaseQuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BaseQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid and assigns one when an
        // insert leaves it NULL. The int fields are NOT NULL, while the string fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROVICE_ID\" INTEGER NOT NULL ," + // 1: proviceId
                "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TITLE\" TEXT," + // 4: title
                "\"SELECTION\" TEXT," + // 5: selection
                "\"ANSWER\" TEXT," + // 6: answer
                "\"SKILL_CONTENT\" TEXT," + // 7: skillContent
                "\"EXPLAIN_EASY\" TEXT," + // 8: explainEasy
                "\"EXPLAIN_DETAIL\" TEXT," + // 9: explainDetail
                "\"SKILL_ID\" TEXT," + // 10: skillId
                "\"IS_COMMON\" INTEGER NOT NULL ," + // 11: isCommon
                "\"TITLE_TYPE\" INTEGER NOT NULL ," + // 12: titleType
                "\"SORT\" INTEGER NOT NULL );"); // 13: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error; with it, the call does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseQuestionBean entity) {
        // The statement is reused across rows, so without clearing, a null field of this row would
        // keep the previous row's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Binding nothing for a null id leaves parameter 1 NULL, so an insert gets a new rowid.
        // Bind indexes start at 1, one above the column ordinal, so for example proviceId has
        // ordinal 1 and bind index 2.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are always bound, and one never set is stored as 0.
        stmt.bindLong(2, entity.getProviceId());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getType());
 
        String title = entity.getTitle();
        // A null string is skipped and so stored as SQL NULL, which readEntity turns back into
        // null.
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String selection = entity.getSelection();
        if (selection != null) {
            stmt.bindString(6, selection);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(7, answer);
        }
 
        String skillContent = entity.getSkillContent();
        if (skillContent != null) {
            stmt.bindString(8, skillContent);
        }
 
        String explainEasy = entity.getExplainEasy();
        if (explainEasy != null) {
            stmt.bindString(9, explainEasy);
        }
 
        String explainDetail = entity.getExplainDetail();
        if (explainDetail != null) {
            stmt.bindString(10, explainDetail);
        }
 
        String skillId = entity.getSkillId();
        if (skillId != null) {
            stmt.bindString(11, skillId);
        }
        stmt.bindLong(12, entity.getIsCommon());
        stmt.bindLong(13, entity.getTitleType());
        stmt.bindLong(14, entity.getSort());
    }

    /**
     * Binds the same columns to the same indexes as the method above, but for a plain Android
     * SQLiteStatement; both bodies must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseQuestionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProviceId());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String selection = entity.getSelection();
        if (selection != null) {
            stmt.bindString(6, selection);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(7, answer);
        }
 
        String skillContent = entity.getSkillContent();
        if (skillContent != null) {
            stmt.bindString(8, skillContent);
        }
 
        String explainEasy = entity.getExplainEasy();
        if (explainEasy != null) {
            stmt.bindString(9, explainEasy);
        }
 
        String explainDetail = entity.getExplainDetail();
        if (explainDetail != null) {
            stmt.bindString(10, explainDetail);
        }
 
        String skillId = entity.getSkillId();
        if (skillId != null) {
            stmt.bindString(11, skillId);
        }
        stmt.bindLong(12, entity.getIsCommon());
        stmt.bindLong(13, entity.getTitleType());
        stmt.bindLong(14, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the given offset, which is where this entity's columns start
        // within the row. A NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BaseQuestionBean readEntity(Cursor cursor, int offset) {
        // Each cursor offset is the row's start offset plus the property ordinal. The string
        // columns check isNull so SQL NULL becomes null, while the NOT NULL int columns are read
        // directly.
        BaseQuestionBean entity = new BaseQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // proviceId
            cursor.getInt(offset + 2), // level
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // selection
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // answer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // skillContent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // explainEasy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // explainDetail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // skillId
            cursor.getInt(offset + 11), // isCommon
            cursor.getInt(offset + 12), // titleType
            cursor.getInt(offset + 13) // sort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BaseQuestionBean entity, int offset) {
        // Refills an existing object instead of building a new one, using the same offsets. Every
        // field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProviceId(cursor.getInt(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelection(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnswer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSkillContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExplainEasy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExplainDetail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSkillId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsCommon(cursor.getInt(offset + 11));
        entity.setTitleType(cursor.getInt(offset + 12));
        entity.setSort(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BaseQuestionBean entity, long rowId) {
        // After an insert, the rowid SQLite assigned becomes the entity's id, so an object
        // inserted with a null id now carries its new key. Because _id is INTEGER PRIMARY KEY, the
        // rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BaseQuestionBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseQuestionBean entity) {
        // An entity has a key once its id is non-null, for example after updateKeyAfterInsert has
        // set it or after it was read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the entity is not read-only, so it may write values
        // such as the new key into the object.
        return true;
    }
    
}
