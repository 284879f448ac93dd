/*
 * Shows a full-screen edit menu for one genealogy member under an anchor view as soon as it is
 * constructed. The add-child, add-parents and spouse options each close the popup and open another
 * screen, passing the member as an extra. Delete only closes the popup and hands the member back
 * through OnDeleteFamilyUserListener, leaving confirmation and the server call to the caller.
 */
package com.master.familytree.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.family.activity.FamilyAddParentsActivity;
import com.master.familytree.family.activity.FamilyAddUserActivity;
import com.master.familytree.family.activity.FamilyEditUserActivity;
import com.master.familytree.family.model.GenealogyMember;
import com.master.toolslibrary.utils.RxUtil;

public class UserEditPopu extends PopupWindow {
    public UserEditPopu(final Context context, View view, final GenealogyMember genealogyMember, final OnDeleteFamilyUserListener familyUserListener) {
        View root = View.inflate(context, R.layout.popu_user_edit, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, even over a null bitmap, lets older Android versions dismiss the
        // popup on an outside touch.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(root);
        showAsDropDown(view);
        update();
        setAnimationStyle(R.style.mypopwindow_anim_style);
        root.setOnClickListener(v -> dismiss());
        TextView addChild = root.findViewById(R.id.addChild);
        RxUtil.click(addChild).subscribe(o -> {
            dismiss();
            // The member is passed under the extra key "parents", the same key the add-parents
            // option uses, while the spouse option uses "member".
            context.startActivity(new Intent(context, FamilyAddUserActivity.class).putExtra("parents", genealogyMember));
        });
        TextView addSpouse = root.findViewById(R.id.addSpouse);
        RxUtil.click(addSpouse).subscribe(o -> {
            dismiss();
            context.startActivity(new Intent(context, FamilyEditUserActivity.class).putExtra("member", genealogyMember));
        });

        TextView addParents = root.findViewById(R.id.addParents);

        RxUtil.click(addParents).subscribe(o -> {
            dismiss();
            context.startActivity(new Intent(context, FamilyAddParentsActivity.class).putExtra("parents", genealogyMember));
        });

        TextView delet = root.findViewById(R.id.delete);
        RxUtil.click(delet).subscribe(o -> {
            dismiss();
            familyUserListener.onDelet(genealogyMember);
        });
        // Parents can only be added to a root member
        if (genealogyMember.getPid().equals("0")) {
            addParents.setVisibility(View.VISIBLE);
        } else {
            addParents.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private; implementations receive the same member the popup was built with.
     */
    interface OnDeleteFamilyUserListener {
        void onDelet(GenealogyMember genealogyMember);
    }
}
