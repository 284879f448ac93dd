/*
 * Butter Knife binding that finds each required view by id in a source view and assigns it to the
 * matching EditDeedActivity field; unbind later nulls those fields and can succeed only once.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.toolslibrary.widgit.MyGridView;

public class EditDeedActivity_ViewBinding implements Unbinder {
  private EditDeedActivity target;

  @UiThread
  public EditDeedActivity_ViewBinding(EditDeedActivity target) {
    // With no source given, the lookup runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDeedActivity_ViewBinding(EditDeedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is absent or of another type; the quoted field
    // name labels that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.loction = Utils.findRequiredViewAsType(source, R.id.loction, "field 'loction'", EditText.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", EditText.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", EditText.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.imageGrid, "field 'imageGrid'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDeedActivity target = this.target;
    // A second unbind throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loction = null;
    target.time = null;
    target.details = null;
    target.imageGrid = null;
  }
}
