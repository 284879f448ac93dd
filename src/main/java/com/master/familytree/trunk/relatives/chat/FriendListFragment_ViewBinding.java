/*
 * Wires FriendListFragment's recyclerView and empty fields to views under the given root, and
 * nulls them on unbind.
 */
package com.master.familytree.trunk.relatives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  @UiThread
  public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
  }
}
