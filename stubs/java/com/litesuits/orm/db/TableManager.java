/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) TableManager: reads an entity class
 * (its @Table name, @PrimaryKey and the fields that are columns, less static, transient and
 * @Ignore ones) and makes its table in SQLite when first used, adding columns that a class
 * kept in the same table has and the table lacks.
 */
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableManager {

    /** An entity class as a table: its name, columns and primary key. */
    public static class EntityTable {
        public final String name;
        public final List<Field> columns = new ArrayList<>();
        public Field key;
        public AssignType assignType;

        EntityTable(String name) {
            this.name = name;
        }
    }

    private final Map<Class<?>, EntityTable> entities = new HashMap<>();
    private final Set<Class<?>> checked = new HashSet<>();

    /** Makes the table of the class if it is missing, and adds the columns it lacks. */
    public synchronized EntityTable checkOrCreateTable(SQLiteDatabase db, Class<?> claxx) {
        EntityTable table = getTable(claxx);
        if (checked.contains(claxx)) {
            return table;
        }
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.name + "\")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                sql.append(i == 0 ? "" : ", ").append(columnDefinition(table, field));
            }
            db.execSQL(sql.append(")").toString());
        } else {
            for (Field field : table.columns) {
                if (!existing.contains(field.getName())) {
                    db.execSQL("ALTER TABLE \"" + table.name + "\" ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
                }
            }
        }
        checked.add(claxx);
        return table;
    }

    /** Forgets which tables were checked (after a drop or a deleted database). */
    public synchronized void clearChecked() {
        checked.clear();
    }

    public synchronized EntityTable getTable(Class<?> claxx) {
        EntityTable table = entities.get(claxx);
        if (table != null) {
            return table;
        }
        Table annotation = claxx.getAnnotation(Table.class);
        table = new EntityTable(annotation != null ? annotation.value() : claxx.getSimpleName());
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && table.key == null) {
                    table.key = field;
                    table.assignType = key.value();
                    table.columns.add(0, field);
                } else {
                    table.columns.add(field);
                }
            }
        }
        if (table.key == null) {
            throw new IllegalStateException(claxx.getName() + " has no @PrimaryKey field");
        }
        entities.put(claxx, table);
        return table;
    }

    private static String columnDefinition(EntityTable table, Field field) {
        String definition = "\"" + field.getName() + "\" " + sqlType(field.getType());
        if (field == table.key) {
            definition += table.assignType == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
        }
        return definition;
    }

    /** the SQLite type of a field type, null for types that are not kept */
    static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == boolean.class || type == Boolean.class || type == byte.class || type == Byte.class
                || type == short.class || type == Short.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }
}
