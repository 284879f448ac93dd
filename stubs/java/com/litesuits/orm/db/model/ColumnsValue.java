/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) ColumnsValue: the columns an update sets,
 * with their new values.
 */
package com.litesuits.orm.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnsValue {

    private final Map<String, Object> values;

    public ColumnsValue(Map<String, Object> map) {
        this.values = new LinkedHashMap<>(map);
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
