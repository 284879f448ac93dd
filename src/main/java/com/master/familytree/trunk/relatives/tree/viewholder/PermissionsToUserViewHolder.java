/*
 * Shows a user's photo and name in a permissions list, reusing the family-member row layout.
 * Unlike the member list, it attaches no click action.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.PermissionUser;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

public class PermissionsToUserViewHolder extends BaseViewHolder {
    ImageView userPhoto;
    TextView friendName;

    public PermissionsToUserViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family_user_item,parent,false));
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        friendName = (TextView) findViewById(R.id.friendName);
    }

    /**
     * Both values are concatenated with "", so a null photo or name becomes the text "null" and is
     * not passed on as null.
     */
    public void setData(PermissionUser friendEntity) {
        ImageUtil.loadImg(userPhoto, friendEntity.getPhoto() + "");
        friendName.setText(friendEntity.getName() + "");
    }
}
