/*
 * Row in the music list with play or stop, set or cancel background music, and delete controls,
 * each reporting to an item listener. The item's play flag and whether it has an item id choose
 * the labels, colors, icon and the callback each control triggers. The first row has no visible
 * delete button. playPosition goes only to the stop callback, so the listener knows which row was
 * playing.
 */
package com.master.familytree.worship.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.adapter.OnItemClickListener;
import com.master.familytree.worship.data.MusicBen;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;

public class MusicViewHolder extends BaseViewHolder {
    /**
     * Public so callers can restyle the play indicator and state label on a holder they receive in
     * a callback.
     */
    public View selectView   =  findViewById(R.id.selectView);
    private TextView delete       =  findViewById(R.id.delete);
    public  TextView musicState   =  findViewById(R.id.musicState);
    private TextView setDeftMusic =  findViewById(R.id.setDeftMusic);
    private TextView musicName    =  findViewById(R.id.musicName);
    private TextView musicSinger  =  findViewById(R.id.musicSinger);
    private RelativeLayout item   =  findViewById(R.id.item);
    public MusicViewHolder(  ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_music,parent,false));
    }
    public void setData(MusicBen musicBen, int position,int playPosition,OnItemClickListener onItemClickListener){
        MusicViewHolder holder=this;
        musicName.setText(""+musicBen.getFileName());
        musicSinger.setText("--");
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) musicState.getLayoutParams();
        // Position 0 hides delete and pins the state label to the parent's right edge; other rows
        // show delete and clear that rule, since addRule with 0 removes it and a recycled row
        // keeps its old params.
        if(position==0){
            delete.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else {
            delete.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        // Setting the params again makes the view apply the changed rules.
        musicState.setLayoutParams(layoutParams);
        Drawable drawable ;
        if(musicBen.isPlay()){
            item.setBackgroundColor(Color.parseColor("#f4f4f4"));
             drawable = itemView.getContext().getResources().getDrawable(R.drawable.stop_music_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            musicState.setText("停止");
            selectView.setBackgroundColor(Color.parseColor("#14C3CE"));
            // Stop reports playPosition, the row currently playing, whereas play reports only the
            // item.
            RxUtil.click(musicState).subscribe(t-> onItemClickListener.onStop(holder,musicBen,playPosition));
        }else {
            item.setBackgroundColor(0);
             drawable = itemView.getContext().getResources().getDrawable(R.drawable.play_music_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            musicState.setText("播放");
            selectView.setBackgroundColor(Color.parseColor("#ffffff"));
            RxUtil.click(musicState).subscribe(t-> onItemClickListener.onPlay(holder,musicBen));
        }
        musicState.setCompoundDrawables(drawable,null,null,null);
        // A non-null item id marks the track as already the background music, so the button offers
        // cancel; otherwise it offers set.
        if(musicBen.getItemId()!=null){
            setDeftMusic.setText("取消背景音乐");
            setDeftMusic.setTextColor(Color.parseColor("#999999"));
            RxUtil.click(setDeftMusic).subscribe(t-> onItemClickListener.onCancelDeft(holder,musicBen));
        }else{
            setDeftMusic.setText("设为背景音乐");
            setDeftMusic.setTextColor(Color.parseColor("#14C3CE"));
            RxUtil.click(setDeftMusic).subscribe(o -> onItemClickListener.onSetDeft(holder,musicBen));
        }

        // Delete is wired on every row, including row 0 where it is hidden.
        RxUtil.click(delete).subscribe(t-> onItemClickListener.onDelete(holder,musicBen));
    }
}
