package com.master.familytree.pedigree.widget;

/**
 * 功能描述：翻书控件翻到新的一页时回调
 */
public interface OnPageChangeListener {

    /**
     * @param selectedPageIndex 当前页码，从 1 开始
     */
    void onPageSelected(int selectedPageIndex);
}
