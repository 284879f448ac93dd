/*
 * Callbacks from the family tree for selecting a user, reordering a list, adding a father or
 * mother by genealogy id, and moving with a centre view and scale.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.view.View;

import com.master.familytree.family.model.FamilyTreeUser;

import java.util.List;

public interface OnFamilySelectListener {

    void onFamilySelect(FamilyTreeUser familyTreeUser);

    void onFamilySort(List<FamilyTreeUser> mList);

    void onFamilyAddFather(String genealogyId);

    void onFamilyAddMother(String genealogyId);

    void onFamilyMove(View centerView, float scale);

    void onFamilyMoveEnd();

}
