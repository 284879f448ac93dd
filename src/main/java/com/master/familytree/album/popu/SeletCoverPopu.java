/*
 * Shows a full-screen bottom popup that lets the user pick where a cover picture comes from and
 * reports the choice to a listener. The constructor inflates the layout, shows the popup at the
 * bottom of the anchor's window and binds its entries. Each choice entry dismisses before calling
 * the listener, while cancel or a tap on the backdrop only dismisses.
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

public class SeletCoverPopu extends PopupWindow {

    public SeletCoverPopu(Context context, View bottomLayout, final OnClickSeletPutPricturePopuListener onClickSeletPutPricturePopuListener) {
        final View view = View.inflate(context, R.layout.popu_selet_cover_pricture, null);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(view);
        // Anchored to the bottom of the window that holds bottomLayout, with no offset.
        this.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        update();
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView album = (TextView) view.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickSeletPutPricturePopuListener.album();
            }
        });
        TextView takePicture = (TextView) view.findViewById(R.id.takePicture);
        // The takePicture entry triggers appAlbum, not a camera callback.
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickSeletPutPricturePopuListener.appAlbum();
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * album answers the album entry and appAlbum answers the takePicture entry.
     */
    public interface OnClickSeletPutPricturePopuListener {

        void album();

        void appAlbum();
    }
}
