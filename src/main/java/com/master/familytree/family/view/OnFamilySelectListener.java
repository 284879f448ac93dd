/*
 * Single callback the family tree view calls with the tapped member.
 */
package com.master.familytree.family.view;

import com.master.familytree.family.model.FamilyBeanList;

/**
 * 功能描述：家谱树上点击成员的回调
 */
public interface OnFamilySelectListener {

    void onFamilySelect(FamilyBeanList bean);
}
