/*
 * Fills each cell of a post's nested image list by loading the ImgBean's image address into the
 * single ImageView of item_image_single through ImageUtil. It keeps no state beyond the data list
 * held by the base adapter.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.DynamicListBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<DynamicListBean.DataBean.ImgBean, BaseViewHolder> {
    private Context mC;

    public ImageAdapter(int layoutResId, @Nullable List<DynamicListBean.DataBean.ImgBean> data, Context context) {
        super(layoutResId, data);
        mC = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean.DataBean.ImgBean item) {
        ImageUtil.loadImg((ImageView) helper.getView(R.id.item_image_single_image), item.getImg());
    }
}
