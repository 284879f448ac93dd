/*
 * Turns a list of RecordData entries into one line of text per ListView row. getView reuses a
 * recycled row when it is given one. It then builds the text from the user name, the operation
 * time formatted as year-month-day, and an action label chosen by the record's type. The
 * constructor keeps a reference to the caller's list, so edits to it appear only after the adapter
 * is notified.
 */
package com.master.familytree.worship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.data.RecordData;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListRecordAdapter extends BaseAdapter {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private List<RecordData> recordData;
    private Context mContext;

    public ListRecordAdapter(Context mContext, List<RecordData> recordData) {
        this.recordData = recordData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return recordData.size();
    }

    @Override
    public Object getItem(int i) {
        return recordData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow positions rather than records.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle. The holder is stored as the view's tag so
        // later calls can skip findViewById.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_list_record, null);

            holder.txt = view.findViewById(R.id.txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RecordData recordData1 = recordData.get(i);
        String txt = recordData.get(i).getUserName()+"-于" + format.format(recordData1.getOprTime()) + "：";
        // Types 0 to 4 each append a label, and types 1 to 4 also add the offering name in
        // parentheses. Any other type leaves the text ending at the colon after the date.
        switch (recordData1.getType()) {
            case 0:
                txt += "鞠躬";
                break;
            case 1:
                txt += "上香(" + recordData.get(i).getOblationName() + ")";
                break;
            case 2:
                txt += "点蜡(" + recordData.get(i).getOblationName() + ")";
                break;
            case 3:
                txt += "献花(" + recordData.get(i).getOblationName() + ")";
                break;
            case 4:
                txt += "摆放贡品(" + recordData.get(i).getOblationName() + ")";
                break;
        }
        holder.txt.setText(txt);
        return view;
    }

    class ViewHolder {
        TextView txt;
    }
}
