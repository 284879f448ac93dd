/*
 * Stand-in for SmartTable's TableData (com.github.huangyanbin:SmartTable, not served): the
 * table's name, its rows and its columns.
 */
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableData<T> {

    private final String tableName;
    private final List<T> t = new ArrayList<>();
    private final List<Column> columns;

    public TableData(String tableName, List<T> t, Column... columns) {
        this.tableName = tableName;
        if (t != null) {
            this.t.addAll(t);
        }
        this.columns = Arrays.asList(columns);
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
