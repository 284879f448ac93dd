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
 * 功能描述：选择图片来源的底部弹窗：相册、拍照、取消；封面时另有更换封面、恢复默认
 */
public class SeletPutPricturePopu extends PopupWindow {

    public SeletPutPricturePopu(Context context, View bottomLayout, final OnClickSeletPutPricturePopuListener listener) {
        this(context, bottomLayout, false, listener, null);
    }

    public SeletPutPricturePopu(Context context, View bottomLayout, boolean isCover,
                                final OnClickSeletPutPricturePopuListener listener,
                                final OnClickChangePutPricturePopuListener changeListener) {
        View view = View.inflate(context, R.layout.popu_selet_put_pricture, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        update();
        setAnimationStyle(R.style.mypopwindow_anim_style);
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.album).setOnClickListener(v -> {
            dismiss();
            listener.album();
        });
        view.findViewById(R.id.takePicture).setOnClickListener(v -> {
            dismiss();
            listener.takePicture();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        TextView changeCover = view.findViewById(R.id.changeCover);
        TextView changeDeft = view.findViewById(R.id.changeDeft);
        if (isCover && changeListener != null) {
            changeCover.setOnClickListener(v -> {
                dismiss();
                changeListener.changeCover();
            });
            changeDeft.setOnClickListener(v -> {
                dismiss();
                changeListener.changeDeft();
            });
        } else {
            changeCover.setVisibility(View.GONE);
            changeDeft.setVisibility(View.GONE);
        }
    }

    public interface OnClickSeletPutPricturePopuListener {

        void album();

        void takePicture();
    }

    public interface OnClickChangePutPricturePopuListener {

        void changeCover();

        void changeDeft();
    }
}
