/*
 * Connects TombstoneMergeFragment's three row layouts to the views with matching ids under a root
 * view, and clears them on unbind. A missing id, or a view that is not a LinearLayout, makes the
 * constructor fail. The rows must be bound before the fragment sets its click listeners. unbind
 * clears the stored target first, so calling it a second time throws IllegalStateException.
 */
package com.master.familytree.dynamic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class TombstoneMergeFragment_ViewBinding implements Unbinder {
  private TombstoneMergeFragment target;

  @UiThread
  public TombstoneMergeFragment_ViewBinding(TombstoneMergeFragment target, View source) {
    this.target = target;

    target.oneRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_rl, "field 'oneRL'", LinearLayout.class);
    target.twoRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_rl, "field 'twoRL'", LinearLayout.class);
    target.thrRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_rl, "field 'thrRL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TombstoneMergeFragment target = this.target;
    // This guard makes a repeated unbind fail loudly instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneRL = null;
    target.twoRL = null;
    target.thrRL = null;
  }
}
