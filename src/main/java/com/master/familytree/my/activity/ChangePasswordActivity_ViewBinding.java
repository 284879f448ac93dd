/*
 * Binds the five change-password views into a ChangePasswordActivity's fields by id, and unbind()
 * clears them. The one-argument constructor searches the window's decor view, so the layout must
 * already be set. Each lookup throws, naming the quoted field, if the id is absent or the view has
 * another type. unbind() works once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.updatePasswordOld = Utils.findRequiredViewAsType(source, R.id.update_password_old, "field 'updatePasswordOld'", EditText.class);
    target.updatePasswordNew = Utils.findRequiredViewAsType(source, R.id.update_password_new, "field 'updatePasswordNew'", EditText.class);
    // forgetAgainPassword is bound as a TextView, not an EditText, matching its declared type in
    // the activity.
    target.forgetAgainPassword = Utils.findRequiredViewAsType(source, R.id.forget_again_password, "field 'forgetAgainPassword'", TextView.class);
    target.updateAgainPasswordEd = Utils.findRequiredViewAsType(source, R.id.update_again_password_ed, "field 'updateAgainPasswordEd'", EditText.class);
    target.forgetCommitBt = Utils.findRequiredViewAsType(source, R.id.forget_commit_bt, "field 'forgetCommitBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updatePasswordOld = null;
    target.updatePasswordNew = null;
    target.forgetAgainPassword = null;
    target.updateAgainPasswordEd = null;
    target.forgetCommitBt = null;
  }
}
