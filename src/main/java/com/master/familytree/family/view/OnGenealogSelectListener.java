/*
 * Callback pair the genealogy tree view calls: one for a tap, one for a long press on a member.
 */
package com.master.familytree.family.view;

import com.master.familytree.family.model.GenealogyMember;

/**
 * 功能描述：族谱树上点击、长按成员的回调
 */
public interface OnGenealogSelectListener {

    void onFamilySelect(GenealogyMember genealogyMember);

    void onFamilyLongClickListener(GenealogyMember genealogyMember);
}
