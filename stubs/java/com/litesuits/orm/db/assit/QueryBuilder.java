/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) QueryBuilder: a SELECT of an entity class
 * with a WHERE clause (? arguments) and an ascending order.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the class, one WHERE clause with its arguments and the ascending columns;
 * getWhereArgs gives true as "1", false as "0", others through String.valueOf.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs;
    private final List<String> orderBy = new ArrayList<>();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy.add(column + " ASC");
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return toStrings(whereArgs);
    }

    /** the ORDER BY clause, null when none */
    public String getOrderBy() {
        if (orderBy.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String order : orderBy) {
            sb.append(sb.length() == 0 ? "" : ", ").append(order);
        }
        return sb.toString();
    }

    static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            strings[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        return strings;
    }
}
