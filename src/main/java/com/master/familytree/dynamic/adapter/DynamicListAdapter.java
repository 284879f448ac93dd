/*
 * Binds each post of the dynamic feed into a list row. The address, title, date and time, poster
 * name and avatar go into the row's views. The post's images are shown in a nested RecyclerView
 * through ImageAdapter. Taps on the like and comment views are registered as child clicks, so the
 * host handles them through BaseQuickAdapter's item-child click listener rather than here.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.DynamicListBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

/**
 * 类：动态列表Adapter
 */
public class DynamicListAdapter extends BaseQuickAdapter<DynamicListBean.DataBean, BaseViewHolder> {
    private Context mC;
    /**
     * Holds only the ImageAdapter made for the most recently bound row; each bind replaces it.
     */
    private ImageAdapter adapter;

    public DynamicListAdapter(int layoutResId, @Nullable List<DynamicListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        mC = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean.DataBean item) {
        helper.setText(R.id.item_fragment_dynamic_address, item.getAddress())
                .setText(R.id.item_fragment_dynamic_describe, item.getTitle())
                .setText(R.id.item_fragment_dynamic_date, item.getAdddata() + "  " + item.getAddtime())
                .setText(R.id.item_fragment_dynamic_ownName, item.getName())
                .addOnClickListener(R.id.item_fragment_dymanic_like)
                .addOnClickListener(R.id.item_fragment_dymanic_comment);
        //头像图片
        ImageUtil.loadImg((ImageView) helper.getView(R.id.item_fragment_dynamic_head),
                item.getHeaderimg());
        //图片列表
        RecyclerView recyclerView = helper.getView(R.id.basic_recyclerview);
        // A fresh ImageAdapter is built on every bind because rows are recycled, and reusing a
        // row's previous adapter would show the images of whichever post last used that row.
        adapter = new ImageAdapter(R.layout.item_image_single, item.getImg(), mC);
        recyclerView.setAdapter(adapter);
    }
}
