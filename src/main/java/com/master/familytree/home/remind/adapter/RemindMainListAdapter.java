/*
 * Drives the main reminder list. An optional first element is a list of RemindInvite, shown as one
 * invitation summary row, and the rest are RemindMainItem category rows whose order follows
 * typeOrder. addInvite inserts, replaces or removes that first slot. setDatas and setTypeOrder
 * rebuild the categories while keeping the slot. The adapter implements the item-touch callback's
 * adapter interface, so drags reorder datas through onMove, and long presses hand the holder to
 * OnRemindMainListener.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.home.remind.InvitationListActivity;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.familytree.home.remind.ben.RemindItem;
import com.master.familytree.home.remind.ben.RemindMainItem;
import com.master.familytree.home.remind.utils.RemindMainItemTouchCallback;
import com.master.familytree.home.remind.viewholder.RemindMainItemViewHolder;
import com.master.familytree.home.remind.viewholder.RemindMainMessageViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemindMainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RemindMainItemTouchCallback.ItemTouchAdapter {
    /**
     * Index 0 may hold the invitation list, and the later entries are RemindMainItem objects.
     */
    private List<Object> datas = new ArrayList<>();

    private OnRemindMainListener onRemindMainListener;

    /**
     * Each character is a category code: '1' is birthday, '2' is memorial, '3' is schedule. The
     * default "312" gives schedule, birthday, memorial, and any other character is skipped by the
     * switches.
     */
    private String typeOrder = "312";


    public interface OnRemindMainListener {
        void onMove(RecyclerView.ViewHolder viewHolder);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 covers every element that is not a RemindMainItem, which in practice is the
        // invitation list.
        if (viewType == 0) {
            return new RemindMainMessageViewHolder(parent);
        } else {
            return new RemindMainItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RemindMainItemViewHolder) {
            ((RemindMainItemViewHolder) holder).setData((RemindMainItem) datas.get(position), new RemindMainItemViewHolder.OnLongClickRemindHolder() {
                @Override
                public void onLongClick() {
                    if (onRemindMainListener != null) {
                        onRemindMainListener.onMove(holder);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onRemindMainListener != null) {
                        onRemindMainListener.onMove(holder);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } else {
            // A recycled view still holds the attach listener from its last bind in its tag, so
            // that listener is removed first or both would fire.
            if (holder.itemView.getTag() != null) {
                holder.itemView.removeOnAttachStateChangeListener(((View.OnAttachStateChangeListener) holder.itemView.getTag()));
            }
            // The invitation data is bound each time the view attaches to the window, reading
            // datas at the position captured during this bind.
            View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ((RemindMainMessageViewHolder) holder).setData((List<RemindInvite>) datas.get(position));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            holder.itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
            // Stored in the tag so the next bind of this view can find it and remove it.
            holder.itemView.setTag(onAttachStateChangeListener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the summary row opens the full invitation list.
                    view.getContext().startActivity(new Intent(view.getContext(), InvitationListActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof RemindMainItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * A non-empty list goes into slot 0. It replaces an existing invitation list, is inserted
     * before the categories otherwise, and is simply added when datas is empty. For example, [S,
     * B, M] with two invites becomes [invites, S, B, M].
     */
    public void addInvite(List<RemindInvite> inviteList) {
        if (inviteList != null && inviteList.size() > 0) {

            if (datas.size() > 0) {
                if (datas.get(0) instanceof RemindMainItem) {
                    datas.add(0, inviteList);
                } else {
                    datas.remove(0);
                    datas.add(0, inviteList);
                }

            } else {
                datas.add(inviteList);
            }
        } else {
            // A null or empty list removes an existing invitation slot, so [invites, S, B, M] goes
            // back to [S, B, M].
            if (datas.size() > 0 && !(datas.get(0) instanceof RemindMainItem)) {
                datas.remove(0);
            }
        }
        // The whole list refreshes because positions may have shifted by one.
        notifyDataSetChanged();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
    }

    /**
     * Replaces all category rows with fresh ones built from the three lists while keeping any
     * invitation slot.
     */
    public void setDatas(List<RemindItem> remindSchedules, List<RemindItem> remindBirthdays, List<RemindItem> remindMemorials) {
        List<List<RemindItem>> remindInviteList = null;

        // The cast is unchecked, and the element is only re-added unchanged after the clear.
        if (datas.size() > 0 && datas.get(0) instanceof List<?>) {
            remindInviteList = (List<List<RemindItem>>) datas.get(0);
        }
        datas.clear();
        if (remindInviteList != null) {
            datas.add(remindInviteList);
        }
        // Categories are appended after the kept invitation slot, in typeOrder.
        addType(remindSchedules, remindBirthdays, remindMemorials);
        notifyDataSetChanged();
    }

    /**
     * Appends one RemindMainItem per typeOrder character without clearing or notifying, so
     * setDatas clears first, and a repeated digit adds that category twice.
     */
    public void addType(List<RemindItem> remindSchedules, List<RemindItem> remindBirthdays, List<RemindItem> remindMemorials) {
        for (char c : typeOrder.toCharArray()) {
            switch (String.valueOf(c)) {
                case "1":
                    datas.add(new RemindMainItem(1, "生日", remindBirthdays));
                    break;
                case "2":
                    datas.add(new RemindMainItem(2, "纪念日", remindMemorials));
                    break;
                case "3":
                    datas.add(new RemindMainItem(3, "日程", remindSchedules));
                    break;
            }
        }
    }

    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
        // The rebuild keeps the existing category objects, so their contents survive the reorder.
        upOder();
    }

    /**
     * Collects the current category rows by type, clears datas, then re-adds the invitation slot
     * and the categories in typeOrder. If two rows share a type, the later one wins.
     */
    private void upOder() {
        List<List<RemindItem>> remindInviteList = null;
        RemindMainItem remindSchedules = null;
        RemindMainItem remindBirthdays = null;
        RemindMainItem remindMemorials = null;


        for (Object data : datas) {


            if (data instanceof RemindMainItem) {


                switch (((RemindMainItem) data).getType()) {
                    case 1:
                        remindBirthdays = (RemindMainItem) data;
                        break;
                    case 2:
                        remindMemorials = (RemindMainItem) data;
                        break;
                    case 3:
                        remindSchedules = (RemindMainItem) data;
                        break;
                }
            } else {
                // This reads index 0 rather than data, which relies on the invitation list only
                // ever sitting at slot 0.
                if (datas.get(0) instanceof List<?>) {
                    remindInviteList = (List<List<RemindItem>>) datas.get(0);
                }
            }
        }


        datas.clear();
        if (remindInviteList != null) {
            datas.add(remindInviteList);
        }

        // For example, "123" turns [I, S, B, M] into [I, B, M, S]. A category with no row is
        // recreated empty, and a digit missing from typeOrder drops that category.
        for (char c : typeOrder.toCharArray()) {
            switch (String.valueOf(c)) {
                case "1":
                    if (remindBirthdays != null) {
                        datas.add(remindBirthdays);
                    } else {
                        datas.add(new RemindMainItem(1, "生日", new ArrayList<>()));
                    }

                    break;
                case "2":
                    if (remindMemorials != null) {
                        datas.add(remindMemorials);
                    } else {
                        datas.add(new RemindMainItem(2, "纪念日", new ArrayList<>()));
                    }
                    break;
                case "3":
                    if (remindSchedules != null) {
                        datas.add(remindSchedules);
                    } else {
                        datas.add(new RemindMainItem(3, "日程", new ArrayList<>()));
                    }
                    break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list that onMove and the rebuild methods change, so the caller sees the
     * current order.
     */
    public List<Object> getDatas() {
        return datas;
    }

    public void setOnRemindMainListener(OnRemindMainListener onRemindMainListener) {
        this.onRemindMainListener = onRemindMainListener;
    }
}
