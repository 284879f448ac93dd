/*
 * Lists the users attached to a schedule, each with a name and a reply status label; the list
 * starts empty and is replaced wholesale through setScheduleUsers.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.ScheduleUsers;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives.
     */
    private List<ScheduleUsers> scheduleUsers = new ArrayList<>();

    // 构造器
    public UserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return scheduleUsers.size();
    }

    @Override
    public ScheduleUsers getItem(int position) {
        return scheduleUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewChildren holder;
        if (convertView == null) {
            holder = new ViewChildren();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.staus = (TextView) convertView.findViewById(R.id.staus);
            convertView.setTag(holder);
        } else {
            holder = (ViewChildren) convertView.getTag();
        }

        ScheduleUsers model = getItem(position);

        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        holder.name.setText(model.getGname() + "");
        // Status -1, 0 and 1 map to the refused, pending and agreed labels; any other value leaves
        // the label untouched, so a recycled row keeps the text from its previous bind.
        switch (model.getStatus()) {
            case -1:
                holder.staus.setText("已拒绝");
                break;
            case 0:
                holder.staus.setText("待处理");
                break;
            case 1:
                holder.staus.setText("已同意");
                break;
            default:
                break;
        }


        return convertView;
    }


    /**
     * Keeps the given list by reference and refreshes the view immediately.
     */
    public void setScheduleUsers(List<ScheduleUsers> scheduleUsers) {
        this.scheduleUsers = scheduleUsers;
        notifyDataSetChanged();
    }


    class ViewChildren {
        TextView name;
        TextView staus;
    }

}
