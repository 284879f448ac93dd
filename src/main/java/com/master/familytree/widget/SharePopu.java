/*
 * Popup at the bottom of the given parent that offers sending to a WeChat friend or to WeChat
 * Moments, plus cancel. The constructor shows it at once. Each choice dismisses the popup before
 * calling the matching listener method.
 */
package com.master.familytree.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.master.familytree.R;

/**
 * 功能描述：底部弹出的微信分享选择：发给微信好友或发到朋友圈
 */
public class SharePopu extends PopupWindow {

    public SharePopu(Context context, View parent, final OnSharePopuListener listener) {
        View contentView = View.inflate(context, R.layout.popu_share, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable, here built from a null bitmap, lets outside touches and
        // the back key dismiss a PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // The click handlers are attached after showing; taps are only delivered once the
        // constructor has returned on the UI thread.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.wecht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is called without a null check, so a non-null listener is a
                // precondition.
                listener.wecht();
            }
        });
        contentView.findViewById(R.id.wechtcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.wechtcircle();
            }
        });
        contentView.findViewById(R.id.shareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnSharePopuListener {
        void wecht();

        void wechtcircle();
    }
}
