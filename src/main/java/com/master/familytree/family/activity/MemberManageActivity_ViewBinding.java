/*
 * Binds the member-management activity's RecyclerView field to the view with id basic_recyclerview
 * and clears it again in unbind, following ButterKnife's Unbinder contract.
 */
package com.master.familytree.family.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class MemberManageActivity_ViewBinding implements Unbinder {
  private MemberManageActivity target;

  @UiThread
  public MemberManageActivity_ViewBinding(MemberManageActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberManageActivity_ViewBinding(MemberManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView; the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.basic_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberManageActivity target = this.target;
    // Nulling target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
