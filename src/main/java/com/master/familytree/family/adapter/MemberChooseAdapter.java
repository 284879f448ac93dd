/*
 * Binds each MemberBean to a row of the given layout, showing the member's name and loading the
 * header image through ImageUtil. BaseQuickAdapter manages the data list and view holders; only
 * convert is defined here.
 */
package com.master.familytree.family.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.family.model.MemberBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class MemberChooseAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    private Context mC;

    public MemberChooseAdapter(int layoutResId, @Nullable List<MemberBean> data, Context context) {
        super(layoutResId, data);
        this.mC = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.item_remind_name, item.getName());
        // The row layout must contain item_remind_name and an ImageView with id item_remind_head,
        // or the cast fails.
        ImageUtil.loadImg(((ImageView) helper.getView(R.id.item_remind_head)), item.getHeaderimg());
    }
}
