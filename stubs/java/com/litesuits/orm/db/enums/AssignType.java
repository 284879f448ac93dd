/*
 * Stand-in for LiteOrm's (com.litesuits:orm, not served) AssignType: the primary key is set by the
 * entity itself, or is an auto-increment number given by SQLite on insert.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
