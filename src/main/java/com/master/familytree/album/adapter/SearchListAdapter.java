/*
 * Lists the people found by a name search and lets the user tick or untick each one. Each row
 * shows a name and a radio button. A row click adds the person to, or removes them from, the
 * selectUser list the caller passed in. The adapter changes that list in place, so the caller
 * reads the final selection from its own list. Whether a person is selected is decided by indexOf,
 * which compares genealogy ids.
 */
package com.master.familytree.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.family.model.FamilyTreeUser;

import java.util.List;

/**
 * 功能描述：按名字搜到的人员，点一下选中或取消
 */
public class SearchListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamilyTreeUser> searchUser;
    /**
     * This is the same list object the caller passed in, and row clicks add and remove entries on
     * it directly.
     */
    private List<FamilyTreeUser> selectUser;

    public SearchListAdapter(Context context, List<FamilyTreeUser> searchUser, List<FamilyTreeUser> selectUser) {
        this.mContext = context;
        this.searchUser = searchUser;
        this.selectUser = selectUser;
    }

    @Override
    public int getCount() {
        return searchUser.size();
    }

    @Override
    public Object getItem(int position) {
        return searchUser.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_all_persion_children, null);
        }
        final FamilyTreeUser user = searchUser.get(position);
        final RadioButton familyCheck = view.findViewById(R.id.familyCheck);
        ((TextView) view.findViewById(R.id.userName)).setText("" + user.getName());
        // This is set again on every bind because a row view can be reused for a different person.
        familyCheck.setChecked(indexOf(user) >= 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(user);
                if (index >= 0) {
                    selectUser.remove(index);
                } else {
                    selectUser.add(user);
                }
                // index was taken before the change, so a person who was absent before the click
                // has just been added and is shown checked.
                familyCheck.setChecked(index < 0);
            }
        });
        return view;
    }

    /**
     * Does a linear scan and returns the position in selectUser whose genealogy id equals this
     * user's, or -1. Two different objects with the same id count as one person.
     */
    private int indexOf(FamilyTreeUser user) {
        for (int i = 0; i < selectUser.size(); i++) {
            if (user.getGenealogy_id().equals(selectUser.get(i).getGenealogy_id())) {
                return i;
            }
        }
        return -1;
    }
}
