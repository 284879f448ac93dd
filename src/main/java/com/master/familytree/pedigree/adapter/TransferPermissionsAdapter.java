/*
 * Shows one row per UserBen in a RecyclerView through TransfarPermissionsUserViewHolder. Each bind
 * passes that row's user, the shared checkUser list and the listener from the constructor. Every
 * row therefore sees the same selection list and reports check changes through one
 * OnCheckedChangeListener.
 */
package com.master.familytree.pedigree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.pedigree.data.UserBen;
import com.master.familytree.pedigree.viewholder.TransfarPermissionsUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransferPermissionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserBen> userBens = new ArrayList<>();
    /**
     * Kept as the caller's own list, not a copy. userBens is different: setUserBens clears it and
     * refills it.
     */
    private List<UserBen>checkUser;
    private OnCheckedChangeListener onCheckedChangeListener;

    public TransferPermissionsAdapter(List<UserBen> checkUser, OnCheckedChangeListener onCheckedChangeListener) {
        this.checkUser = checkUser;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransfarPermissionsUserViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TransfarPermissionsUserViewHolder)holder).setData(checkUser,userBens.get(position),onCheckedChangeListener);
    }

    @Override
    public int getItemCount() {
        return userBens.size();
    }

    /**
     * Because the items are copied, later edits to the argument list do not change the rows.
     */
    public void setUserBens(List<UserBen> newUserBens) {
        userBens.clear();
        userBens.addAll(newUserBens);
        notifyDataSetChanged();
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(UserBen userBen,boolean isChecked);
    }
}
