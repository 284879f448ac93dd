/*
 * Attaches the grid, the refresh layout and the search text view from an inflated layout to
 * FamilyAlbumFragment's package-visible fields, failing with an exception that names the field if
 * an id is missing or has another type. unbind sets them back to null, which is why the fragment's
 * request callback checks swipeToLoadLayout before using it.
 */
package com.master.familytree.album.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class FamilyAlbumFragment_ViewBinding implements Unbinder {
  private FamilyAlbumFragment target;

  @UiThread
  public FamilyAlbumFragment_ViewBinding(FamilyAlbumFragment target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumFragment target = this.target;
    // Clearing the target first makes a second unbind call fail at this check instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.search = null;
  }
}
