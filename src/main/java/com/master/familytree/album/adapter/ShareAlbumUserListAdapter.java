/*
 * Lists the family members who shared albums with the current user. Each row is bound by
 * ShareAlbumUserListViewHolder, and a tap opens ShareAlbumListActivity for that member.
 * setFamilyDes replaces the rows, and setFamilyId supplies the family id sent with every tap.
 */
package com.master.familytree.album.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.album.ShareAlbumListActivity;
import com.master.familytree.album.data.ShareUser;
import com.master.familytree.album.viewholder.ShareAlbumUserListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：家族里共享了相册的人，点开看这个人共享的相册
 */
public class ShareAlbumUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShareUser> shareUsers = new ArrayList<>();
    private String familyId;

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyDes(List<ShareUser> shareUsers) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.shareUsers = shareUsers == null ? new ArrayList<ShareUser>() : shareUsers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareAlbumUserListViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShareUser user = shareUsers.get(position);
        ((ShareAlbumUserListViewHolder) holder).setData(user);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // familyId is read when the row is tapped, not when it is bound, so a later
                // setFamilyId still reaches rows already on screen. The member id is sent as a
                // string.
                v.getContext().startActivity(new Intent(v.getContext(), ShareAlbumListActivity.class)
                        .putExtra("albumName", user.getName())
                        .putExtra("createrId", user.getId() + "")
                        .putExtra("familyId", familyId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareUsers.size();
    }
}
