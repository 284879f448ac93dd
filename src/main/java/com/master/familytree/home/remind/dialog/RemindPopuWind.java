/*
 * A drop-down menu of edit, share, invitation and delete actions that is shown as soon as it is
 * constructed, anchored below the given view. Each action calls the matching method on the
 * supplied listener and then dismisses the menu; the invitation entry and its divider appear only
 * when invitation is true.
 */
package com.master.familytree.home.remind.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;

public class RemindPopuWind extends PopupWindow {

    public RemindPopuWind(Context mContext, View view, boolean invitation, final OnItemClickListener onClickListener) {
        super();
        init(mContext, view, invitation, onClickListener);
    }


    private void init(Context context, View v, boolean invitation, final OnItemClickListener onClickListener) {
        // 加载布局
        View view = View.inflate(context, R.layout.popu_remind_funtcion, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even one wrapping a null bitmap, is needed for outside touches to
        // dismiss the window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true); // 设置popupwindow可点击
        setFocusable(true); // 获取焦点
        setOutsideTouchable(true);
        //设置触屏外消失
        setContentView(view);
        // 在控件下方显示
        showAsDropDown(v, 0, 0);
        update();

        // A tap on the root area outside the four items closes the menu without calling the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        TextView edit = view.findViewById(R.id.edit);
        TextView share = view.findViewById(R.id.share);
        final TextView invitation1 = view.findViewById(R.id.invitation);
        View invitationLine = view.findViewById(R.id.invitationLine);
        TextView delete = view.findViewById(R.id.delete);


        // The listener is called without a null check, so the constructor needs a non-null
        // listener for these taps.
        RxUtil.click(edit).subscribe((o) -> {
            onClickListener.onEdit();
            this.dismiss();
        });
        RxUtil.click(share).subscribe((o) -> {
            onClickListener.onShare();
            this.dismiss();
        });

        RxUtil.click(delete).subscribe((o) -> {
            onClickListener.onDelete();
            this.dismiss();
        });
        RxUtil.click(invitation1).subscribe((o) -> {
            onClickListener.onInvitation();
            this.dismiss();
        });

        if (invitation)
        {
            invitation1.setVisibility(View.VISIBLE);
            invitationLine.setVisibility(View.VISIBLE);
        }else {
            invitation1.setVisibility(View.GONE);
            invitationLine.setVisibility(View.GONE);
        }
    }


    public interface OnItemClickListener {
        void onEdit();

        void onInvitation();

        void onShare();

        void onDelete();
    }

}
