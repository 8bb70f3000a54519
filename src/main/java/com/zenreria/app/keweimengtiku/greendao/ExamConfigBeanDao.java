/*
 * Maps ExamConfigBean objects to rows of the EXAM_CONFIG_BEAN table for greenDAO. createTable and
 * dropTable are static and are called from DaoMaster's table helpers. The instance methods are the
 * callbacks the AbstractDao base uses: bindValues fills insert and update statements from an
 * entity, readKey and readEntity turn a cursor row back into an entity, and updateKeyAfterInsert
 * writes the new row id back. The positions in Properties, the column order in createTable, the
 * bind indexes and the cursor offsets must all stay aligned.
 */
package com.zenreria.app.keweimengtiku.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;

// Written in the form of greenDAO 3's generated code; keep in step with ExamConfigBean.
/** 
 * DAO for table "EXAM_CONFIG_BEAN".
*/
public class ExamConfigBeanDao extends AbstractDao<ExamConfigBean, Long> {

    public static final String TABLENAME = "EXAM_CONFIG_BEAN";

    /**
     * Properties of entity ExamConfigBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its offset in the cursor, and
         * its bind index is one higher; for example Sort has ordinal 5, bind index 6 and is read
         * at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProviceId = new Property(1, int.class, "proviceId", false, "PROVICE_ID");
        public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");
        public final static Property Version = new Property(3, int.class, "version", false, "VERSION");
        public final static Property Sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
        public final static Property Sort = new Property(5, int.class, "sort", false, "SORT");
        public final static Property SkillIndex = new Property(6, String.class, "skillIndex", false, "SKILL_INDEX");
    }

    public ExamConfigBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ExamConfigBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement does nothing for a table that already exists, so a file that
        // already has data keeps its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_CONFIG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROVICE_ID\" INTEGER NOT NULL ," + // 1: proviceId
                "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
                "\"VERSION\" INTEGER NOT NULL ," + // 3: version
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 4: sequence
                "\"SORT\" INTEGER NOT NULL ," + // 5: sort
                "\"SKILL_INDEX\" TEXT);"); // 6: skillIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_CONFIG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamConfigBean entity) {
        // The statement is reused, so this clear matters: a null id or skillIndex is simply not
        // bound, and without the clear the previous entity's value would be written in place of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, _id is left unbound on insert and SQLite assigns the next rowid, because
            // _id is declared INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProviceId());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getVersion());
        stmt.bindLong(5, entity.getSequence());
        stmt.bindLong(6, entity.getSort());
 
        String skillIndex = entity.getSkillIndex();
        if (skillIndex != null) {
            stmt.bindString(7, skillIndex);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement version, for the platform SQLiteStatement
     * path; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamConfigBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProviceId());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getVersion());
        stmt.bindLong(5, entity.getSequence());
        stmt.bindLong(6, entity.getSort());
 
        String skillIndex = entity.getSkillIndex();
        if (skillIndex != null) {
            stmt.bindString(7, skillIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query that puts
        // other columns first still reads the right ones.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExamConfigBean readEntity(Cursor cursor, int offset) {
        ExamConfigBean entity = new ExamConfigBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // proviceId
            cursor.getInt(offset + 2), // level
            cursor.getInt(offset + 3), // version
            cursor.getInt(offset + 4), // sequence
            cursor.getInt(offset + 5), // sort
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // skillIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExamConfigBean entity, int offset) {
        // Fills an existing object in place instead of building a new one, so an entity that has
        // already been handed out can be refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProviceId(cursor.getInt(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setVersion(cursor.getInt(offset + 3));
        entity.setSequence(cursor.getInt(offset + 4));
        entity.setSort(cursor.getInt(offset + 5));
        entity.setSkillIndex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExamConfigBean entity, long rowId) {
        // SQLite's row id becomes the entity's id, so a later update or delete of the same object
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExamConfigBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamConfigBean entity) {
        // Reports true once the caller or an insert has set an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and in-place reads on these entities.
        return true;
    }
    
}
