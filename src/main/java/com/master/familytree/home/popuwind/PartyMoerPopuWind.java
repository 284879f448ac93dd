/*
 * Builds a drop-down menu of share, edit and delete actions and shows it as soon as it is
 * constructed, anchored under the given view. Each action forwards to the caller's
 * OnItemClickListener and then closes the menu. Tapping an empty part of the menu closes it
 * without a callback. Non-admin callers see only the share action.
 */
package com.master.familytree.home.popuwind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;

public class PartyMoerPopuWind extends PopupWindow {

    public PartyMoerPopuWind(Context context, View view, boolean isAdmin, OnItemClickListener listener) {
        init(context, view, isAdmin, listener);
    }

    /**
     * Defaults isAdmin to true, so all three actions are shown.
     */
    public PartyMoerPopuWind(Context context, View view, OnItemClickListener listener) {
        init(context, view, true, listener);
    }

    private void init(final Context context, View view, boolean isAdmin, final OnItemClickListener listener) {
        View inflate = View.inflate(context, R.layout.popu_wind_party_more, null);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background set together with outside-touchable lets a tap outside the window dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(inflate);
        // The menu shows during construction, so the caller need not call a show method; it sits
        // 0.5 dp below the anchor's bottom edge.
        showAsDropDown(view, 0, DisplayUtil.dip2px(context, 0.5f));
        update();

        //点击任意地方消失
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        TextView share = inflate.findViewById(R.id.share);
        TextView edit = inflate.findViewById(R.id.editInfo);
        TextView delete = inflate.findViewById(R.id.delete);
        // Hidden items keep their click subscriptions but cannot be tapped while GONE.
        if (!isAdmin) {
            edit.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        // The listener runs before dismiss, so it is called while the window is still showing.
        RxUtil.click(share).subscribe(o -> {
            listener.sharePaly();
            dismiss();
        });

        RxUtil.click(edit).subscribe(o -> {
            listener.editInfo();
            dismiss();
        });

        RxUtil.click(delete).subscribe(o -> {
            listener.delete();
            dismiss();
        });


    }


    /**
     * Callbacks for the three menu items. The listener passed in must be non-null, since each
     * click calls it without a check.
     */
    public interface OnItemClickListener {
        /**
         * 分享调用
         */
        void sharePaly();

        /**
         * 编辑活动
         */
        void editInfo();


        /**
         * 删除活动
         */
        void delete();

    }


}
