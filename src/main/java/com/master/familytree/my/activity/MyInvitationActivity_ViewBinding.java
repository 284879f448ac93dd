/*
 * Binds the two TextView fields of MyInvitationActivity by view id, and clears them again on
 * unbind. Only one unbind is allowed per binding.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class MyInvitationActivity_ViewBinding implements Unbinder {
  private MyInvitationActivity target;

  @UiThread
  public MyInvitationActivity_ViewBinding(MyInvitationActivity target) {
    // With no source view given, the lookup starts at the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvitationActivity_ViewBinding(MyInvitationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.invitationCodeNumber = Utils.findRequiredViewAsType(source, R.id.invitation_code_number, "field 'invitationCodeNumber'", TextView.class);
    target.invitationCodeCopy = Utils.findRequiredViewAsType(source, R.id.invitation_code_copy, "field 'invitationCodeCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvitationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitationCodeNumber = null;
    target.invitationCodeCopy = null;
  }
}
