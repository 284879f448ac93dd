/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) ConflictAlgorithm: what SQLite does when
 * an update breaks a constraint (SQLiteDatabase.CONFLICT_*).
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }

    /** the SQLiteDatabase.CONFLICT_* value */
    public int getAlgorithm() {
        // LiteOrm's getAlgorithm returns SQL text such as " OR REPLACE ", not this int.
        return sqlite;
    }
}
