/*
 * Tombstone background whose id and name can only be filled by reflective parsing, since they have
 * no setters. selector is its one field that callers can change.
 */
package com.master.familytree.worship.data;

/**
 * 功能描述：墓碑背景，图片在 tombstone/background/{id}/download
 */
public class TombstoneBackGroundBean {

    private int id;
    private String name;
    private boolean selector;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
