/*
 * Shared by both DAOs to carry nullable values. Each bind skips a null, relying on the caller's
 * clearBindings to leave that index NULL. Each getter turns an SQL NULL back into null rather than
 * 0 or an empty string.
 */
package com.ixtafen.tint.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Binds and reads the nullable columns of the DAOs: dates are stored as milliseconds.
 */
class Columns {

    static void bind(SQLiteStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bind(SQLiteStatement stmt, int index, Date value) {
        if (value != null) {
            // A Date is stored as its getTime(), so the column is ordered by time.
            stmt.bindLong(index, value.getTime());
        }
    }

    static Long getLong(Cursor cursor, int index) {
        // Checked first because getLong returns 0 for NULL, which would be indistinguishable from
        // a real 0.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Date getDate(Cursor cursor, int index) {
        // Restores the Date from the same millisecond count that bind wrote.
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }
}
