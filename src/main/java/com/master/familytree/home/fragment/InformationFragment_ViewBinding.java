/*
 * Connects InformationFragment's basicRecyclerview field to the RecyclerView in the fragment's
 * view, and clears it again on unbind, following ButterKnife's Unbinder contract.
 */
package com.master.familytree.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // Throws if the view has no child with this id or that child is not a RecyclerView, so a
    // layout mismatch surfaces at bind time.
    target.basicRecyclerview = Utils.findRequiredViewAsType(source, R.id.basic_recyclerview, "field 'basicRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basicRecyclerview = null;
  }
}
