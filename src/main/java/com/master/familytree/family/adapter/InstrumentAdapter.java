/*
 * Supplies rows for a dropdown-style list of text entries, each row showing its string and, for
 * the first three positions, a fixed icon. getView reuses recycled rows through a ViewHolder kept
 * in the row's tag, so inflation and findViewById run only when no recycled view is offered. Item
 * ids are simply positions, and getCount and getItem read straight from the list passed in.
 */
package com.master.familytree.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;

import java.util.ArrayList;

public class InstrumentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> groups;
    private LayoutInflater mLayoutInflater;

    public InstrumentAdapter(Context mContext, ArrayList<String> groups) {
        this.mContext = mContext;
        this.groups = groups;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder groupRoomVolumeHolder = null;
        // A null convertView means a fresh row: inflate it, look up its two children once and
        // store them in the holder.
        if (convertView == null) {
            groupRoomVolumeHolder = new ViewHolder();
            convertView = mLayoutInflater
                    .inflate(R.layout.item_pop_home_instrument, null);
            // Setting the tag before filling the holder is fine because the same holder object is
            // stored.
            convertView.setTag(groupRoomVolumeHolder);

            groupRoomVolumeHolder.groupItemTextView = (TextView) convertView
                    .findViewById(R.id.item_pop_instrument_title);
            groupRoomVolumeHolder.groupItemImageView = (ImageView) convertView
                    .findViewById(R.id.item_pop_instrument_icon);
        } else {
            // Recycled rows carry their holder in the tag, skipping the view lookups.
            groupRoomVolumeHolder = (ViewHolder) convertView.getTag();
        }

        groupRoomVolumeHolder.groupItemTextView.setText(groups.get(position));
        // Icons depend on position, not text: position 0, 1 and 2 each get their own icon, and
        // later positions get no call here.
        if (position == 0) {
            groupRoomVolumeHolder.groupItemImageView
                    .setBackgroundResource(R.mipmap.icon_add_person);
        }else if (position == 1){
            groupRoomVolumeHolder.groupItemImageView
                    .setBackgroundResource(R.mipmap.icon_manage_family);
        }else if (position == 2){
            groupRoomVolumeHolder.groupItemImageView
                    .setBackgroundResource(R.mipmap.icon_family_edit);
        }
        return convertView;
    }

    /**
     * Caches the title and icon views of one row.
     */
    static class ViewHolder {
        TextView groupItemTextView;
        ImageView groupItemImageView;
    }
}
