/*
 * Full-screen bottom popup that offers either album and camera or, for covers, change-cover and
 * restore-default-cover options. The constructor builds the window and shows it at once at the
 * bottom of the anchor's window, so creating an instance is what displays it. Each option
 * dismisses the popup before calling its listener.
 */
package com.master.familytree.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;

/**
 * 功能描述：底部弹出的选图方式：相册、拍照；封面图还可以选“更换封面”“还原默认封面”
 */
public class SeletPutPricturePopu extends PopupWindow {

    public SeletPutPricturePopu(Context context, View bottomLayout, OnClickSeletPutPricturePopuListener listener) {
        // This form never uses cover mode, so only album and camera show and no change listener is
        // needed.
        this(context, bottomLayout, false, listener, null);
    }

    /**
     * @param isCover 是否为封面图，是时显示“更换封面”“还原默认封面”，不显示相册、拍照
     */
    public SeletPutPricturePopu(Context context, View bottomLayout, boolean isCover,
                                final OnClickSeletPutPricturePopuListener listener,
                                final OnClickChangePutPricturePopuListener changeListener) {
        final View view = View.inflate(context, R.layout.popu_selet_put_pricture, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null but empty drawable gives the window a background, which PopupWindow needs on
        // older platform versions for outside touches to dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The content fills the screen, so a tap outside the option buttons reaches the root view
        // and closes the popup.
        view.setOnClickListener(v -> dismiss());

        TextView album = view.findViewById(R.id.album);
        TextView takePicture = view.findViewById(R.id.takePicture);
        TextView changeCover = view.findViewById(R.id.changeCover);
        TextView changeDeft = view.findViewById(R.id.changeDeft);
        // Cover mode also needs a change listener. With isCover true but no change listener, album
        // and camera show instead, so changeListener is only called when it is non-null.
        boolean cover = isCover && changeListener != null;
        album.setVisibility(cover ? View.GONE : View.VISIBLE);
        takePicture.setVisibility(cover ? View.GONE : View.VISIBLE);
        changeCover.setVisibility(cover ? View.VISIBLE : View.GONE);
        changeDeft.setVisibility(cover ? View.VISIBLE : View.GONE);
        // In cover mode this button and the camera button are gone, so listener is not called
        // then.
        album.setOnClickListener(v -> {
            dismiss();
            listener.album();
        });
        takePicture.setOnClickListener(v -> {
            dismiss();
            listener.takePicture();
        });
        changeCover.setOnClickListener(v -> {
            dismiss();
            changeListener.changeCover();
        });
        changeDeft.setOnClickListener(v -> {
            dismiss();
            changeListener.changeDeft();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        this.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        update();
    }

    public interface OnClickSeletPutPricturePopuListener {
        /** 从相册选 */
        void album();

        /** 拍照 */
        void takePicture();
    }

    public interface OnClickChangePutPricturePopuListener {
        /** 更换封面 */
        void changeCover();

        /** 还原默认封面 */
        void changeDeft();
    }
}
