/*
 * Binds the fields of a user-info form activity to its layout's views and releases them again. The
 * two-argument constructor resolves each view id under the given root and stores the view in the
 * activity. unbind undoes this and may be called only once per binding.
 */
package com.master.familytree.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class CompletionUserInfoActivity_ViewBinding implements Unbinder {
  private CompletionUserInfoActivity target;

  @UiThread
  public CompletionUserInfoActivity_ViewBinding(CompletionUserInfoActivity target) {
    // With only the activity given, lookups start at its decor view, so this must run after the
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletionUserInfoActivity_ViewBinding(CompletionUserInfoActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an IllegalStateException whose message
    // includes the quoted field description.
    target.autoInfo = Utils.findRequiredViewAsType(source, R.id.autoInfo, "field 'autoInfo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", EditText.class);
    target.userbirthday = Utils.findRequiredViewAsType(source, R.id.userbirthday, "field 'userbirthday'", EditText.class);
    target.toChooseTime = Utils.findRequiredViewAsType(source, R.id.toChooseTime, "field 'toChooseTime'", ImageView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.userbirthdayView = Utils.findRequiredViewAsType(source, R.id.userbirthdayView, "field 'userbirthdayView'", LinearLayout.class);
    target.upInfo = Utils.findRequiredViewAsType(source, R.id.upInfo, "field 'upInfo'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletionUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call fail the check above.
    this.target = null;

    // Nulling each field stops the activity from holding its views after the binding is released.
    target.autoInfo = null;
    target.userName = null;
    target.userId = null;
    target.userbirthday = null;
    target.toChooseTime = null;
    target.male = null;
    target.female = null;
    target.userbirthdayView = null;
    target.upInfo = null;
    target.back = null;
  }
}
