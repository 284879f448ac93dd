/*
 * Callback that receives a view together with the FamilyTreeUser chosen through it.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.view.View;

import com.master.familytree.family.model.FamilyTreeUser;

public interface OnFamilyClickListener {

    void onFamilySelect(View view, FamilyTreeUser familyTreeUser);
}
