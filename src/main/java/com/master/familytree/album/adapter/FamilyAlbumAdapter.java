/*
 * Lists families as InlawsData rows in a RecyclerView. A tap on a row opens
 * ShareAlbumUserListActiviy for that family.
 */
package com.master.familytree.album.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.album.ShareAlbumUserListActiviy;
import com.master.familytree.album.viewholder.AlbumFamilyListViewHolder;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter. setFamilyDes copies the caller's entries into it, so later changes to
     * the caller's list have no effect here.
     */
    private List<InlawsData> familyDes = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumFamilyListViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((AlbumFamilyListViewHolder) holder).setData(familyDes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The family is passed under "familyInfo". The Parcelable cast throws
                // ClassCastException if InlawsData does not implement Parcelable.
                view.getContext().startActivity(new Intent(view.getContext(), ShareAlbumUserListActiviy.class).putExtra("familyInfo", (Parcelable) familyDes.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return familyDes.size();
    }


    /**
     * A null argument keeps the current rows, but the list is still refreshed.
     */
    public void setFamilyDes(List<InlawsData> familyDes) {
        if (familyDes!=null){
            this.familyDes.clear();
            this.familyDes.addAll(familyDes);
        }
        notifyDataSetChanged();
    }
}
