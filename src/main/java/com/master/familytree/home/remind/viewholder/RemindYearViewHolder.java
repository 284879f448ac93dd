/*
 * Shows a group heading in the reminder list, such as a year or the expired group, through
 * setData.
 */
package com.master.familytree.home.remind.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * 功能描述：提醒列表的分组标题（如 "2025年"、"已过期"）
 */
public class RemindYearViewHolder extends BaseViewHolder {

    /**
     * Field initializers run after the super constructor returns, so findViewById here already
     * sees the inflated layout.
     */
    private TextView year = findViewById(R.id.year);

    public RemindYearViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_year, parent, false));
    }

    public void setData(String title) {
        year.setText(title);
    }
}
