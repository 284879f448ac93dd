/*
 * Binds the table, the pull-to-load container and the upInfo layout of FamliyTableActivty by id,
 * and nulls them on unbind, which may run only once per binding instance.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bin.david.form.core.SmartTable;
import com.master.familytree.R;

public class FamliyTableActivty_ViewBinding implements Unbinder {
  private FamliyTableActivty target;

  @UiThread
  public FamliyTableActivty_ViewBinding(FamliyTableActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamliyTableActivty_ViewBinding(FamliyTableActivty target, View source) {
    this.target = target;

    // The table field is looked up under the swipe_target id, so the SmartTable must carry that id
    // in the layout. A missing or differently typed view throws at bind time.
    target.table = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'table'", SmartTable.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.upInfo = Utils.findRequiredViewAsType(source, R.id.upInfo, "field 'upInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamliyTableActivty target = this.target;
    // target is nulled before the fields are cleared, so calling unbind twice throws here rather
    // than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.table = null;
    target.swipeToLoadLayout = null;
    target.upInfo = null;
  }
}
