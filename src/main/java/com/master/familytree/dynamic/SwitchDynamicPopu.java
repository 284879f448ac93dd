/*
 * A drop-down popup that shows itself next to an anchor view as soon as it is constructed. It lets
 * the user pick between two feed modes, allModel and onlyMeModel, and reports the choice through
 * OnSwitchDynamicModelListener.
 */
package com.master.familytree.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;

public class SwitchDynamicPopu extends PopupWindow {

    /**
     * Constructing the popup also displays it, so callers need only create it with an anchor and
     * listener.
     */
    public SwitchDynamicPopu(final Context context, View anchor, OnSwitchDynamicModelListener listener) {
        View view = View.inflate(context, R.layout.popu_switch_dynamic, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty bitmap background is set so that outside touches can dismiss the popup together
        // with setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // Places the popup horizontally at the anchor's measured width minus 20 pixels, directly
        // below the anchor.
        showAsDropDown(anchor, anchor.getMeasuredWidth() - 20, 0);
        update();
        // A tap anywhere on the popup outside the two options just closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                dismiss();
            }
        });
        TextView allModel = (TextView) view.findViewById(R.id.allModel);
        TextView onlyMeModel = (TextView) view.findViewById(R.id.onlyMeModel);
        // Each option closes the popup before notifying the listener.
        RxUtil.click(allModel).subscribe(unused -> {
            dismiss();
            listener.allModel();
        });
        RxUtil.click(onlyMeModel).subscribe(unused -> {
            dismiss();
            listener.onlyMeModel();
        });
    }

    interface OnSwitchDynamicModelListener {
        void allModel();

        void onlyMeModel();
    }
}
