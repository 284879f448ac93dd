/*
 * Shows one person's details in a RecyclerView. Position 0 is a UserInfoViewHolder header for the
 * TreeUserInfo, and each later position is a DeedsViewHolder for one Record from its record list.
 * The genealogy id, family id and click listener are stored here and passed to the holders on
 * every bind, so their setters take effect on the next bind whether they run before or after
 * setData.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.data.Record;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.trunk.relatives.tree.listener.OnUserInfoItemClickListener;
import com.master.familytree.trunk.relatives.tree.viewholder.DeedsViewHolder;
import com.master.familytree.trunk.relatives.tree.viewholder.UserInfoViewHolder;

public class FamilyUserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String genealogy_id;
    private String familyId;
    private OnUserInfoItemClickListener onUserInfoItemClickListener;
    private TreeUserInfo treeUser;


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so only position 0 gets the header holder, and a
        // pooled holder is reused only for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new UserInfoViewHolder(parent);
        }
        return new DeedsViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeedsViewHolder) {
            ((DeedsViewHolder) holder).setData(treeUser, (Record) treeUser.getRecord_list().get(position - 1), position, onUserInfoItemClickListener);
        }
        if (holder instanceof UserInfoViewHolder) {
            ((UserInfoViewHolder) holder).setData(treeUser, genealogy_id, familyId, onUserInfoItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // With no user there are no rows, and a null record list still shows the header. Otherwise
        // the count is 1 plus the records; for example, 3 records give 4 rows.
        if (treeUser == null) {
            return 0;
        } else if (treeUser.getRecord_list() == null) {
            return 1;
        } else {
            return 1 + treeUser.getRecord_list().size();
        }
    }


    public void setData(TreeUserInfo d) {
        this.treeUser = d;
        notifyDataSetChanged();
    }


    private void addData() {

    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGenealogy_id(String genealogy_id) {
        this.genealogy_id = genealogy_id;
    }


    public void setOnUserInfoItemClickListener(OnUserInfoItemClickListener onUserInfoItemClickListener) {
        this.onUserInfoItemClickListener = onUserInfoItemClickListener;
    }
}
