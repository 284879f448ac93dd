/*
 * Stand-in for SmartTable's Column (com.github.huangyanbin:SmartTable, not served): a column
 * named for its title, whose cells show a field of each row object ("generation"), optionally
 * formatted, with a width and a least height.
 */
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.IFormat;

import java.lang.reflect.Field;

public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private IFormat<T> format;
    private int width;
    private int minHeight;
    private Paint.Align titleAlign = Paint.Align.CENTER;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setTitleAlign(Paint.Align titleAlign) {
        this.titleAlign = titleAlign;
    }

    public Paint.Align getTitleAlign() {
        return titleAlign;
    }

    /** The text of one value: formatted when a format is set, else as it is ("" for none). */
    @SuppressWarnings("unchecked")
    public String format(Object value) {
        if (value == null) {
            return "";
        }
        return format != null ? format.format((T) value) : String.valueOf(value);
    }

    /** The value of a field of an object by its name, looked up in the class and its parents. */
    static Object fieldValue(Object object, String name) {
        if (object == null) {
            return null;
        }
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the parent class
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** The value this column shows for a row object. */
    public Object value(Object row) {
        return fieldValue(row, fieldName);
    }
}
