/*
 * Database settings for the LiteOrm DataBaseConfig, built from a context and database name. The
 * second constructor also sets a schema version and a listener the library calls on upgrade.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.content.Context;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

public class FamilyDataConfig extends DataBaseConfig {

    public FamilyDataConfig(Context context, String dbName) {
        super(context, dbName);
    }

    public FamilyDataConfig(Context context, String dbName, int dbVersion, SQLiteHelper.OnUpdateListener onUpdateListener) {
        super(context, dbName, false, dbVersion, onUpdateListener);
    }
}
