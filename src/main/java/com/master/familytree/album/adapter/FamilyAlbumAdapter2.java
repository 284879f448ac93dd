/*
 * Shows MyAlbum entries in a RecyclerView, and a tap routes by album kind. An entry with id -1
 * opens album creation. An album whose creator id equals the current uid opens PhotoListActivity
 * for a result. Any other album opens SharePhotoListActivity. The first two routes start
 * activities through familyBaseFragment, so setFamilyBaseFragment must be called before such a
 * tap.
 */
package com.master.familytree.album.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.album.CreatAlbumActivity;
import com.master.familytree.album.PhotoListActivity;
import com.master.familytree.album.SharePhotoListActivity;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.album.viewholder.AlbumFamilyListViewHolder;
import com.master.familytree.base.fragment.FamilyBaseFragment;
import com.master.familytree.utils.CommonParametersUtils;

import java.util.List;

public class FamilyAlbumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy. updateListView swaps in a new reference.
     */
    private List<MyAlbum> familyDes;
    private FamilyBaseFragment familyBaseFragment;

    public FamilyAlbumAdapter2(List<MyAlbum> familyDes) {
        this.familyDes = familyDes;
    }

    public void updateListView(List<MyAlbum> familyDes) {
        this.familyDes = familyDes;
        this.notifyDataSetChanged();
    }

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

                if (familyDes.get(position).getId() == -1) { //新建相册
                    // Id -1 marks the "create album" entry. CreatAlbumActivity gets mode 2, and
                    // the result comes back to the fragment under CREAT_REQUEST_CODE.
                    familyBaseFragment.startActivityForResult(new Intent(view.getContext(), CreatAlbumActivity.class).putExtra("mode", 2), MyAlbumFragment.CREAT_REQUEST_CODE);

                } else if ((CommonParametersUtils.getUid(view.getContext())).equals("" + familyDes.get(position).getCreaterId())) {
                    // The uid is compared as a string with the creator id turned into a string.
                    // For example, uid "15" matches createrId 15. A match means the user owns the
                    // album, so the result returns under DELETE_REQUEST_CODE.
                    familyBaseFragment.startActivityForResult(new Intent(view.getContext(), PhotoListActivity.class).putExtra("album", (Parcelable) familyDes.get(position)), MyAlbumFragment.DELETE_REQUEST_CODE);
                } else {
                    // Albums owned by others open from the view's context with no result expected.
                    view.getContext().startActivity(new Intent(view.getContext(), SharePhotoListActivity.class).putExtra("shareAlbum", (Parcelable) familyDes.get(position)));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return familyDes.size();
    }


    public void setFamilyBaseFragment(FamilyBaseFragment familyBaseFragment) {
        this.familyBaseFragment = familyBaseFragment;
    }
}
