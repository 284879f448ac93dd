/*
 * Binds one family member row on the transfer screen, using the same layout and id match as the
 * permission rows. Unlike those rows, a tap does not change the box here. It only asks the
 * adapter's listener for the opposite of the current state, so the box shows the new choice only
 * after the adapter rebinds the row from its updated selected list.
 */
package com.master.familytree.pedigree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.pedigree.adapter.TransferPermissionsAdapter;
import com.master.familytree.pedigree.data.UserBen;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

/**
 * 功能描述：转让族谱时的一个家族用户，勾选的用户接手族谱
 */
public class TransfarPermissionsUserViewHolder extends BaseViewHolder {

    ImageView userPhoto;
    TextView userName;
    CheckBox checkBox;

    public TransfarPermissionsUserViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pedigree_user, parent, false));
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        checkBox = findViewById(R.id.checkBox);
    }

    public void setData(List<UserBen> checkUser, UserBen userBen, TransferPermissionsAdapter.OnCheckedChangeListener listener) {
        ImageUtil.loadImg(userPhoto, userBen.getPhoto() + "");
        userName.setText(userBen.getName() + "");
        checkBox.setChecked(PermissionsUserViewHolder.isChecked(checkUser, userBen));
        // Tapping a ticked row sends (user, false). The box stays ticked until setData runs again
        // with a list that no longer holds this user.
        itemView.setOnClickListener(v -> listener.onCheckedChanged(userBen, !checkBox.isChecked()));
    }
}
