/*
 * Supplies a ViewPager with one ElePedigreePreviewFragment page per PhotoData. getItem builds each
 * page. instantiateItem then gives the page a bundle that holds that position's PhotoData under
 * "args_item".
 */
package com.master.familytree.pedigree.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.pedigree.fragment.ElePedigreePreviewFragment;

import java.util.List;

public class ElePedigreePreviewAdapter extends FragmentPagerAdapter {

    private List<PhotoData> photoDataList;
    private FragmentManager fm;
    public ElePedigreePreviewAdapter(FragmentManager fm, List<PhotoData> photoDatas) {
        super(fm);
        this.fm = fm;
        photoDataList = photoDatas;
    }

    @Override
    public Fragment getItem(int position) {
        return ElePedigreePreviewFragment.newInstance(photoDataList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment the FragmentManager already holds instead of
        // calling getItem, so the arguments are reset here on every instantiation.
        ElePedigreePreviewFragment fragment = (ElePedigreePreviewFragment)super.instantiateItem(container, position);
        Bundle args = new Bundle();
        PhotoData photoData = photoDataList.get(position);
        args.putParcelable("args_item", photoData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return photoDataList.size();
    }

    /**
     * Reporting every page as gone makes the ViewPager rebuild all pages after
     * notifyDataSetChanged instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
