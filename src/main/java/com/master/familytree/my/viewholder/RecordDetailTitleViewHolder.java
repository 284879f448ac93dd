/*
 * Header row that shows a title, a date line and content text, filled from either a recording or
 * an event. The constructor looks up the three text views once, and both setData overloads reuse
 * them.
 */
package com.master.familytree.my.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.my.bean.RecordBen;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * Description:录音详情标题部分
 */
public class RecordDetailTitleViewHolder extends BaseViewHolder {

    TextView recordingDetailsTitle, recordingDetailsDate, recordingDetailsContent;

    public RecordDetailTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_record_detail_title, parent, false));
        recordingDetailsTitle = findViewById(R.id.recording_details_title);
        recordingDetailsDate = findViewById(R.id.recording_details_date);
        recordingDetailsContent = findViewById(R.id.recording_details_content);
    }

    public void setData(RecordBen record) {
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // passing null to setText.
        recordingDetailsTitle.setText("" + record.getTitle());
        recordingDetailsContent.setText("" + record.getContent());
        recordingDetailsDate.setText("" + record.getTime());
    }

    public void setData(EventBen event) {
        recordingDetailsTitle.setText("" + event.getTitle());
        recordingDetailsContent.setText("" + event.getContent());
        // For events, the date line is the time followed by " | " and the family name.
        recordingDetailsDate.setText(event.getTime() + " | " + event.getFamilyName());
    }
}
