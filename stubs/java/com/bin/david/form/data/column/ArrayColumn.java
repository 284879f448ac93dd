/*
 * Stand-in for SmartTable's ArrayColumn (com.github.huangyanbin:SmartTable, not served): a
 * column over a list field of each row ("family_users.name": the name of every element of
 * family_users), one cell per element, the row's other columns spanning them.
 */
package com.bin.david.form.data.column;

import java.util.ArrayList;
import java.util.List;

public class ArrayColumn<T> extends Column<T> {

    public ArrayColumn(String columnName, String fieldName) {
        super(columnName, fieldName);
    }

    /** the list field's name: "family_users" of "family_users.name" */
    public String getArrayName() {
        String name = getFieldName();
        return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    }

    /** The values of the row's list elements, in order. */
    public List<Object> values(Object row) {
        List<Object> values = new ArrayList<>();
        Object list = fieldValue(row, getArrayName());
        if (!(list instanceof List)) {
            return values;
        }
        String name = getFieldName();
        String elementField = name.contains(".") ? name.substring(name.indexOf('.') + 1) : null;
        for (Object element : (List<?>) list) {
            values.add(elementField == null ? element : fieldValue(element, elementField));
        }
        return values;
    }
}
