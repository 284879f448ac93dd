/*
 * Lists comments as single lines of colored text: the commenter's name in grey, a full-width
 * colon, then the content in a darker shade.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.bean.Comment;

import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> imageFiles;

    public DynamicCommentAdapter(Context mContext, List<Comment> imageFiles) {
        this.mContext = mContext;
        this.imageFiles = imageFiles;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, which is caught here so the list shows no rows.
        try {
            return imageFiles.size();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return imageFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OneViewHolder holder = null;
        // A view is reused only if its tag is this adapter's holder; any other view is replaced by
        // a fresh inflation.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof OneViewHolder) {
            holder = (OneViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_comment_item, null);
            holder = new OneViewHolder();
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        }
        // Name and content are placed inside HTML font tags and parsed by Html.fromHtml, so the
        // two parts keep separate colors in one TextView.
        holder.userName.setText(Html.fromHtml("<font color='#939399'>" + imageFiles.get(position).getName() + "：</font><font color='#313133'>" + imageFiles.get(position).getContent() + "</font>"));
        return convertView;
    }

    class OneViewHolder {
        TextView userName;
    }
}
