/*
 * Lists the families an album can be shared to, one ShareFamilyViewHolder per family. Each row is
 * given the click listener when it is bound.
 */
package com.master.familytree.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.album.viewholder.ShareFamilyViewHolder;
import com.master.familytree.trunk.relatives.tree.data.FamilyListJson;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：可以把相册共享过去的家族（我的家族在前，其他家族在后）
 */
public class ShareFamilyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InlawsData> families = new ArrayList<>();
    private ShareFamilyViewHolder.ShareFamilyOnClickListener shareFamilyOnClickListener;

    public void setShareFamilyOnClickListener(ShareFamilyViewHolder.ShareFamilyOnClickListener listener) {
        this.shareFamilyOnClickListener = listener;
    }

    /**
     * Rebuilds the list in place with my_family entries first, then other_family. A null json or a
     * null section adds nothing; for example, 2 own families and a null other section give 2 rows.
     */
    public void setFamilyDes(FamilyListJson familyListJson) {
        families.clear();
        if (familyListJson != null) {
            if (familyListJson.getMy_family() != null) families.addAll(familyListJson.getMy_family());
            if (familyListJson.getOther_family() != null) families.addAll(familyListJson.getOther_family());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareFamilyViewHolder(parent);
    }

    /**
     * The listener is read at bind time, so it has to be set before rows are bound for them to get
     * it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShareFamilyViewHolder) holder).setData(families.get(position), shareFamilyOnClickListener);
    }

    @Override
    public int getItemCount() {
        return families.size();
    }
}
