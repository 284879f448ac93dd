/*
 * Stand-in for SmartTable's IFormat (com.github.huangyanbin:SmartTable, not served): turns a
 * cell's value into the text shown.
 */
package com.bin.david.form.data.format;

public interface IFormat<T> {

    String format(T t);
}
