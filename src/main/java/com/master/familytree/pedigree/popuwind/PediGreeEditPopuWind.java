/*
 * Builds a drop-down menu under an anchor view and shows it as soon as it is constructed, so a
 * caller only creates it and passes a listener. A tap on the info or permissions entry calls the
 * matching listener method and then closes the popup. A tap elsewhere on the content also closes
 * it.
 */
package com.master.familytree.pedigree.popuwind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;

public class PediGreeEditPopuWind extends PopupWindow {

    /**
     * Callbacks for the menu entries; each one runs before the popup dismisses itself.
     */
    public interface OnItemClickListener {
        void info();
        void permissions();
    }

    public PediGreeEditPopuWind(Context context, View anchor, boolean isDeleteBooks, OnItemClickListener listener) {
        super();
        init(context, anchor, isDeleteBooks, listener);
    }

    /**
     * Works like the other constructor, with isDeleteBooks passed as true.
     */
    public PediGreeEditPopuWind(Context context, View anchor, OnItemClickListener listener) {
        super();
        init(context, anchor, true, listener);
    }

    private void init(Context context, View anchor, boolean isDeleteBooks, OnItemClickListener listener) {
        View contentView = View.inflate(context, R.layout.popu_pedigree_edit, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here one with no bitmap, is set so that touches outside the popup
        // are delivered and close it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        int xOff = 0;
        // The popup sits half a dip below the anchor, converted to pixels for the screen density.
        int yOff = DisplayUtil.dip2px(context, 0.5f);
        showAsDropDown(anchor, xOff, yOff);
        update();

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView info = contentView.findViewById(R.id.edit_info);
        TextView permissions = contentView.findViewById(R.id.permissions);
        TextView delete = contentView.findViewById(R.id.delete);
        TextView share = contentView.findViewById(R.id.share);

        // The listener is used without a null check, so it must not be null.
        RxUtil.click(info).subscribe(o -> {
            listener.info();
            dismiss();
        });

        RxUtil.click(permissions).subscribe(o -> {
            listener.permissions();
            dismiss();
        });
    }
}
