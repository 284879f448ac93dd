/*
 * Shows search results as rows with a name, photo and checkbox, and lets a tap add or remove the
 * row's user from one of two selection lists that the caller passes in. Entries whose fid is
 * positive are matched by gid against selectUser, and all others are matched by id against
 * otherUser. getView and selectPosition use the same rule, so a checkbox always reflects
 * membership in those lists. The constructor keeps the caller's list references, so the caller
 * sees every change.
 */
package com.master.familytree.home.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.home.remind.ben.FamilyUser;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class SearchChooseListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FamilyUser> searchList;
    /**
     * Selected entries with a positive fid, compared by gid; selectPosition changes this list in
     * place.
     */
    private List<FamilyUser> selectUser;
    /**
     * Selected entries whose fid is zero or negative, compared by id instead of gid.
     */
    private List<FamilyUser> otherUser;

    // 构造器
    public SearchChooseListAdapter(Context mContext, List<FamilyUser> list,List<FamilyUser> selectUser, List<FamilyUser> otherUser) {
        this.mContext = mContext;
        this.searchList = list;
        this.selectUser = selectUser;
        this.otherUser = otherUser;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the ID, so IDs change whenever searchList is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HolderViewChildren holder;
        // Inflates and caches child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new HolderViewChildren();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_family_user_children, null);
            holder.familyCheck = convertView.findViewById(R.id.familyCheck);
            holder.userName = convertView.findViewById(R.id.userName);
            holder.roundedImageView = convertView.findViewById(R.id.item_event_list_image);
            convertView.setTag(holder);
        } else {
            holder = (HolderViewChildren) convertView.getTag();
        }

        holder.userName.setText(searchList.get(position).getGname() + "");
        ImageUtil.loadImg(holder.roundedImageView, searchList.get(position).getPhoto() + "");
        // Cleared first because a recycled row may still show the previous item's checked state.
        holder.familyCheck.setChecked(false);
        //是否选中处理
        if (searchList.get(position).getFid() > 0) {
            for (int j = 0; j < selectUser.size(); j++) {
                if (searchList.get(position).getGid() == selectUser.get(j).getGid()) {
                    holder.familyCheck.setChecked(true);
                    break;
                }
            }
        } else {
            for (int j = 0; j < otherUser.size(); j++) {
                if (searchList.get(position).getId() == otherUser.get(j).getId()) {
                    holder.familyCheck.setChecked(true);
                    break;
                }
            }
        }

        // A new listener is set on each bind because a recycled row can now show a different
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition(view, position);
            }
        });
        return convertView;
    }

    /**
     * Toggles membership: it removes the first matching entry if one exists, otherwise it adds the
     * item. For example, if gid 7 is already in selectUser, one tap removes it and unchecks the
     * box, and a second tap adds it back.
     */
    public void selectPosition(View view, int position) {
        FamilyUser dateBean = searchList.get(position);
        boolean isRemove = false;
        if (dateBean.getFid() > 0) {
            for (int j = 0; j < selectUser.size(); j++) {
                if (dateBean.getGid() == selectUser.get(j).getGid()) {
                    selectUser.remove(j);
                    isRemove = true;
                    break;
                }
            }
        } else {
            for (int j = 0; j < otherUser.size(); j++) {
                if (dateBean.getId() == otherUser.get(j).getId()) {
                    otherUser.remove(j);
                    isRemove = true;
                    break;
                }
            }
        }

        // Updates only the tapped row's checkbox directly, without rebinding the list.
        CheckBox checkBox = view.findViewById(R.id.familyCheck);
        checkBox.setChecked(!isRemove);
        if (!isRemove) {
            if (dateBean.getFid() > 0) {
                selectUser.add(dateBean);
            } else {
                otherUser.add(dateBean);
            }
        }
    }

    class HolderViewChildren {
        CheckBox familyCheck;
        TextView userName;
        RoundedImageView roundedImageView;
    }
}
