/*
 * Stand-in for SmartTable's TableConfig (com.github.huangyanbin:SmartTable, not served): what the
 * table shows (its title, the column titles, row and column numbers) and its least width.
 */
package com.bin.david.form.core;

/**
 * Keeps the least table width and four show switches, all true at start. Each setter runs the
 * owner's onChange callback before returning this for chaining.
 */
public class TableConfig {

    private int minTableWidth;
    private boolean showTableTitle = true;
    private boolean showColumnTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private final Runnable onChange;

    TableConfig(Runnable onChange) {
        this.onChange = onChange;
    }

    public int getMinTableWidth() {
        return minTableWidth;
    }

    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        onChange.run();
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        onChange.run();
        return this;
    }

    public boolean isShowColumnTitle() {
        return showColumnTitle;
    }

    public TableConfig setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        onChange.run();
        return this;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        onChange.run();
        return this;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        onChange.run();
        return this;
    }
}
