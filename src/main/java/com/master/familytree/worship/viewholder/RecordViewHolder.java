/*
 * Row listing who worshipped and when, for one record.
 */
package com.master.familytree.worship.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.data.RecordList;
import com.master.toolslibrary.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordViewHolder  extends BaseViewHolder {
    /**
     * Full year-month-day and 24-hour time, in the device's default time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView name = findViewById(R.id.name);
    private TextView time = findViewById(R.id.time);
    public  RecordViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_worship_record,parent,false));
    }
    public void setData(RecordList recordList){
        name.setText(""+recordList.getUser_name());
        // The time is read as epoch milliseconds and framed by words before and after, with a tab
        // before the closing word.
        time.setText("于 "+formatter.format(new Date(recordList.getOpr_time()))+"\t祭拜");
    }
}
