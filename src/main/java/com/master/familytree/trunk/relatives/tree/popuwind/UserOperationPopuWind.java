/*
 * Full-screen action popup for one family tree member, shown as soon as it is constructed. From
 * the member's user_id, is_dead and is_spouse and the current uid, it decides which actions appear
 * and how they are labelled. Invite and relation actions go back through
 * OnUserOperationItemClickListener, adding kin opens UserAddKinsfolkPopuWind, details start
 * FamilyUserInfoActivity, and messaging opens a RongIM private chat. Every action dismisses this
 * popup before doing its work.
 */
package com.master.familytree.trunk.relatives.tree.popuwind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.family.model.FamilyTreeUser;
import com.master.familytree.trunk.relatives.tree.FamilyUserInfoActivity;
import com.master.familytree.trunk.relatives.tree.listener.OnUserOperationItemClickListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import io.rong.imkit.RongIM;

public class UserOperationPopuWind extends PopupWindow {

    public UserOperationPopuWind(Context context, View relative, FamilyTreeUser familyTreeUser, String familyId,
                                 String ownFamilyId, OnUserOperationItemClickListener onUserOperationItemClickListener) {
        View contentView = View.inflate(context, R.layout.popuwind_user_operation, null);
        int w = FrameLayout.LayoutParams.FILL_PARENT;//popupView的宽高
        int h = FrameLayout.LayoutParams.FILL_PARENT;
        setWidth(w);
        setHeight(h);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAsDropDown(relative, 0, 0);
        update();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout userDetails = contentView.findViewById(R.id.userDetails);//家族树信息
        RelativeLayout userAddKinsfolk = contentView.findViewById(R.id.userAddKinsfolk);//添加家族树成员
        View dotTounch = contentView.findViewById(R.id.dotTounch);
        LinearLayout userRelation = contentView.findViewById(R.id.userRelation);//查看关系
        ImageView userRelationImage = contentView.findViewById(R.id.userRelationImage);
        TextView userRelationTv = contentView.findViewById(R.id.userRelationTv);
        RelativeLayout userSendMessage = contentView.findViewById(R.id.userSendMessage);//私信
        View dotTounchUserSendMessage = contentView.findViewById(R.id.dotTounchUserSendMessage);
        RelativeLayout userInvite = contentView.findViewById(R.id.userInvite);//添加邀请
        View dotTounchUserInvite = contentView.findViewById(R.id.dotTounchUserInvite);
        TextView userInviteTv = contentView.findViewById(R.id.userInviteTv);//添加邀请

        // With no usable user_id (null, "", "null" or "0"), invite is offered instead of a private
        // message.
        if (isEmpty(familyTreeUser.getUser_id())) {// 是否已邀请
            userInvite.setVisibility(View.VISIBLE);
            userSendMessage.setVisibility(View.GONE);
        } else {
            userInvite.setVisibility(View.GONE);
            userSendMessage.setVisibility(View.VISIBLE);
        }

        // For is_dead "1" the overlay views over both actions are shown and no invite handler is
        // set here; otherwise tapping invite calls onInvite.
        if (familyTreeUser.getIs_dead().equals("1")) {// 是否死亡
            dotTounchUserSendMessage.setVisibility(View.VISIBLE);
            dotTounchUserInvite.setVisibility(View.VISIBLE);
        } else {
            RxUtil.click(userInvite).subscribe(v -> {//邀请
                dismiss();
                onUserOperationItemClickListener.onInvite(familyTreeUser);
            });
        }

        // Relation viewing is wired for every member.
        RxUtil.click(userRelation).subscribe(v -> {//查看关系
            dismiss();
            onUserOperationItemClickListener.onRelation(familyTreeUser);
        });

        // Runs after the blocks above, so for the current user it overrides their visibility:
        // invite is shown under the invite-family label, and a handler calling onInviteRelative is
        // added.
        if (CommonParametersUtils.getUid(context).equals(familyTreeUser.getUser_id())) {// 是否自己
            userInvite.setVisibility(View.VISIBLE);
            userSendMessage.setVisibility(View.GONE);
            userInviteTv.setText("邀请家人");
            RxUtil.click(userInvite).subscribe(v -> {
                dismiss();
                onUserOperationItemClickListener.onInviteRelative(familyTreeUser);
            });
        }
        // A spouse member gets the in-law relation label and icon, and dotTounch is shown.
        if (familyTreeUser.getIs_spouse().equals("1")) {// 是否配偶
            dotTounch.setVisibility(View.VISIBLE);
            userRelationTv.setText("查看姻亲");
            userRelationImage.setImageResource(R.drawable.user_relation_because_icon);
        }
        //添加家族树成员
        RxUtil.click(userAddKinsfolk).subscribe(v -> {
            dismiss();
            // Adding kin is refused with a toast when the member belongs to another family, e.g.
            // family_id "12" while familyId is "7", or when the member is a spouse; the popup is
            // already dismissed either way.
            if (!familyId.equals(familyTreeUser.getFamily_id())) {
                RxToast.info("姻亲成员不可操作！");
                return;
            }
            if (familyTreeUser.getIs_spouse().equals("1")) {
                RxToast.info("不能添加族谱外成员！");
                return;
            }
            // The add popup opens on the same anchor as this one.
            new UserAddKinsfolkPopuWind(context, relative, familyTreeUser, familyId);
        });
        //家族树成员信息
        RxUtil.click(userDetails).subscribe(v -> {
            dismiss();
            // Null values reach the activity as the string "null" because of the appended "".
            context.startActivity(new Intent(context, FamilyUserInfoActivity.class)
                    .putExtra("familyId", familyId + "")
                    .putExtra("treeName", familyTreeUser.getName() + "")
                    .putExtra("genealogy_id", familyTreeUser.getGenealogy_id() + ""));
        });
        //私信
        RxUtil.click(userSendMessage).subscribe(v -> {
            dismiss();
            // The same emptiness rule as the visibility check guards the chat.
            if (isEmpty(familyTreeUser.getUser_id())) {
                return;
            }
            // The chat targets the member's user_id with the member's name as its title, and is
            // skipped when RongIM has no instance.
            if (RongIM.getInstance() != null)
                RongIM.getInstance().startPrivateChat(context, familyTreeUser.getUser_id(), familyTreeUser.getName());
        });
    }

    /**
     * Treats null, "", the text "null" and "0" as empty; e.g. "15" is not empty.
     */
    public static boolean isEmpty(@Nullable CharSequence s) {
        return null == s || "".equals(s) || "null".equals(s) || "0".equals(s);
    }

}
