/*
 * Callbacks for member info actions: add, modify or delete a deeds Record, edit the member's info,
 * or add a graveyard photo for a TreeUserInfo.
 */
package com.master.familytree.trunk.relatives.tree.listener;

import com.master.familytree.trunk.relatives.tree.data.Record;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;

public interface OnUserInfoItemClickListener {
    void onAddUserDeeds(TreeUserInfo treeUserInfo);

    void onEditUserInfo();

    void onModifyDeeds(Record record);

    void onAddGraveyardPhoto(TreeUserInfo treeUserInfo);

    void onDeleteDeeds(Record record);
}
