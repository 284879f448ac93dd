/*
 * Groups a moving view, moveTag, with a list of views, overViewsver.
 */
package com.master.familytree.trunk.relatives.tree.widget;

import android.view.View;

import java.util.List;

/**
 * 树上家族对象标记类
 */
public class MoveFamilyViewTag {
    public View moveTag;
    public List<View> overViewsver;

}
