/*
 * Binds one family member row on the edit-permission screen. It loads the photo, shows the name
 * and ticks the box when the member's id is in the caller's selected list. A tap flips the box
 * first and then reports the new state to the adapter's listener, which keeps the selected list.
 * The static id check is also used by the transfer row holder.
 */
package com.master.familytree.pedigree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.pedigree.adapter.EPedigreePermissionsAdapter;
import com.master.familytree.pedigree.data.UserBen;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

/**
 * 功能描述：设置编辑权限时的一个家族用户，勾选表示可以编辑族谱
 */
public class PermissionsUserViewHolder extends BaseViewHolder {

    ImageView userPhoto;
    TextView userName;
    CheckBox checkBox;

    public PermissionsUserViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pedigree_user, parent, false));
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        checkBox = findViewById(R.id.checkBox);
    }

    public void setData(List<UserBen> checkUser, UserBen userBen, EPedigreePermissionsAdapter.OnCheckedChangeListener listener) {
        // Concatenating with an empty string turns a null photo or name into the text "null"
        // instead of passing null on.
        ImageUtil.loadImg(userPhoto, userBen.getPhoto() + "");
        userName.setText(userBen.getName() + "");
        checkBox.setChecked(isChecked(checkUser, userBen));
        itemView.setOnClickListener(v -> {
            // The box is flipped before the listener runs, so the listener gets the new state:
            // tapping an unticked row sends (user, true).
            checkBox.setChecked(!checkBox.isChecked());
            listener.onCheckedChanged(userBen, checkBox.isChecked());
        });
    }

    /**
     * Matches by id rather than by object, so a separate UserBen with the same id still counts as
     * selected. An empty list gives false.
     */
    static boolean isChecked(List<UserBen> checkUser, UserBen userBen) {
        for (UserBen user : checkUser) {
            if (user.getId() == userBen.getId()) return true;
        }
        return false;
    }
}
