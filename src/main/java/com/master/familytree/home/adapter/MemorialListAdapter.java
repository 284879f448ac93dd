/*
 * Binds each MemorialListBean into a row of name, life dates and photo. lifeDates builds the
 * "birth ~ death" text. It is public and static, so it can be called without an adapter instance.
 */
package com.master.familytree.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.home.bean.MemorialListBean;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：故人列表：头像、名字、生卒日期
 */
public class MemorialListAdapter extends BaseQuickAdapter<MemorialListBean, BaseViewHolder> {

    private final Context context;

    public MemorialListAdapter(int layoutResId, List<MemorialListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemorialListBean item) {
        helper.setText(R.id.item_isdead_name, item.getName() + "");
        helper.setText(R.id.item_isdead_date, lifeDates(item));
        ImageUtil.loadImg((ImageView) helper.getView(R.id.item_isdead_photo), item.getPhoto());
    }

    /** 生卒日期，如 "1930-05-01 ~ 2010-03-02" */
    public static String lifeDates(MemorialListBean item) {
        // Each missing date is replaced by 不详 on its own side only. For example, birthday
        // "1930-05-01" with no death day gives "1930-05-01 ~ 不详".
        String birthday = StringUtils.isEmpty(item.getBirthday()) ? "不详" : item.getBirthday();
        String deathDay = StringUtils.isEmpty(item.getDeath_day()) ? "不详" : item.getDeath_day();
        return birthday + " ~ " + deathDay;
    }
}
