/*
 * Looks up the five style panels of TombstoneStyleActivity in a root view, stores them into its
 * fields, and clears them again on unbind.
 */
package com.master.familytree.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class TombstoneStyleActivity_ViewBinding implements Unbinder {
  private TombstoneStyleActivity target;

  @UiThread
  public TombstoneStyleActivity_ViewBinding(TombstoneStyleActivity target) {
    // With no root given, the activity window's decor view is searched, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TombstoneStyleActivity_ViewBinding(TombstoneStyleActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not a LinearLayout;
    // the quoted field name appears in that message.
    target.tombstoneOne = Utils.findRequiredViewAsType(source, R.id.tombstone_one_ll, "field 'tombstoneOne'", LinearLayout.class);
    target.tombstoneTwo = Utils.findRequiredViewAsType(source, R.id.tombstone_two_ll, "field 'tombstoneTwo'", LinearLayout.class);
    target.tombstoneThr = Utils.findRequiredViewAsType(source, R.id.tombstone_thr_ll, "field 'tombstoneThr'", LinearLayout.class);
    target.tombstoneFor = Utils.findRequiredViewAsType(source, R.id.tombstone_for_ll, "field 'tombstoneFor'", LinearLayout.class);
    target.tombstoneFiv = Utils.findRequiredViewAsType(source, R.id.tombstone_fiv_ll, "field 'tombstoneFiv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TombstoneStyleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tombstoneOne = null;
    target.tombstoneTwo = null;
    target.tombstoneThr = null;
    target.tombstoneFor = null;
    target.tombstoneFiv = null;
  }
}
