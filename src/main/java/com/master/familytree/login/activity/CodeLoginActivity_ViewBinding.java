/*
 * Connects a login activity's fields to the views of its layout, then releases them again. The
 * constructor looks up each view by resource id under a root view and stores it in the matching
 * field. unbind clears every field. The one-argument constructor uses the window's decor view as
 * the root, so the layout must already be set.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private CodeLoginActivity target;

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    // Searching from the decor view covers the whole window, including the content set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
    // under source or the view has another class. A layout change therefore fails here, at bind
    // time, rather than as a null pointer later.
    target.loginPhonenumberEd = Utils.findRequiredViewAsType(source, R.id.login_phonenumber_ed, "field 'loginPhonenumberEd'", EditText.class);
    target.loginPasswordEd = Utils.findRequiredViewAsType(source, R.id.login_password_ed, "field 'loginPasswordEd'", EditText.class);
    target.getSms = Utils.findRequiredViewAsType(source, R.id.getSms, "field 'getSms'", TextView.class);
    target.areaNum = Utils.findRequiredViewAsType(source, R.id.areaNum, "field 'areaNum'", TextView.class);
    target.loginpasswordLoginBt = Utils.findRequiredViewAsType(source, R.id.loginpassword_login_bt, "field 'loginpasswordLoginBt'", Button.class);
    target.fromLogin = Utils.findRequiredViewAsType(source, R.id.fromLogin, "field 'fromLogin'", Button.class);
    target.dev = Utils.findRequiredViewAsType(source, R.id.dev, "field 'dev'", RadioButton.class);
    target.test = Utils.findRequiredViewAsType(source, R.id.test, "field 'test'", RadioButton.class);
    target.production = Utils.findRequiredViewAsType(source, R.id.production, "field 'production'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.log = Utils.findRequiredViewAsType(source, R.id.log, "field 'log'", ImageView.class);
    target.setingHttp = Utils.findRequiredViewAsType(source, R.id.setingHttp, "field 'setingHttp'", LinearLayout.class);
    target.toAgreement = Utils.findRequiredViewAsType(source, R.id.toAgreement, "field 'toAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets this binding be marked released before the activity's fields are
    // cleared.
    CodeLoginActivity target = this.target;
    // A second call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhonenumberEd = null;
    target.loginPasswordEd = null;
    target.getSms = null;
    target.areaNum = null;
    target.loginpasswordLoginBt = null;
    target.fromLogin = null;
    target.dev = null;
    target.test = null;
    target.production = null;
    target.radioGroup = null;
    target.log = null;
    target.setingHttp = null;
    target.toAgreement = null;
  }
}
