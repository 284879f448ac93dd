/*
 * Binds each InformationBean into a news row with title, source and creation time, and shows a
 * picture only when img is non-empty. An empty source or time is written as an empty string, so a
 * recycled row's text view is cleared rather than left showing the previous item's value.
 */
package com.master.familytree.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.home.bean.InformationBean;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：资讯列表：标题、来源、时间，有配图时显示配图
 */
public class InformationAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> {

    private final Context context;

    public InformationAdapter(int layoutResId, List<InformationBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        helper.setText(R.id.item_information_title, item.getTitle() + "");
        helper.setText(R.id.item_information_source, StringUtils.isEmpty(item.getSource()) ? "" : item.getSource());
        helper.setText(R.id.item_information_time, StringUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());
        ImageView image = helper.getView(R.id.item_information_image);
        // Visibility is set on both branches because rows are recycled. A row reused from an item
        // with a picture must be hidden explicitly, and a row reused from an item without one must
        // be made visible again before loading.
        if (StringUtils.isEmpty(item.getImg())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageUtil.loadImg(image, item.getImg());
        }
    }
}
