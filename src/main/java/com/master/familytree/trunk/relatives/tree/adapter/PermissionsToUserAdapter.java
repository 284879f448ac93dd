/*
 * Lists PermissionUser entries in a RecyclerView and passes the tapped row's user to the adapter's
 * OnClickListener. The listener is not null-checked, so it must be set before any row is tapped.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.data.PermissionUser;
import com.master.familytree.trunk.relatives.tree.viewholder.PermissionsToUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PermissionsToUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PermissionUser> permissionUserList = new ArrayList<>();
    private OnClickListener onClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionsToUserViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((PermissionsToUserViewHolder) holder).setData(permissionUserList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the user up again at tap time, using the position captured when the row
                // was bound.
                onClickListener.onClick(permissionUserList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return permissionUserList.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null list keeps the existing rows, yet every row is still redrawn. A non-null list
     * replaces them with a copy.
     */
    public void setPermissionUser(List<PermissionUser> permissionUser) {
        if (permissionUser != null) {
            this.permissionUserList.clear();
            this.permissionUserList.addAll(permissionUser);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the permission user at the tapped position.
     */
    public interface OnClickListener {
        void onClick(PermissionUser permissionUser);
    }
}
