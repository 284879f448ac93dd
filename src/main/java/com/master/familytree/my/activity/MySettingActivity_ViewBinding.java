/*
 * Fills the six view fields of MySettingActivity by id from a source view, and nulls them on
 * unbind. If any required view is missing or has the wrong type, binding fails.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    // Without an explicit source, the views are looked up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target, View source) {
    this.target = target;

    // The field-name string is used only in the error message when the lookup fails.
    target.settingUpdatePassword = Utils.findRequiredViewAsType(source, R.id.setting_update_password, "field 'settingUpdatePassword'", RelativeLayout.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.clearCache, "field 'clearCache'", RelativeLayout.class);
    target.settingExit = Utils.findRequiredViewAsType(source, R.id.setting_exit, "field 'settingExit'", Button.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'cacheSize'", TextView.class);
    target.toAgreement = Utils.findRequiredViewAsType(source, R.id.toAgreement, "field 'toAgreement'", TextView.class);
    target.toPrivacy = Utils.findRequiredViewAsType(source, R.id.toPrivacy, "field 'toPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySettingActivity target = this.target;
    // Only the first unbind succeeds; later calls throw, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.settingUpdatePassword = null;
    target.clearCache = null;
    target.settingExit = null;
    target.cacheSize = null;
    target.toAgreement = null;
    target.toPrivacy = null;
  }
}
