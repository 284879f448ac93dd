/*
 * Shows a small popup near an anchor view that offers two places to send photos and forwards the
 * choice to a listener. The constructor places it at a fixed offset from the anchor's on-screen
 * position, shows it and binds the entries. Each entry dismisses before calling the listener, and
 * a tap on the content background only dismisses.
 */
package com.master.familytree.album.popu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.utils.DisplayUtil;

public class SeletPhotoWherePopu extends PopupWindow {

    public SeletPhotoWherePopu(Context context, View view, final OnClickSeletPhotoToWhereListener listener) {
        final View contentView = View.inflate(context, R.layout.popu_select_photo_where, null);
        //设置宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(contentView);
        int[] location = new int[2];
        // The anchor's top-left corner on screen is read first, because showAtLocation with
        // NO_GRAVITY takes absolute window coordinates.
        view.getLocationOnScreen(location);
        // The popup's top-left lands to the right of and above the anchor's top-left corner, by
        // dip2px(100) horizontally and dip2px(88) vertically.
        this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + DisplayUtil.dip2px(100), location[1] - DisplayUtil.dip2px(88));
        update();
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The locals named album and takePicture here hold the toFamliy and toOther entries, which
        // fire toFamily and toOther.
        TextView album = (TextView) contentView.findViewById(R.id.toFamliy);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.toFamily();
            }
        });

        TextView takePicture = (TextView) contentView.findViewById(R.id.toOther);
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.toOther();
            }
        });
    }

    /**
     * toFamily answers the toFamliy entry and toOther the toOther entry.
     */
    public interface OnClickSeletPhotoToWhereListener {

        void toFamily();

        void toOther();
    }
}
