/*
 * Drop-down popup that offers two display modes and reports the pick through
 * OnSwitchDynamicModelListener. The constructor builds, shows and wires the window in one go, so
 * creating an instance is enough to display it. Choosing either option, or tapping the content
 * background, dismisses it.
 */
package com.master.familytree.trunk.relatives.tree.popuwind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;

public class SwitchFamilyPopu extends PopupWindow {


    /**
     * 跟换成员模式
     */
    interface OnSwitchDynamicModelListener {
        void allModel();//全部动态模式

        void onlyMeModel();//只显示自己模式
    }

    public SwitchFamilyPopu(Context context, View relative, OnSwitchDynamicModelListener onSwitchDynamicModelListener) {
        View contentView = View.inflate(context, R.layout.popu_switch_family, null);
        int w = FrameLayout.LayoutParams.WRAP_CONTENT;//popupView的宽高
        int h = FrameLayout.LayoutParams.WRAP_CONTENT;
        setWidth(w);
        setHeight(h);
        // A non-null but empty background, together with outside touchability, lets taps outside
        // the window dismiss it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // The horizontal offset comes from the anchor's measured width, e.g. a 200 px wide anchor
        // places the popup 180 px right of the anchor's left edge.
        showAsDropDown(relative, relative.getMeasuredWidth() - 20, 0);
        update();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView allModelView = contentView.findViewById(R.id.allModel);
        TextView onlyMeModelView = contentView.findViewById(R.id.onlyMeModel);
        // Each option dismisses first, then notifies the listener.
        RxUtil.click(allModelView).subscribe(v -> {
            dismiss();
            onSwitchDynamicModelListener.allModel();
        });
        RxUtil.click(onlyMeModelView).subscribe(v -> {
            dismiss();
            onSwitchDynamicModelListener.onlyMeModel();
        });
    }
}
