/*
 * Row for one recording in the list, showing only its title in a text view that the constructor
 * looks up once.
 */
package com.master.familytree.my.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.my.bean.RecordBen;
import com.master.toolslibrary.base.BaseViewHolder;

public class RecordViewHolder extends BaseViewHolder {
    private TextView text;

    public RecordViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_record, parent, false));
        text = findViewById(R.id.text);
    }

    public void setData(RecordBen data) {
        // Appending "" converts the title to a String, so a null title shows as "null".
        text.setText(data.getTitle() + "");
    }
}
