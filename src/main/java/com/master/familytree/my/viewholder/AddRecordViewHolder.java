/*
 * Holder for the add-recording entry. It inflates its layout against the parent without attaching
 * it and binds no data.
 */
package com.master.familytree.my.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.master.familytree.R;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * 添加录音
 */
public class AddRecordViewHolder extends BaseViewHolder {

    public AddRecordViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_add_record, parent, false));
    }
}
