/*
 * Stand-in for LiteOrm (com.litesuits:orm, not served): an object-relational mapping over Android's
 * SQLite. Entity classes are kept in the table their @Table names, one column per field (see
 * TableManager); save inserts or replaces by primary key, query builds objects from the rows a
 * QueryBuilder selects, update and delete work on the rows a WhereBuilder selects.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final TableManager tableManager = new TableManager();
    private SQLiteHelper helper;

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        this.helper = newHelper();
    }

    /** A LiteOrm that keeps each entity in its own table (no cascading of relations). */
    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    private SQLiteHelper newHelper() {
        return new SQLiteHelper(config.context, config.dbName, null, config.dbVersion, config.onUpdateListener);
    }

    public void setDebugged(boolean debugged) {
        config.debugged = debugged;
    }

    public TableManager getTableManager() {
        return tableManager;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = newHelper();
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase openOrCreateDatabase() {
        return getWritableDatabase();
    }

    private SQLiteDatabase table(Class<?> claxx) {
        SQLiteDatabase db = getWritableDatabase();
        tableManager.checkOrCreateTable(db, claxx);
        return db;
    }

    /** Inserts the entity, or replaces the row of its primary key; returns the row id. */
    public long save(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        TableManager.EntityTable table = tableManager.getTable(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            // In this stub, each column takes the name of its field (see TableManager). The
            // library instead uses the name given in a field's @Column annotation when there is
            // one, so a table it made can have column names these lookups do not find.
            for (Field field : table.columns) {
                Object value = field.get(entity);
                boolean unsetAutoKey = field == table.key && table.assignType == AssignType.AUTO_INCREMENT
                        && (value == null || (value instanceof Number && ((Number) value).longValue() <= 0));
                if (!unsetAutoKey) {
                    put(values, field.getName(), value);
                }
            }
            log("save " + table.name + " " + values);
            long rowId = db.insertWithOnConflict("\"" + table.name + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId >= 0 && table.assignType == AssignType.AUTO_INCREMENT && !values.containsKey(table.key.getName())) {
                setNumber(table.key, entity, rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves every entity of the collection in one transaction; returns how many were saved. */
    public <T> int save(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (save(entity) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** The entities of the rows the builder selects, in its order. */
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> claxx = builder.getQueryClass();
        SQLiteDatabase db = table(claxx);
        TableManager.EntityTable table = tableManager.getTable(claxx);
        log("query " + table.name + " where " + builder.getWhere());
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + table.name + "\"", null, builder.getWhere(), builder.getWhereArgs(),
                null, null, builder.getOrderBy())) {
            while (cursor.moveToNext()) {
                list.add(fromRow(claxx, table, cursor));
            }
        }
        return list;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public long queryCount(Class<?> claxx) {
        SQLiteDatabase db = table(claxx);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM \"" + tableManager.getTable(claxx).name + "\"", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Sets the columns of the rows the builder selects; returns how many rows changed. */
    public int update(WhereBuilder builder, ColumnsValue columnsValue, ConflictAlgorithm conflictAlgorithm) {
        SQLiteDatabase db = table(builder.getTableClass());
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> entry : columnsValue.getValues().entrySet()) {
            put(values, entry.getKey(), entry.getValue());
        }
        String name = tableManager.getTable(builder.getTableClass()).name;
        log("update " + name + " " + values + " where " + builder.getWhere());
        int algorithm = conflictAlgorithm == null ? SQLiteDatabase.CONFLICT_NONE : conflictAlgorithm.getAlgorithm();
        return db.updateWithOnConflict("\"" + name + "\"", values, builder.getWhere(), builder.transToStringArray(), algorithm);
    }

    /** Deletes the row of the entity's primary key. */
    public int delete(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        TableManager.EntityTable table = tableManager.getTable(entity.getClass());
        try {
            Object key = table.key.get(entity);
            log("delete " + table.name + " " + key);
            return db.delete("\"" + table.name + "\"", "\"" + table.key.getName() + "\" = ?", new String[]{String.valueOf(key)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes every row of the class's table. */
    public int delete(Class<?> claxx) {
        SQLiteDatabase db = table(claxx);
        String name = tableManager.getTable(claxx).name;
        log("delete all " + name);
        return db.delete("\"" + name + "\"", "1", null);
    }

    public int delete(WhereBuilder builder) {
        SQLiteDatabase db = table(builder.getTableClass());
        String name = tableManager.getTable(builder.getTableClass()).name;
        log("delete " + name + " where " + builder.getWhere());
        return db.delete("\"" + name + "\"", builder.getWhere(), builder.transToStringArray());
    }

    public boolean dropTable(Class<?> claxx) {
        String name = tableManager.getTable(claxx).name;
        log("drop " + name);
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        tableManager.clearChecked();
        return true;
    }

    /** Closes and deletes the database file; the next use makes it anew. */
    public synchronized boolean deleteDatabase() {
        close();
        tableManager.clearChecked();
        log("delete database " + config.dbName);
        return config.context.deleteDatabase(config.dbName);
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private <T> T fromRow(Class<T> claxx, TableManager.EntityTable table, Cursor cursor) {
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : table.columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(entity, s.charAt(0));
                    }
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getLong(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    setNumber(field, entity, cursor.getLong(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + claxx.getName() + " from a row", e);
        }
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) value);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) value);
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(entity, value);
        } else if (type == String.class) {
            field.set(entity, String.valueOf(value));
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private void log(String message) {
        if (config.debugged) {
            Log.d(TAG, message);
        }
    }
}
