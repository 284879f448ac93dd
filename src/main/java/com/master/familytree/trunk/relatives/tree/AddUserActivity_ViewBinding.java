/*
 * View binder that fills the activity's @BindView fields from the layout and clears them again.
 * The one-argument constructor searches the window's decor view, while the two-argument one looks
 * each id up in source; the required-view lookups throw when an id is missing or has the wrong
 * type. unbind nulls every bound field and the target reference, so a second call throws.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class AddUserActivity_ViewBinding implements Unbinder {
  private AddUserActivity target;

  @UiThread
  public AddUserActivity_ViewBinding(AddUserActivity target) {
    // Binding has to run after the content view is set, since the lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserActivity_ViewBinding(AddUserActivity target, View source) {
    this.target = target;

    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.userNameEdit, "field 'userNameEdit'", EditText.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.relationshipView = Utils.findRequiredViewAsType(source, R.id.relationshipView, "field 'relationshipView'", LinearLayout.class);
    // Plain View lookup, so any view type is accepted for relationshipLine.
    target.relationshipLine = Utils.findRequiredView(source, R.id.relationshipLine, "field 'relationshipLine'");
    target.mobileEditView = Utils.findRequiredViewAsType(source, R.id.mobileEditView, "field 'mobileEditView'", EditText.class);
    target.toMobileList = Utils.findRequiredViewAsType(source, R.id.toMobileList, "field 'toMobileList'", ImageView.class);
    target.userbirthday = Utils.findRequiredViewAsType(source, R.id.userbirthday, "field 'userbirthday'", EditText.class);
    target.alive = Utils.findRequiredViewAsType(source, R.id.alive, "field 'alive'", RadioButton.class);
    target.dead = Utils.findRequiredViewAsType(source, R.id.dead, "field 'dead'", RadioButton.class);
    target.toChooseTime = Utils.findRequiredViewAsType(source, R.id.toChooseTime, "field 'toChooseTime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUserActivity target = this.target;
    // Guards against a second unbind; the target is cleared first, so later calls reach this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // saveTextView is not reset here because it is not a bound field.
    target.userPhoto = null;
    target.userNameEdit = null;
    target.male = null;
    target.female = null;
    target.relationshipView = null;
    target.relationshipLine = null;
    target.mobileEditView = null;
    target.toMobileList = null;
    target.userbirthday = null;
    target.alive = null;
    target.dead = null;
    target.toChooseTime = null;
  }
}
