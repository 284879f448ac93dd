/*
 * Row for a departed person that shows photo, name and family name, and opens the family member
 * detail screen when tapped.
 */
package com.master.familytree.worship.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.FamilyUserInfoActivity;
import com.master.familytree.worship.data.Departed;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

public class DieUserViewHolder extends BaseViewHolder {
    private ImageView userPhoto = findViewById(R.id.userPhoto);
    private TextView friendName = findViewById(R.id.friendName);
    private TextView familyName = findViewById(R.id.familyName);
    public DieUserViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_die_user,parent,false));
    }
    public void setData(Departed departed){
        // Concatenating with an empty string turns a null photo or name into the text null instead
        // of throwing.
        ImageUtil.loadImg(userPhoto,departed.getPhoto()+"");
        friendName.setText(""+departed.getName());
        // The family name is shown after a triple-dash prefix.
        familyName.setText("---"+departed.getFamily_name());
        // Each bind replaces the row's click listener, so a recycled row opens the person it was
        // last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three extras are sent as strings; a family id of 7 arrives as "7", and the
                // person's id is passed under genealogy_id.
                v.getContext().startActivity(new Intent(v.getContext(), FamilyUserInfoActivity.class)
                                .putExtra("familyId",departed.getFamily_id()+"")
                                .putExtra("treeName",departed.getName()+"")
                                .putExtra("genealogy_id",departed.getId()+"")
                );
            }
        });
    }
}
