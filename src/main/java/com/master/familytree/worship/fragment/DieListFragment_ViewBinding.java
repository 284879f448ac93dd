/*
 * Looks up the search box, cancel button and list view in the inflated layout and assigns them to
 * DieListFragment's fields; unbind sets them back to null. Each lookup is required, so a missing
 * id or a wrong view type fails at bind time.
 */
package com.master.familytree.worship.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class DieListFragment_ViewBinding implements Unbinder {
  private DieListFragment target;

  @UiThread
  public DieListFragment_ViewBinding(DieListFragment target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DieListFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.cancel = null;
    target.swipeTarget = null;
  }
}
