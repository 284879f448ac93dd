/*
 * Holds one family's in-law description together with a list of family tree users, through plain
 * getters and setters that store and return the given references unchanged.
 */
package com.master.familytree.album.data;

import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;

import java.util.List;

public class PerstionBen {
    private InlawsData familyDes;
    /**
     * Null until setUserList is called; no method here creates or copies the list.
     */
    private List<FamilyTreeUser> userList;

    public InlawsData getFamilyDes() {
        return familyDes;
    }

    public void setFamilyDes(InlawsData familyDes) {
        this.familyDes = familyDes;
    }

    public List<FamilyTreeUser> getUserList() {
        return userList;
    }

    public void setUserList(List<FamilyTreeUser> userList) {
        this.userList = userList;
    }
}
