/*
 * Shows a full-screen menu popup under an anchor view as soon as it is constructed. Its three
 * options each close the popup and then open a separate screen: adding a family member, managing
 * members, or viewing tree information. All the work happens in the constructor, and nothing is
 * handed back to the caller.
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
import com.master.familytree.family.activity.FamilyAddUserActivity;
import com.master.familytree.family.activity.MemberManageActivity;
import com.master.familytree.family.activity.TreeInformationActivity;
import com.master.toolslibrary.utils.RxUtil;

public class FamilyEditPopu extends PopupWindow {
    public FamilyEditPopu(final Context context, View view) {
        View root = View.inflate(context, R.layout.popu_selet_family_page, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, even one wrapping a null bitmap, is what lets older Android
        // versions close the popup on an outside touch or a back press.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(root);
        showAsDropDown(view);
        update();
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // The content fills the screen, so tapping anywhere other than an option closes the menu.
        root.setOnClickListener(v -> dismiss());
        TextView addFamily = root.findViewById(R.id.addView);
        RxUtil.click(addFamily).subscribe(o -> {
            dismiss();
            context.startActivity(new Intent(context, FamilyAddUserActivity.class));
        });
        TextView look = root.findViewById(R.id.popleView);
        RxUtil.click(look).subscribe(o -> {
            dismiss();
            context.startActivity(new Intent(context, MemberManageActivity.class));
        });
        TextView info = root.findViewById(R.id.infoView);
        RxUtil.click(info).subscribe(o -> {
            dismiss();
            context.startActivity(new Intent(context, TreeInformationActivity.class));
        });
    }
}
