/*
 * Connects MyUserInfoActivity's @BindView fields to views in its inflated layout and later clears
 * them. The one-argument constructor searches the window's decor view and the two-argument one a
 * given root, and unbind nulls every bound field along with the stored target.
 */
package com.master.familytree.my.activity;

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
import com.master.toolslibrary.widgit.CircleImageView;

public class MyUserInfoActivity_ViewBinding implements Unbinder {
  private MyUserInfoActivity target;

  @UiThread
  public MyUserInfoActivity_ViewBinding(MyUserInfoActivity target) {
    // Uses the decor view as the search root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUserInfoActivity_ViewBinding(MyUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // a different type.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", EditText.class);
    target.userbirthday = Utils.findRequiredViewAsType(source, R.id.userbirthday, "field 'userbirthday'", TextView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.userbirthdayView = Utils.findRequiredViewAsType(source, R.id.userbirthdayView, "field 'userbirthdayView'", LinearLayout.class);
    target.toCamera = Utils.findRequiredViewAsType(source, R.id.toCamera, "field 'toCamera'", ImageView.class);
    target.upInfo = Utils.findRequiredViewAsType(source, R.id.upInfo, "field 'upInfo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUserInfoActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.userName = null;
    target.userId = null;
    target.userbirthday = null;
    target.male = null;
    target.female = null;
    target.userbirthdayView = null;
    target.toCamera = null;
    target.upInfo = null;
  }
}
