/*
 * Callbacks that UserOperationPopuWind fires with the chosen FamilyTreeUser for inviting, viewing
 * relations or inviting relatives.
 */
package com.master.familytree.trunk.relatives.tree.listener;

import com.master.familytree.family.model.FamilyTreeUser;

public interface OnUserOperationItemClickListener {
    void onInvite(FamilyTreeUser familyTreeUser);

    void onRelation(FamilyTreeUser familyTreeUser);

    void onInviteRelative(FamilyTreeUser familyTreeUser);

}
