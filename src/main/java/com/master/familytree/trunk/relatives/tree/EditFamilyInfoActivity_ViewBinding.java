/*
 * Connects EditFamilyInfoActivity's annotated view fields to its layout: the constructor looks up
 * each id in a source view and assigns the field, and unbind clears them again. Every lookup
 * requires its id to exist with the stated type, so the layout must be set before binding and must
 * contain all twelve views.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class EditFamilyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private EditFamilyInfoActivity target;

  @UiThread
  public EditFamilyInfoActivity_ViewBinding(EditFamilyInfoActivity target) {
    // The window's decor view is the root for the lookups, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFamilyInfoActivity_ViewBinding(EditFamilyInfoActivity target, View source) {
    this.target = target;

    // Each call throws, naming the field in its message, when the id is missing or the view is not
    // of the stated class.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    target.startNameEdit = Utils.findRequiredViewAsType(source, R.id.startNameEdit, "field 'startNameEdit'", EditText.class);
    target.oledLoca = Utils.findRequiredViewAsType(source, R.id.oledLoca, "field 'oledLoca'", EditText.class);
    target.nowLoca = Utils.findRequiredViewAsType(source, R.id.nowLoca, "field 'nowLoca'", EditText.class);
    target.loactionImage = Utils.findRequiredViewAsType(source, R.id.loactionImage, "field 'loactionImage'", ImageView.class);
    target.historyTv = Utils.findRequiredViewAsType(source, R.id.historyTv, "field 'historyTv'", TextView.class);
    target.historyView = Utils.findRequiredViewAsType(source, R.id.historyView, "field 'historyView'", LinearLayout.class);
    target.seniorityTv = Utils.findRequiredViewAsType(source, R.id.seniorityTv, "field 'seniorityTv'", TextView.class);
    target.seniorityView = Utils.findRequiredViewAsType(source, R.id.seniorityView, "field 'seniorityView'", LinearLayout.class);
    target.instructionsTv = Utils.findRequiredViewAsType(source, R.id.instructionsTv, "field 'instructionsTv'", TextView.class);
    target.instructionsView = Utils.findRequiredViewAsType(source, R.id.instructionsView, "field 'instructionsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFamilyInfoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.cover = null;
    target.nameEdit = null;
    target.startNameEdit = null;
    target.oledLoca = null;
    target.nowLoca = null;
    target.loactionImage = null;
    target.historyTv = null;
    target.historyView = null;
    target.seniorityTv = null;
    target.seniorityView = null;
    target.instructionsTv = null;
    target.instructionsView = null;
  }
}
