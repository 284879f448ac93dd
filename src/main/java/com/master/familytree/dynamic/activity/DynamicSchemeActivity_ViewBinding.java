/*
 * Looks up five views of a DynamicSchemeActivity by resource id and stores them in its fields,
 * then clears those fields again on unbind. The target is held from construction until unbind,
 * which can run once per instance.
 */
package com.master.familytree.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class DynamicSchemeActivity_ViewBinding implements Unbinder {
  private DynamicSchemeActivity target;

  @UiThread
  public DynamicSchemeActivity_ViewBinding(DynamicSchemeActivity target) {
    // With no root view given, lookups search the activity window's whole decor view, so any id in
    // its layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicSchemeActivity_ViewBinding(DynamicSchemeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the source view or the view is not of
    // the requested class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dynamic_scheme_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.botView = Utils.findRequiredViewAsType(source, R.id.btoomView, "field 'botView'", LinearLayout.class);
    target.editViewLL = Utils.findRequiredViewAsType(source, R.id.edit_view_ll, "field 'editViewLL'", LinearLayout.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.editTv, "field 'editTv'", EditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.sendView, "field 'sendView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSchemeActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.botView = null;
    target.editViewLL = null;
    target.editTv = null;
    target.sendView = null;
  }
}
