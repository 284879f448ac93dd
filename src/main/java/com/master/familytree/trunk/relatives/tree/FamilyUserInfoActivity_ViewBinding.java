/*
 * Wires the four views of FamilyUserInfoActivity's layout into the activity's fields and clears
 * them again. Either constructor looks each view up by id under a root view; the single-argument
 * one uses the window's decor view. unbind nulls the fields and can run only once per binding
 * instance.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class FamilyUserInfoActivity_ViewBinding implements Unbinder {
  private FamilyUserInfoActivity target;

  @UiThread
  public FamilyUserInfoActivity_ViewBinding(FamilyUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyUserInfoActivity_ViewBinding(FamilyUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the named class,
    // so the layout must contain all four views.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.jibaiView = Utils.findRequiredViewAsType(source, R.id.jibaiView, "field 'jibaiView'", LinearLayout.class);
    target.toJiBai = Utils.findRequiredViewAsType(source, R.id.toJiBai, "field 'toJiBai'", TextView.class);
    target.toInsteadJiBai = Utils.findRequiredViewAsType(source, R.id.toInsteadJiBai, "field 'toInsteadJiBai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyUserInfoActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.jibaiView = null;
    target.toJiBai = null;
    target.toInsteadJiBai = null;
  }
}
