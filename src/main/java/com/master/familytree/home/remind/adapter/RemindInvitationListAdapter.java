/*
 * Shows a mixed list where RemindInvite entries become invitation rows, String entries become year
 * headers, and any other object becomes a closing tag row with no data bound. getItemViewType
 * picks the row kind from each element's runtime class, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder casts the element back to that class. Tapping an invitation row
 * opens InvitationDetailsActivity. The list is swapped in whole through setDatas.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.home.remind.InvitationDetailsActivity;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.viewholder.RemindInvitationItemViewHolder;
import com.master.familytree.home.remind.viewholder.RemindYearLastTagViewHolder;
import com.master.familytree.home.remind.viewholder.RemindYearViewHolder;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindInvitationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRemindListClickListener onRemindListClickListener;

    public interface OnRemindListClickListener {
        void toRemindDetails(RemindItem remindItem);
    }

    /**
     * Element classes decide the row kind: RemindInvite is 0, String is 1, anything else is 2.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so any value other than 0 or 1 gets the tag holder.
        if (viewType == 0) {
            return new RemindInvitationItemViewHolder(parent);
        } else if (viewType == 1) {
            return new RemindYearViewHolder(parent);
        } else {
            return new RemindYearLastTagViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RxUtil.click(holder.itemView).subscribe(o -> {

        });
        if (holder instanceof RemindInvitationItemViewHolder) {
            ((RemindInvitationItemViewHolder) holder).setData((RemindInvite) datas.get(position));
            // The click handler reads datas again when it fires rather than keeping the invite
            // bound above.
            RxUtil.click(holder.itemView).subscribe(o -> {
                Intent intent = new Intent(holder.itemView.getContext(),InvitationDetailsActivity.class);
                // The RemindItem gets only its id set here, copied from the invite's sid, and it
                // travels under "remindItem" next to the full invite under "remindInvite".
                RemindItem remindItem = new RemindItem();
                remindItem.setId(((RemindInvite) datas.get(position)).getSid());
                intent.putExtra("remindItem", remindItem);
                intent.putExtra("remindInvite", ((RemindInvite) datas.get(position)));
                holder.itemView.getContext().startActivity(intent);
            });
        }
        if (holder instanceof RemindYearViewHolder) {
            ((RemindYearViewHolder) holder).setData((String) datas.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks run in order, so a null element falls through to type 2.
        if (datas.get(position) instanceof RemindInvite) {
            return 0;
        } else if (datas.get(position) instanceof String) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live list, so a caller that changes it must also notify the adapter.
     */
    public List<Object> getDatas() {
        return datas;
    }

    /**
     * Replaces the reference without notifying, so the caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<Object> datas) {
        this.datas = datas;
    }

    public void setOnRemindListClickListener(OnRemindListClickListener onRemindListClickListener) {
        this.onRemindListClickListener = onRemindListClickListener;
    }
}
