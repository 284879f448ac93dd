/*
 * Lists modify records in a RecyclerView, one AuditMessageViewHolder per record. Tapping a row
 * opens FamilyAuditDetailsActivity with that record. setModifyRecords copies the given list into
 * the adapter's own list and redraws every row.
 */
package com.master.familytree.trunk.relatives.tree.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.trunk.relatives.tree.FamilyAuditDetailsActivity;
import com.master.familytree.trunk.relatives.tree.data.ModifyRecord;
import com.master.familytree.trunk.relatives.tree.viewholder.AuditMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AuditMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModifyRecord> modifyRecords = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuditMessageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((AuditMessageViewHolder) holder).setData(modifyRecords.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record at the bound position as a Parcelable extra under the key
                // "modifyRecords" to the details screen.
                v.getContext().startActivity(new Intent(v.getContext(), FamilyAuditDetailsActivity.class).putExtra("modifyRecords", (Parcelable) modifyRecords.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return modifyRecords.size();
    }

    public void setModifyRecords(List<ModifyRecord> modifyRecords) {
        // Clearing first makes each call replace the rows instead of appending to them. The
        // argument must not be null, since addAll reads it after the old rows are gone.
        this.modifyRecords.clear();
        this.modifyRecords.addAll(modifyRecords);

        notifyDataSetChanged();
    }
}
