/*
 * Connects the three @BindView fields of TombstoneNameTitleFragment to views in its inflated
 * layout, and clears them again. The constructor looks up each id under source and throws if a
 * view is missing or has another type. unbind nulls the fields and drops the target.
 */
package com.master.familytree.dynamic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class TombstoneNameTitleFragment_ViewBinding implements Unbinder {
  private TombstoneNameTitleFragment target;

  @UiThread
  public TombstoneNameTitleFragment_ViewBinding(TombstoneNameTitleFragment target, View source) {
    this.target = target;

    target.filamentLineViewGroup = Utils.findRequiredViewAsType(source, R.id.fragment_merge_filament_line_view, "field 'filamentLineViewGroup'", RecyclerView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.fragment_tombstone_back_ground_cancel, "field 'cancel'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.fragment_tombstone_back_ground_done, "field 'done'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TombstoneNameTitleFragment target = this.target;
    // A second call to unbind fails here, because the target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filamentLineViewGroup = null;
    target.cancel = null;
    target.done = null;
  }
}
