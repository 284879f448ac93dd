/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) DataBaseConfig: the database file name,
 * version, debug logging and upgrade listener of a LiteOrm.
 */
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

/**
 * Keeps liteorm.db when the name is null or empty, and version 1 when the version given is 1 or
 * less.
 */
public class DataBaseConfig {

    public static final String DEFAULT_DB_NAME = "liteorm.db";
    public static final int DEFAULT_DB_VERSION = 1;

    public Context context;
    public boolean debugged;
    public String dbName = DEFAULT_DB_NAME;
    public int dbVersion = DEFAULT_DB_VERSION;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    public DataBaseConfig(Context context, String dbName) {
        this(context, dbName, false, DEFAULT_DB_VERSION, null);
    }

    public DataBaseConfig(Context context, String dbName, boolean debugged, int dbVersion,
                          SQLiteHelper.OnUpdateListener onUpdateListener) {
        this.context = context.getApplicationContext();
        if (dbName != null && !dbName.isEmpty()) {
            this.dbName = dbName;
        }
        if (dbVersion > 1) {
            this.dbVersion = dbVersion;
        }
        this.debugged = debugged;
        this.onUpdateListener = onUpdateListener;
    }
}
