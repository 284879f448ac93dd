/*
 * Fills BaseQuickAdapter rows from MyRecordingBean items, writing only each item's title into one
 * text view. The caller supplies the row layout through layoutResId.
 */
package com.master.familytree.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.my.bean.MyRecordingBean;

import java.util.List;

public class MyRecordingAdapter extends BaseQuickAdapter<MyRecordingBean, BaseViewHolder> {

    private Context mC;

    public MyRecordingAdapter(int layoutResId, @Nullable List<MyRecordingBean> data, Context context) {
        super(layoutResId, data);
        mC = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRecordingBean item) {
        helper.setText(R.id.item_my_recording_text, item.getTitle());
    }
}
