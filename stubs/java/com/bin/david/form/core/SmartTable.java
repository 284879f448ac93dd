/*
 * Stand-in for SmartTable (com.bin.david.form.core.SmartTable of com.github.huangyanbin:SmartTable,
 * not served): a table laid out of text cells. On top the table's name and the column titles
 * (as the config says), then one row per data object: its plain columns' cells span the
 * sub-rows of its list columns (ArrayColumn), one sub-row per list element. addData appends
 * rows (at the foot) or puts them first.
 */
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bin.david.form.data.column.ArrayColumn;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the table out of child views, not by drawing on a canvas as SmartTable's own View does.
 * render() clears every child and rebuilds the whole table: a title line, a row of column titles,
 * then one horizontal row per data object, where the plain-column cells stretch to the row height
 * beside a vertical stack of ArrayColumn sub-rows. setTableData, addData and the callback handed
 * to TableConfig each trigger a full rebuild, so every change recreates one TextView per cell.
 */
public class SmartTable<T> extends LinearLayout {

    private final TableConfig config = new TableConfig(this::render);
    private TableData<T> tableData;
    private final int padding;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        padding = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        render();
    }

    /** Adds rows: at the foot, or before the others. */
    public void addData(List<T> t, boolean isFoot) {
        if (tableData == null || t == null) {
            return;
        }
        if (isFoot) {
            tableData.getT().addAll(t);
        } else {
            tableData.getT().addAll(0, t);
        }
        render();
    }

    private void render() {
        removeAllViews();
        setMinimumWidth(config.getMinTableWidth());
        if (tableData == null) {
            return;
        }
        if (config.isShowTableTitle()) {
            TextView title = cell(tableData.getTableName(), 0, 0, Paint.Align.CENTER);
            title.setTypeface(null, android.graphics.Typeface.BOLD);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        List<Column> plain = new ArrayList<>();
        List<ArrayColumn> arrays = new ArrayList<>();
        for (Column column : tableData.getColumns()) {
            if (column instanceof ArrayColumn) {
                arrays.add((ArrayColumn) column);
            } else {
                plain.add(column);
            }
        }
        if (config.isShowColumnTitle()) {
            LinearLayout titles = new LinearLayout(getContext());
            for (Column column : tableData.getColumns()) {
                titles.addView(cell(column.getColumnName(), 0, 0, column.getTitleAlign()), cellParams(column));
            }
            addView(titles);
        }
        int number = 1;
        for (T row : tableData.getT()) {
            LinearLayout line = new LinearLayout(getContext());
            if (config.isShowYSequence()) {
                line.addView(cell(String.valueOf(number), 0, 0, Paint.Align.CENTER));
            }
            for (Column column : plain) {
                TextView cell = cell(column.format(column.value(row)), column.getWidth(), column.getMinHeight(), Paint.Align.CENTER);
                line.addView(cell, matchHeight(cellParams(column)));
            }
            if (!arrays.isEmpty()) {
                LinearLayout stack = new LinearLayout(getContext());
                stack.setOrientation(VERTICAL);
                int count = 0;
                List<List<Object>> values = new ArrayList<>();
                for (ArrayColumn column : arrays) {
                    List<Object> list = column.values(row);
                    values.add(list);
                    count = Math.max(count, list.size());
                }
                for (int i = 0; i < count; i++) {
                    LinearLayout sub = new LinearLayout(getContext());
                    for (int c = 0; c < arrays.size(); c++) {
                        ArrayColumn column = arrays.get(c);
                        Object value = i < values.get(c).size() ? values.get(c).get(i) : null;
                        sub.addView(cell(column.format(value), column.getWidth(), column.getMinHeight(), Paint.Align.LEFT),
                                matchHeight(cellParams(column)));
                    }
                    stack.addView(sub);
                }
                line.addView(stack, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
            number++;
        }
    }

    private static LayoutParams cellParams(Column column) {
        return column.getWidth() > 0 ? new LayoutParams(column.getWidth(), LayoutParams.WRAP_CONTENT)
                : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private static LayoutParams matchHeight(LayoutParams params) {
        params.height = LayoutParams.MATCH_PARENT;
        return params;
    }

    private TextView cell(String text, int width, int minHeight, Paint.Align align) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(Color.DKGRAY);
        cell.setPadding(padding, padding, padding, padding);
        cell.setMinHeight(minHeight);
        cell.setGravity(Gravity.CENTER_VERTICAL | (align == Paint.Align.LEFT ? Gravity.START
                : align == Paint.Align.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL));
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, Color.LTGRAY);
        cell.setBackground(border);
        if (width > 0) {
            cell.setWidth(width);
        }
        return cell;
    }
}
