/*
 * Shows a small drop-down with three type filters; each choice dismisses the window and then calls
 * the matching OnModelPopuWindListener method.
 */
package com.master.familytree.funeral.popuwin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;

/**
 * 类型筛选弹窗
 *
 */

public class ModelPopuWind extends PopupWindow {

    public interface  OnModelPopuWindListener{
        void allModel();
        void onlyUndertaker();
        void onlyCemetery();

    }

    public ModelPopuWind(Context context, View viewLine,OnModelPopuWindListener listener){

        View view = View.inflate(context, R.layout.popu_funeral_model,null);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        BitmapDrawable dw = new BitmapDrawable(context.getResources(), (Bitmap) null);
        setBackgroundDrawable(dw);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // The x offset is the anchor's measured width minus 20 pixels, so it depends on the anchor
        // having been measured; an unmeasured anchor gives an offset of -20.
        showAsDropDown(viewLine,viewLine.getMeasuredWidth()-20,0);
        update();
        // Tapping the content area itself closes the window without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView allModel = (TextView) view.findViewById(R.id.allModel);
        TextView onlyUndertaker=(TextView)view.findViewById(R.id.onlyUndertaker);
        TextView onlyCemetery = (TextView)view.findViewById(R.id.onlyCemetery);


        // Dismissal runs before the callback in each handler, so the listener always acts with the
        // window already closed.
        RxUtil.click(allModel).subscribe(o -> {
            dismiss();
            listener.allModel();

        });

        RxUtil.click(onlyUndertaker).subscribe(o -> {
            dismiss();
            listener.onlyUndertaker();
        });

        RxUtil.click(onlyCemetery).subscribe(o -> {

                dismiss();
            listener.onlyCemetery();
        });

    }


}
