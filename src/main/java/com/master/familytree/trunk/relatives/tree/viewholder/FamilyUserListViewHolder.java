/*
 * Shows a family member's photo and name in a list row. Tapping the row opens a one-to-one Rong IM
 * chat with that member, unless the member is the logged-in user, in which case an error toast
 * appears instead.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

import io.rong.imkit.RongIM;

public class FamilyUserListViewHolder extends BaseViewHolder {
    ImageView userPhoto;
    TextView friendName;

    public FamilyUserListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family_user_item,parent,false));
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        friendName = (TextView) findViewById(R.id.friendName);
    }

    public void setData(FamilyTreeUser friendEntity) {
        ImageUtil.loadImg(userPhoto, friendEntity.getPhoto() + "");
        friendName.setText(friendEntity.getName() + "");
        // The user id is compared as a string, because CommonParametersUtils.getUid returns a
        // String and the entity's id is concatenated with "".
        RxUtil.click(itemView).subscribe(o -> {
            String uid = CommonParametersUtils.getUid(itemView.getContext());
            // This check blocks starting a private chat whose target id equals the current user's
            // own id.
            if (uid.equals(friendEntity.getUser_id() + "")) {
                RxToast.error("不能和自己聊天！");
                return;
            }
            RongIM.getInstance().startPrivateChat(itemView.getContext(), friendEntity.getUser_id() + "", friendEntity.getName());
        });
    }
}
