/*
 * Maps Work objects to the WORK table for greenDAO, with eleven columns. As in CategoryDao,
 * Property ordinal n, bind index n + 1 and cursor offset + n all refer to the same column. For
 * example, ShowInMyWork is ordinal 8, bind index 9 and offset + 8. The My Work query
 * ShowInMyWork.eq(true) depends on the 0/1 values written here, so those columns, Properties,
 * bindValues and readEntity must change together.
 */
package com.ixtafen.tint.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "WORK".
 */
public class WorkDao extends AbstractDao<Work, Long> {

    public static final String TABLENAME = "WORK";

    /**
     * Properties of entity Work, read by greenDAO's DaoConfig.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Property named Category is a Work column holding a folder name; it is not the
         * Category entity class.
         */
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property PatternPath = new Property(2, String.class, "patternPath", false, "PATTERN_PATH");
        public final static Property PatternFileName = new Property(3, String.class, "patternFileName", false, "PATTERN_FILE_NAME");
        public final static Property ImagePath = new Property(4, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property LowResPath = new Property(5, String.class, "lowResPath", false, "LOW_RES_PATH");
        /**
         * LOCKED, BUILT_IN and SHOW_IN_MY_WORK are NOT NULL, so every row has a definite flag.
         */
        public final static Property Locked = new Property(6, boolean.class, "locked", false, "LOCKED");
        public final static Property BuiltIn = new Property(7, boolean.class, "builtIn", false, "BUILT_IN");
        public final static Property ShowInMyWork = new Property(8, boolean.class, "showInMyWork", false, "SHOW_IN_MY_WORK");
        public final static Property CreatedAt = new Property(9, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // Creates the table without IF NOT EXISTS; it runs from DatabaseHelper.onCreate, which
        // only runs when the database file is new.
        db.execSQL("CREATE TABLE \"WORK\" (\"_id\" INTEGER PRIMARY KEY, \"CATEGORY\" TEXT,"
                + " \"PATTERN_PATH\" TEXT, \"PATTERN_FILE_NAME\" TEXT, \"IMAGE_PATH\" TEXT, \"LOW_RES_PATH\" TEXT,"
                + " \"LOCKED\" INTEGER NOT NULL, \"BUILT_IN\" INTEGER NOT NULL, \"SHOW_IN_MY_WORK\" INTEGER NOT NULL,"
                + " \"CREATED_AT\" INTEGER, \"UPDATED_AT\" INTEGER)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Work entity) {
        // Clears the bindings left by the previous entity, so nullable fields that Columns.bind
        // skips end up NULL.
        stmt.clearBindings();
        Columns.bind(stmt, 1, entity.getId());
        Columns.bind(stmt, 2, entity.getCategory());
        Columns.bind(stmt, 3, entity.getPatternPath());
        Columns.bind(stmt, 4, entity.getPatternFileName());
        // A null imagePath stays NULL in the table, and readEntity returns it as null.
        Columns.bind(stmt, 5, entity.getImagePath());
        Columns.bind(stmt, 6, entity.getLowResPath());
        stmt.bindLong(7, entity.isLocked() ? 1 : 0);
        stmt.bindLong(8, entity.isBuiltIn() ? 1 : 0);
        // Writes 1 for true, which is the value the My Work query compares against.
        stmt.bindLong(9, entity.isShowInMyWork() ? 1 : 0);
        Columns.bind(stmt, 10, entity.getCreatedAt());
        Columns.bind(stmt, 11, entity.getUpdatedAt());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads a NULL _id as a null key.
        return Columns.getLong(cursor, offset);
    }

    @Override
    protected Work readEntity(Cursor cursor, int offset) {
        Work entity = new Work();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Work entity, int offset) {
        // Offsets follow the createTable column order, starting at the caller's offset; with
        // offset 0, IMAGE_PATH is read from index 4.
        entity.setId(Columns.getLong(cursor, offset));
        entity.setCategory(Columns.getString(cursor, offset + 1));
        entity.setPatternPath(Columns.getString(cursor, offset + 2));
        entity.setPatternFileName(Columns.getString(cursor, offset + 3));
        entity.setImagePath(Columns.getString(cursor, offset + 4));
        entity.setLowResPath(Columns.getString(cursor, offset + 5));
        // Any non-zero stored value counts as true.
        entity.setLocked(cursor.getShort(offset + 6) != 0);
        entity.setBuiltIn(cursor.getShort(offset + 7) != 0);
        entity.setShowInMyWork(cursor.getShort(offset + 8) != 0);
        entity.setCreatedAt(Columns.getDate(cursor, offset + 9));
        entity.setUpdatedAt(Columns.getDate(cursor, offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Work entity, long rowId) {
        // Puts the rowid SQLite assigned on insert back into the entity, so it can be updated or
        // deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Work entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, matching the three-argument readEntity that refreshes an existing object
        // in place.
        return true;
    }
}
