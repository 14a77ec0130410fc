package com.ixtafen.tint.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Plays greenDAO's DaoMaster: it knows the DAO classes of the schema and opens sessions on a
 * database whose tables DatabaseHelper created.
 */
public class DaoSession extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoSession(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(WorkDao.class);
    }

    @Override
    public DaoBundle newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoBundle newSession(IdentityScopeType type) {
        return new DaoBundle(db, type, daoConfigMap);
    }
}
