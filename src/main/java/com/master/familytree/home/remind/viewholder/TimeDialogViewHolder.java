/*
 * Binds one reminder-time option and highlights it when it equals the current selection.
 */
package com.master.familytree.home.remind.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * 功能描述：提醒时间选项，选中的一项高亮
 */
public class TimeDialogViewHolder extends BaseViewHolder {

    private TextView timeName = findViewById(R.id.timeName);

    public TimeDialogViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_time_dialog, parent, false));
    }

    public void setData(TimeDialogBen item, TimeDialogBen selectedTime) {
        timeName.setText(item.getName());
        // Uses TimeDialogBen.equals, which compares only value; a null selectedTime leaves every
        // row unhighlighted.
        boolean selected = item.equals(selectedTime);
        timeName.setBackgroundResource(selected ? R.drawable.remind_dialog_tv_select_bg : R.drawable.remind_dialog_tv_bg);
        // Selected rows use teal text; all others use grey.
        timeName.setTextColor(Color.parseColor(selected ? "#14C3CE" : "#999999"));
    }
}
