/*
 * Fills BaseQuickAdapter rows from MyListBean items, setting each row's title and loading its icon
 * image over the network.
 */
package com.master.familytree.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.http.HttpPath;
import com.master.familytree.my.bean.MyListBean;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.List;

public class MyListAdapter extends BaseQuickAdapter<MyListBean, BaseViewHolder> {
    private Context mC;

    public MyListAdapter(int layoutResId, @Nullable List<MyListBean> data, Context context) {
        super(layoutResId, data);
        mC = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyListBean item) {
        helper.setText(R.id.item_fragment_my_body_text, item.getTitle());
        // The bean's icon path is joined directly after HttpPath.BASEHOST, so it must be a path
        // relative to that host.
        ImageUtil.loadImg((ImageView) helper.getView(R.id.item_fragment_my_body_icon), HttpPath.BASEHOST + item.getIco());
    }
}
