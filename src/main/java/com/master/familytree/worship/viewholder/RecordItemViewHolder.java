/*
 * Worship record row showing the person's photo and name, the family book name, the user who
 * worshipped and when, and opening the record detail screen on tap.
 */
package com.master.familytree.worship.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.bean.MessageBen;
import com.master.familytree.worship.WorshipRecordDetailsActivity;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordItemViewHolder extends BaseViewHolder {
    /**
     * Formats month and day with Chinese unit characters followed by 24-hour time, in the device's
     * default time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
    private ImageView userPhoto = findViewById(R.id.userPhoto);
    private TextView friendName = findViewById(R.id.friendName);
    private TextView familyName = findViewById(R.id.familyName);
    private TextView userName = findViewById(R.id.userName);
    private TextView time = findViewById(R.id.time);
    public RecordItemViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_tecord_item,parent,false));
    }
    public void setData(MessageBen gift){
        ImageUtil.loadImg(userPhoto,gift.getPhoto()+"");
        friendName.setText(""+gift.getPersonName());
        familyName.setText("《"+gift.getFname()+"》");
        userName.setText(""+gift.getUserName());
        // The operation time is taken as milliseconds since the epoch.
        time.setText("与"+formatter.format(new Date(gift.getOprTime()))+"祭拜");
        RecordItemViewHolder holder=this;
        RxUtil.click(itemView).subscribe(o -> {
            // The record id is parsed to an int, which throws NumberFormatException if it is not
            // numeric; family and person ids go as strings and pageType is fixed at 1.
            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), WorshipRecordDetailsActivity.class)
                            .putExtra("recordId",Integer.parseInt(gift.getId()))
                            .putExtra("pageType",1)
                            .putExtra("family_id",gift.getFid()+"")
                    .putExtra("person_id",gift.getPersonId()+"")
            );
        });
    }
}
