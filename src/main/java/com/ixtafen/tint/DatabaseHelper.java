/*
 * Opens the SQLite file behind the greenDAO classes and creates both tables when that file is
 * first made.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.WorkDao;

/**
 * Opens the app's database and creates its tables; WelcomeActivity fills and migrates them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The version comes from DaoMaster.SCHEMA_VERSION, so the helper and the DAO layer agree
        // on one number; opening an existing file with a different version routes to onUpgrade
        // instead of onCreate.
        super(context, "tint.db", null, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        CategoryDao.createTable(db);
        WorkDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
