/*
 * Connects CreatEPedgreeActivity's name field, family label and submit button to the views with
 * the matching ids and clears them on unbind. Binding against the activity alone uses its window's
 * decor view as the root, so the content view must be set first. Unbinding twice on one instance
 * throws.
 */
package com.master.familytree.pedigree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class CreatEPedgreeActivity_ViewBinding implements Unbinder {
  private CreatEPedgreeActivity target;

  @UiThread
  public CreatEPedgreeActivity_ViewBinding(CreatEPedgreeActivity target) {
    // The decor view holds the whole window, so ids set through setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatEPedgreeActivity_ViewBinding(CreatEPedgreeActivity target, View source) {
    this.target = target;

    target.personalNameEd = Utils.findRequiredViewAsType(source, R.id.personal_name_ed, "field 'personalNameEd'", EditText.class);
    target.familyName = Utils.findRequiredViewAsType(source, R.id.familyName, "field 'familyName'", TextView.class);
    target.familyPost = Utils.findRequiredViewAsType(source, R.id.familyPost, "field 'familyPost'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatEPedgreeActivity target = this.target;
    // The target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalNameEd = null;
    target.familyName = null;
    target.familyPost = null;
  }
}
