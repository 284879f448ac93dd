/*
 * Binds four view fields of an EventActivity by id and clears them on unbind: a recycler list
 * inside a swipe-to-load container, a search box and an empty-state layout. It follows the same
 * once-only pattern as the editor binding.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    // Searches the decor view, so this call belongs after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    // The list is looked up under swipe_target, not under an id named after the field.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mXRecyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // Throws on any call after the first, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.swipeToLoadLayout = null;
    target.search = null;
    target.empty = null;
  }
}
