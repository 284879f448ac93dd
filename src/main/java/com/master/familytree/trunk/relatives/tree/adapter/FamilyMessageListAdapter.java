/*
 * Shows InviteFamilyUser entries in a RecyclerView, each bound to a MessageItemViewHolder.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.data.InviteFamilyUser;
import com.master.familytree.trunk.relatives.tree.viewholder.MessageItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InviteFamilyUser> objects = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MessageItemViewHolder) holder).setData(objects.get(position));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void setObjects(List<InviteFamilyUser> objects) {
        // A null list is ignored: the current rows stay and no refresh runs. Otherwise the
        // adapter's list is replaced with a copy of the given entries and every row is redrawn.
        if (objects != null) {
            this.objects.clear();
            if (objects != null) {
                this.objects.addAll(objects);
            }
            notifyDataSetChanged();
        }
    }
}
