/*
 * Fills the view fields of a MemorialSearcActivity by looking each one up by id under a root view,
 * and nulls them in unbind. The one-argument constructor searches the window's decor view, so the
 * layout must already be set. Each lookup is required and fails at once if the view is missing or
 * of the wrong class. A second unbind call throws.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class MemorialSearcActivity_ViewBinding implements Unbinder {
  private MemorialSearcActivity target;

  @UiThread
  public MemorialSearcActivity_ViewBinding(MemorialSearcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorialSearcActivity_ViewBinding(MemorialSearcActivity target, View source) {
    this.target = target;

    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.searchCancel, "field 'searchCancel'", TextView.class);
    target.searchEdtv = Utils.findRequiredViewAsType(source, R.id.searchEdtv, "field 'searchEdtv'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // titleViewBar is a plain View field, so it is looked up without a type check.
    target.titleViewBar = Utils.findRequiredView(source, R.id.titleViewBar, "field 'titleViewBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorialSearcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCancel = null;
    target.searchEdtv = null;
    target.recyclerView = null;
    target.titleViewBar = null;
  }
}
