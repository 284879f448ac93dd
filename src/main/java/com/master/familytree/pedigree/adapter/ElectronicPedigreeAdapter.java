/*
 * Lists PedgreeItem rows in a RecyclerView, followed by one trailing add row. setPedgreeItems
 * copies the items and appends a String marker. getItemViewType gives 0 for PedgreeItem entries
 * and 1 for anything else. onCreateViewHolder turns type 1 into a ViewHolderAdd and any other type
 * into a ViewHolderEPedigreeItem.
 */
package com.master.familytree.pedigree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.pedigree.data.PedgreeItem;
import com.master.familytree.pedigree.viewholder.ViewHolderAdd;
import com.master.familytree.pedigree.viewholder.ViewHolderEPedigreeItem;

import java.util.ArrayList;
import java.util.List;

public class ElectronicPedigreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Object so the marker String can sit beside the items. The list is empty before the
     * first setPedgreeItems call, so no add row appears until then.
     */
    private List<Object> pedgreeItems = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new ViewHolderAdd(parent);
        }else {
            return new ViewHolderEPedigreeItem(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderEPedigreeItem){
            ((ViewHolderEPedigreeItem)holder).setData((PedgreeItem) pedgreeItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return pedgreeItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (pedgreeItems.get(position) instanceof  PedgreeItem){
            return 0;
        }else{
            return 1;
        }
    }

    public void setPedgreeItems(List<PedgreeItem> newPedgreeItems) {
        pedgreeItems.clear();
        pedgreeItems.addAll(newPedgreeItems);
        // With three items the count becomes four, and position 3 holds the marker, which has type
        // 1.
        pedgreeItems.add("添加");
        notifyDataSetChanged();
    }
}
