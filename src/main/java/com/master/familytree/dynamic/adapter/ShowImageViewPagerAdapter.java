/*
 * Pages through a list of ImgListBean pictures, one DynamicPreviewFragment per page, created by
 * getItem from the bean at that position. instantiateItem then writes the bean for the current
 * position into the fragment's arguments under "args_item". This way, a fragment reused from the
 * FragmentManager still shows the current list entry.
 */
package com.master.familytree.dynamic.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.dynamic.fragment.DynamicPreviewFragment;

import java.util.List;

/**
 * 类：查看图片
 */
public class ShowImageViewPagerAdapter extends FragmentPagerAdapter {
    private int mChildCount = 0;
    private FragmentManager fm;
    private List<ImgListBean> selectPirtures;
    private onPhotoTap onPhotoTap;

    public ShowImageViewPagerAdapter(FragmentManager fm, List<ImgListBean> selectedPirtures) {
        super(fm);
        this.fm = fm;
        this.selectPirtures = selectedPirtures;
    }

    @Override
    public int getCount() {
        return selectPirtures.size();
    }

    @Override
    public DynamicPreviewFragment getItem(int position) {
        return DynamicPreviewFragment.newInstance(selectPirtures.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns a fragment it already finds in the FragmentManager for this
        // position without calling getItem, so the arguments are set again here to match the
        // current list.
        DynamicPreviewFragment fragment = (DynamicPreviewFragment) super.instantiateItem(container,
                position);
        Bundle args = new Bundle();
        args.putParcelable("args_item", selectPirtures.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPhotoTap(onPhotoTap onPhotoTap) {
        this.onPhotoTap = onPhotoTap;
    }

    public interface onPhotoTap {
        void onClick();

        void onLongClick(ImgListBean bean);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;// 返回这个值会在notifyDataSetChanged时重新生成view
    }
}
