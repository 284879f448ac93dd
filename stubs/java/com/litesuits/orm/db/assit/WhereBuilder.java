/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) WhereBuilder: the table of an entity class
 * and a WHERE clause with ? arguments, for update and delete.
 */
package com.litesuits.orm.db.assit;

public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    /** the arguments as SQLite binds them (text; SQLite converts by the column's type) */
    public String[] transToStringArray() {
        return QueryBuilder.toStrings(whereArgs);
    }
}
