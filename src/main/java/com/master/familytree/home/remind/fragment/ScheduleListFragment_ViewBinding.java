/*
 * Connects ScheduleListFragment's view fields to views in its layout by id and clears them again.
 * The constructor looks up eleven views in source, failing if one is missing or of the wrong type,
 * and unbind nulls the same fields and may run only once.
 */
package com.master.familytree.home.remind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class ScheduleListFragment_ViewBinding implements Unbinder {
  private ScheduleListFragment target;

  @UiThread
  public ScheduleListFragment_ViewBinding(ScheduleListFragment target, View source) {
    this.target = target;

    target.toCreate = Utils.findRequiredViewAsType(source, R.id.toCreate, "field 'toCreate'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // recyclerView is bound to the swipe_target id rather than an id matching its own name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.daTv = Utils.findRequiredViewAsType(source, R.id.daTv, "field 'daTv'", TextView.class);
    target.dayNumBox = Utils.findRequiredViewAsType(source, R.id.dayNumBox, "field 'dayNumBox'", LinearLayout.class);
    target.hourNumBox = Utils.findRequiredViewAsType(source, R.id.hourNumBox, "field 'hourNumBox'", LinearLayout.class);
    target.runTimeView = Utils.findRequiredViewAsType(source, R.id.runTimeView, "field 'runTimeView'", TextView.class);
    target.outTimeView = Utils.findRequiredViewAsType(source, R.id.outTimeView, "field 'outTimeView'", LinearLayout.class);
    target.inTimeView = Utils.findRequiredViewAsType(source, R.id.inTimeView, "field 'inTimeView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running again;
    // remindListAdapter is not a bound view and is left untouched.
    ScheduleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toCreate = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.title = null;
    target.daTv = null;
    target.dayNumBox = null;
    target.hourNumBox = null;
    target.runTimeView = null;
    target.outTimeView = null;
    target.inTimeView = null;
  }
}
