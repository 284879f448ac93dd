/*
 * Binds the list and empty-state views of FamilyUserListActivity by id and releases them on
 * unbind. Lookup happens under the decor view or a given root, and the fields can be cleared only
 * once per instance.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class FamilyUserListActivity_ViewBinding implements Unbinder {
  private FamilyUserListActivity target;

  @UiThread
  public FamilyUserListActivity_ViewBinding(FamilyUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyUserListActivity_ViewBinding(FamilyUserListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class under source makes this constructor throw, naming
    // the field.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyUserListActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.empty = null;
  }
}
