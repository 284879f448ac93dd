/*
 * Row in the batch music picker that shows a track's name and its selected state, and reports taps
 * back to the listener with the row's position.
 */
package com.master.familytree.worship.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.adapter.OnBathItemClickListener;
import com.master.familytree.worship.data.MusicBen;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;

public class MusicBatchViewHolder extends BaseViewHolder {
    /**
     * This is the layout's inner item view, distinct from the holder's own itemView that receives
     * the clicks.
     */
    private RelativeLayout itemViewbg = findViewById(R.id.itemView);
    private TextView musicName = findViewById(R.id.musicName);
    private TextView musicSinger = findViewById(R.id.musicSinger);
    private ImageView selectView = findViewById(R.id.selectView);
    public MusicBatchViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_music_batch,parent,false));
    }
    public void setData(MusicBen musicBen,int position,OnBathItemClickListener onBathItemClickListener){
        MusicBatchViewHolder holder=this;
        // The selection flag picks the icon, the background and the callback: a tap on a selected
        // row reports onCancel, on an unselected row onSelect.
        if(musicBen.isSelect()){
            selectView.setImageResource(R.drawable.music_select_ed);
            itemViewbg.setBackgroundColor(Color.parseColor("#f4f4f4"));
            RxUtil.click(itemView).subscribe(t->onBathItemClickListener.onCancel(holder,musicBen,position));
        }else {
            selectView.setImageResource(R.drawable.music_select_non);
            // Color 0 is fully transparent, clearing the grey a selected row had.
            itemViewbg.setBackgroundColor(0);
            RxUtil.click(itemView).subscribe(t->onBathItemClickListener.onSelect(holder,musicBen,position));
        }
        musicName.setText(""+musicBen.getFileName());
        // Every row shows a dash as the singer.
        musicSinger.setText("--");
    }
}
