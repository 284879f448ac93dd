/*
 * Binds five views of a MyCollcetActivity layout to the activity's fields: a search image, a
 * search text, a RecyclerView, a SwipeToLoadLayout and an empty-state LinearLayout. The
 * constructor assigns all of them, and unbind sets each back to null. A view that is missing or of
 * the wrong type makes findRequiredViewAsType fail during binding.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class MyCollcetActivity_ViewBinding implements Unbinder {
  private MyCollcetActivity target;

  @UiThread
  public MyCollcetActivity_ViewBinding(MyCollcetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollcetActivity_ViewBinding(MyCollcetActivity target, View source) {
    this.target = target;

    target.collectHeadSeachImg = Utils.findRequiredViewAsType(source, R.id.collect_head_seach_img, "field 'collectHeadSeachImg'", ImageView.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    // The RecyclerView is found under the id swipe_target, not under a name matching the field.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mXRecyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollcetActivity target = this.target;
    // Guards against double unbinding. target is cleared before the fields so that any later call
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields after unbind drops the activity's references to its views.
    target.collectHeadSeachImg = null;
    target.searchTv = null;
    target.mXRecyclerView = null;
    target.swipeToLoadLayout = null;
    target.empty = null;
  }
}
