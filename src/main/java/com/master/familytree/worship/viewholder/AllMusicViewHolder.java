/*
 * List header row that shows how many music items exist.
 */
package com.master.familytree.worship.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.adapter.OnItemClickListener;
import com.master.toolslibrary.base.BaseViewHolder;

public class AllMusicViewHolder extends BaseViewHolder {
    /**
     * Field initializers run after the super constructor has inflated the layout, so these lookups
     * find the row's views.
     */
    private ImageView batchView = findViewById(R.id.batchView);
    private TextView musicSize = findViewById(R.id.musicSize);
    public AllMusicViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_all_music,parent,false));
    }
    public void  setData(int size, OnItemClickListener onBathItemClickListener){
        // For size 12 the label reads 全部音乐（12）, with full-width brackets.
        musicSize.setText("全部音乐（"+size+"）");
    }
}
