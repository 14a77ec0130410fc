/*
 * Maps Category objects to the CATEGORY table for greenDAO. Every field has three matching
 * positions: its Property ordinal, its 1-based bind index in bindValues and its 0-based cursor
 * offset in readEntity. For example, FolderName has ordinal 2, bind index 3 and offset + 2. Adding
 * or moving a column means changing createTable, Properties, bindValues and readEntity together.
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
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category, read by greenDAO's DaoConfig.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; "_id" is the column name that Android cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        /**
         * Quoted in the DDL because ORDER is an SQL keyword.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property CoverPath = new Property(4, String.class, "coverPath", false, "COVER_PATH");
        public final static Property HasCover = new Property(5, boolean.class, "hasCover", false, "HAS_COVER");
        public final static Property MyWork = new Property(6, boolean.class, "myWork", false, "MY_WORK");
        public final static Property Show = new Property(7, boolean.class, "show", false, "SHOW");
        public final static Property CreatedAt = new Property(8, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // Creates the table without IF NOT EXISTS, so it must run only on a database that lacks
        // it, as DatabaseHelper.onCreate does.
        db.execSQL("CREATE TABLE \"CATEGORY\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT,"
                + " \"FOLDER_NAME\" TEXT, \"ORDER\" INTEGER NOT NULL, \"COVER_PATH\" TEXT,"
                + " \"HAS_COVER\" INTEGER NOT NULL, \"MY_WORK\" INTEGER NOT NULL, \"SHOW\" INTEGER NOT NULL,"
                + " \"CREATED_AT\" INTEGER, \"UPDATED_AT\" INTEGER)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // Statements are reused, and Columns.bind skips null values; clearing first makes each
        // skipped index bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // A null id leaves _id NULL, so SQLite assigns the next rowid on insert.
        Columns.bind(stmt, 1, entity.getId());
        Columns.bind(stmt, 2, entity.getName());
        Columns.bind(stmt, 3, entity.getFolderName());
        stmt.bindLong(4, entity.getOrder());
        Columns.bind(stmt, 5, entity.getCoverPath());
        // The NOT NULL boolean columns always get 0 or 1.
        stmt.bindLong(6, entity.hasCover() ? 1 : 0);
        stmt.bindLong(7, entity.isMyWork() ? 1 : 0);
        stmt.bindLong(8, entity.isShow() ? 1 : 0);
        Columns.bind(stmt, 9, entity.getCreatedAt());
        Columns.bind(stmt, 10, entity.getUpdatedAt());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key as null when _id is NULL.
        return Columns.getLong(cursor, offset);
    }

    @Override
    protected Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setId(Columns.getLong(cursor, offset));
        entity.setName(Columns.getString(cursor, offset + 1));
        entity.setFolderName(Columns.getString(cursor, offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setCoverPath(Columns.getString(cursor, offset + 4));
        // Any non-zero stored value counts as true.
        entity.setHasCover(cursor.getShort(offset + 5) != 0);
        entity.setMyWork(cursor.getShort(offset + 6) != 0);
        entity.setShow(cursor.getShort(offset + 7) != 0);
        entity.setCreatedAt(Columns.getDate(cursor, offset + 8));
        entity.setUpdatedAt(Columns.getDate(cursor, offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Category entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, matching the three-argument readEntity that fills an existing object from
        // a cursor.
        return true;
    }
}
