/*
 * Inflates the separator shown where one year's reminders end; it binds no data.
 */
package com.master.familytree.home.remind.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.master.familytree.R;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * 功能描述：提醒列表一年结束处的分隔
 */
public class RemindYearLastTagViewHolder extends BaseViewHolder {

    public RemindYearLastTagViewHolder(ViewGroup parent) {
        // attachToRoot false: parent only supplies layout params, and the list attaches the view
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_year_last_tag, parent, false));
    }
}
