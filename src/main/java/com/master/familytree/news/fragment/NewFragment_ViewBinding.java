/*
 * Connects NewFragment's list view and its swipe-to-load container to the matching views in a
 * given root by id, and clears both fields again on unbind. A binding instance can be unbound only
 * once.
 */
package com.master.familytree.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class NewFragment_ViewBinding implements Unbinder {
  private NewFragment target;

  @UiThread
  public NewFragment_ViewBinding(NewFragment target, View source) {
    this.target = target;

    // Fails if the view is absent or of another type, so the layout must contain both ids with
    // these classes.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFragment target = this.target;
    // A second unbind on the same instance throws, because the target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
