/*
 * Fills the view fields of a MemorialListActivity by looking each one up by resource id under a
 * root view, and clears them again in unbind. The one-argument constructor searches from the
 * window's decor view, so the activity's content must already be set when it runs. Every lookup is
 * required, so a missing id or a view of the wrong class fails during construction rather than
 * later. unbind is meant to be called once.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class MemorialListActivity_ViewBinding implements Unbinder {
  private MemorialListActivity target;

  @UiThread
  public MemorialListActivity_ViewBinding(MemorialListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorialListActivity_ViewBinding(MemorialListActivity target, View source) {
    this.target = target;

    target.toSearch = Utils.findRequiredViewAsType(source, R.id.toSearch, "field 'toSearch'", RelativeLayout.class);
    // The list field is found under the swipe_target id, not an id named after the field, so
    // renaming that id in the layout breaks this lookup.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mXRecyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.toSearchTv = Utils.findRequiredViewAsType(source, R.id.toSearchTv, "field 'toSearchTv'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorialListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held reference before nulling the fields makes any second unbind call hit the
    // check above and throw.
    this.target = null;

    target.toSearch = null;
    target.mXRecyclerView = null;
    target.swipeToLoadLayout = null;
    target.toSearchTv = null;
    target.empty = null;
  }
}
