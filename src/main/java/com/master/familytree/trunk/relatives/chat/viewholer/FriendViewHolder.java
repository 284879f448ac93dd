/*
 * Row holder for a friend-list entry that is either a chat group or a member. The Object overload
 * picks the typed overload, which switches between the rounded cover image for groups and the
 * circular photo for members, fills the name, and wires a row click that opens a group or private
 * chat through RongIM.
 */
package com.master.familytree.trunk.relatives.chat.viewholer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.trunk.relatives.chat.data.Group;
import com.master.familytree.trunk.relatives.chat.data.Member;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.widgit.CircleImageView;

import io.rong.imkit.RongIM;

public class FriendViewHolder extends BaseViewHolder{
    CircleImageView photo;
    RoundedImageView cover;
    TextView friendName;
    public FriendViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_friend,parent,false));
        photo=findViewById(R.id.photo);
        cover=findViewById(R.id.cover);
        friendName=findViewById(R.id.friendName);
    }
    public void setData(Group group){
        // Both visibilities are set each time because a recycled holder may still show the other
        // kind's image.
        cover.setVisibility(View.VISIBLE);
        photo.setVisibility(View.GONE);

        ImageUtil.loadImg(cover,group.getCover_img()+"");
        friendName.setText(group.getName()+"");
        RxUtil.click(itemView).subscribe(o -> {
            RongIM.getInstance().startGroupChat(itemView.getContext(),group.getId()+"",group.getName()+"");
        });
    }
    public void setData(Member member){
        cover.setVisibility(View.GONE);
        photo.setVisibility(View.VISIBLE);

        ImageUtil.loadImg(photo, HttpPathJava.USER_PHOTO_FILE+member.getPhoto());
        friendName.setText(member.getName()+"");
        RxUtil.click(itemView).subscribe(o -> {
            // Compares the stored uid with the member's user id as strings; a match shows an error
            // toast and no chat opens.
            if (CommonParametersUtils.getUid(itemView.getContext()).equals(member.getUser_id()+"")){
                RxToast.error("不能和自己聊天！");
                return;
            }
            RongIM.getInstance().startPrivateChat(itemView.getContext(),member.getUser_id()+"",member.getName());
        });
    }
    public void setData(Object data){
        // Entries that are neither Member nor Group leave the row unchanged.
        if (data instanceof Member){
            setData((Member)data);
        }else if (data instanceof Group){
            setData((Group)data);
        }
    }
}
