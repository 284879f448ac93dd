/*
 * Connects the activity's inPutView field to the EditText with id inPutView, searched under a root
 * view that defaults to the window's decor view. unbind clears that field and may run only once; a
 * second call throws IllegalStateException.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class EditorTxtActivity_ViewBinding implements Unbinder {
  private EditorTxtActivity target;

  @UiThread
  public EditorTxtActivity_ViewBinding(EditorTxtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorTxtActivity_ViewBinding(EditorTxtActivity target, View source) {
    this.target = target;

    // The lookup requires a view with this id that is an EditText; the description string names
    // the field in the failure message.
    target.inPutView = Utils.findRequiredViewAsType(source, R.id.inPutView, "field 'inPutView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorTxtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat unbind hit the exception above.
    this.target = null;

    target.inPutView = null;
  }
}
