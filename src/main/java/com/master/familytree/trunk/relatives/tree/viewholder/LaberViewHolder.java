/*
 * Shows a single text label in a list row; the string given to setData is placed as-is in the one
 * TextView.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.base.BaseViewHolder;

public class LaberViewHolder extends BaseViewHolder {
    private TextView laberTv;
    public LaberViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_laber, parent, false));
        laberTv = (TextView) findViewById(R.id.laberTv);
    }

    /**
     * Replaces the label on each bind, so recycled rows keep no old text.
     */
    public void setData(String laber) {
        laberTv.setText(laber);
    }
}
