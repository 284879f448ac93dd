/*
 * Feeds a list widget with one row per PrivilegeBen, and each row shows only that item's name. The
 * adapter owns its list: setData clears it, copies in the given items and asks attached views to
 * redraw. getView reuses rows through a ViewHolder kept in the row's tag.
 */
package com.master.familytree.pedigree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.pedigree.data.PrivilegeBen;

import java.util.ArrayList;
import java.util.List;

public class EPedigreePermissionsUserAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Starts empty, so getCount is zero until setData runs. getTagses hands out this same list, so
     * outside edits change what the rows show without any redraw call.
     */
    private List<PrivilegeBen>tagses = new ArrayList<>();
    public EPedigreePermissionsUserAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        return tagses.size();
    }

    @Override
    public Object getItem(int position) {
        return tagses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, which skips those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_tree_permission_user, null);
            holder.my_item_text = (TextView) convertView
                    .findViewById(R.id.my_item_text);
            holder.editBg = (RelativeLayout) convertView.findViewById(R.id.editBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.my_item_text.setText(tagses.get(position).getName()+"");
        return convertView;
    }

    class ViewHolder {
        TextView my_item_text;
        RelativeLayout editBg;
    }

    public void setData(List<PrivilegeBen> privilegeBens){
        tagses.clear();
        tagses.addAll(privilegeBens);
        notifyDataSetChanged();
    }

    public List<PrivilegeBen> getTagses() {
        return tagses;
    }
}
