/*
 * Lists FamilyTreeUser entries in a RecyclerView and reports the tapped row's user through the
 * adapter's own OnClickListener interface.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.trunk.relatives.tree.viewholder.FamilyUserListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FamilyTreeUser> familyDes = new ArrayList<>();
    private OnClickListener onClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyUserListViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((FamilyUserListViewHolder) holder).setData(familyDes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time and not null-checked, so it must be set before
                // any row is tapped.
                onClickListener.onClick(familyDes.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return familyDes.size();
    }

    public void setFamilyDes(List<FamilyTreeUser> familyTreeUserList) {
        // A null list keeps the current rows, but the refresh below still runs.
        if (familyTreeUserList != null) {
            this.familyDes.clear();
            this.familyDes.addAll(familyTreeUserList);
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the user at the tapped position.
     */
    public interface OnClickListener {
        void onClick(FamilyTreeUser familyTreeUser);
    }
}
