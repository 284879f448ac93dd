/*
 * Holds two lists of InlawsData, the user's own families and the other families. Both getters
 * create and store an empty list when the field is null, so callers never get null back from them.
 */
package com.master.familytree.trunk.relatives.tree.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族列表：我的家族和我创建的（姻亲）家族
 */
public class FamilyListJson {

    private List<InlawsData> my_family;
    private List<InlawsData> other_family;

    public FamilyListJson() {
    }

    /**
     * 后台没有返回时为空列表
     */
    public List<InlawsData> getMy_family() {
        if (my_family == null) {
            // The new list is stored back into the field, so items a caller adds to the returned
            // list stay in this object.
            my_family = new ArrayList<>();
        }
        return my_family;
    }

    public void setMy_family(List<InlawsData> my_family) {
        this.my_family = my_family;
    }

    /**
     * 后台没有返回时为空列表
     */
    public List<InlawsData> getOther_family() {
        if (other_family == null) {
            other_family = new ArrayList<>();
        }
        return other_family;
    }

    public void setOther_family(List<InlawsData> other_family) {
        this.other_family = other_family;
    }
}
