/*
 * Binds member-management rows: each item's name, its header image, and a completion status. The
 * status text and colour depend on whether the member is marked perfect.
 */
package com.master.familytree.family.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.family.model.MemberManagerBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class MemberManagerAdapter extends BaseQuickAdapter<MemberManagerBean, BaseViewHolder> {

    /**
     * The context is kept so that convert can look up colour resources.
     */
    private Context mC;

    public MemberManagerAdapter(int layoutResId, @Nullable List<MemberManagerBean> data, Context context) {
        super(layoutResId, data);
        this.mC = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MemberManagerBean item) {
        helper.setText(R.id.item_member_manager_name, item.getName());
        ImageUtil.loadImg(((ImageView) helper.getView(R.id.item_member_manager_head)), item.getHeaderimg());
        // A true isPerfect gets the theme colour and a false one gets gray. Both branches set the
        // text and the colour, so a recycled row never keeps the previous item's status.
        if (item.isPerfect()){
            helper.setText(R.id.item_member_manager_status,"已完善");
            helper.setTextColor(R.id.item_member_manager_status,mC.getResources().getColor(R.color.colorTheme));
        }else {
            helper.setText(R.id.item_member_manager_status,"未完善");
            helper.setTextColor(R.id.item_member_manager_status,mC.getResources().getColor(R.color.colorGray));
        }
    }
}
