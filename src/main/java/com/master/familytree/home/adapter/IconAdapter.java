/*
 * Binds home-screen shortcut entries stored as DictBean rows, so the generic dictionary type
 * serves as an icon list. The name field becomes the label and the value field is handed to
 * ImageUtil.loadImg as the image source. No other field of the bean is read.
 */
package com.master.familytree.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.home.bean.DictBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

/**
 * 功能描述：首页的功能图标：名字（name）和图标地址（value）
 */
public class IconAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {

    public IconAdapter(int layoutResId, List<DictBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DictBean item) {
        helper.setText(R.id.item_home_icon_name, item.getName());
        ImageUtil.loadImg((ImageView) helper.getView(R.id.item_home_icon_image), item.getValue());
    }
}
