/*
 * Binds and releases the recyclerView field of PermissionsToUserActivity. The constructor finds
 * the view under the given root, by default the window's decor view, and fails if the view is
 * missing or of another type. unbind clears the field, and a second call throws.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class PermissionsToUserActivity_ViewBinding implements Unbinder {
  private PermissionsToUserActivity target;

  @UiThread
  public PermissionsToUserActivity_ViewBinding(PermissionsToUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionsToUserActivity_ViewBinding(PermissionsToUserActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionsToUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
