/*
 * Binds the views of a user profile screen to fields of UserInfoActivity with Butter Knife, and
 * clears them again. Construction looks up each view by resource id under one root view and stores
 * it in the matching activity field. unbind() sets the same fields back to null and drops the
 * target. The constructor must run after the activity's layout is in place, and unbind() may be
 * called only once per instance.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

/**
 * Implements Unbinder so the caller keeps one handle that releases every field this binding
 * filled. The activity's fields are assigned directly, so they must be visible within this
 * package.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window. Called before the content view is set, the ids are not found and the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Butter Knife throw,
    // and the quoted field name goes into that message. A layout change therefore fails here at
    // bind time instead of leaving a null field to fail later.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.userPhotoView = Utils.findRequiredViewAsType(source, R.id.userPhotoView, "field 'userPhotoView'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.userNameView, "field 'userNameView'", RelativeLayout.class);
    target.userBoy = Utils.findRequiredViewAsType(source, R.id.userBoy, "field 'userBoy'", CheckBox.class);
    target.userGirl = Utils.findRequiredViewAsType(source, R.id.userGirl, "field 'userGirl'", CheckBox.class);
    target.userSexView = Utils.findRequiredViewAsType(source, R.id.userSexView, "field 'userSexView'", RelativeLayout.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", EditText.class);
    target.userIdView = Utils.findRequiredViewAsType(source, R.id.userIdView, "field 'userIdView'", RelativeLayout.class);
    target.userMoble = Utils.findRequiredViewAsType(source, R.id.userMoble, "field 'userMoble'", TextView.class);
    target.userMobleView = Utils.findRequiredViewAsType(source, R.id.userMobleView, "field 'userMobleView'", RelativeLayout.class);
    target.userbirthday = Utils.findRequiredViewAsType(source, R.id.userbirthday, "field 'userbirthday'", TextView.class);
    target.userbirthdayView = Utils.findRequiredViewAsType(source, R.id.userbirthdayView, "field 'userbirthdayView'", RelativeLayout.class);
    // Unlike the other pairs, userAge is paired with usergeView. addressTg, bound next, has no row
    // view of its own.
    target.userAge = Utils.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    target.usergeView = Utils.findRequiredViewAsType(source, R.id.usergeView, "field 'usergeView'", RelativeLayout.class);
    target.userhometown = Utils.findRequiredViewAsType(source, R.id.userhometown, "field 'userhometown'", EditText.class);
    target.userhometownView = Utils.findRequiredViewAsType(source, R.id.userhometownView, "field 'userhometownView'", RelativeLayout.class);
    target.addressTg = Utils.findRequiredViewAsType(source, R.id.addressTg, "field 'addressTg'", TextView.class);
    target.useraddress = Utils.findRequiredViewAsType(source, R.id.useraddress, "field 'useraddress'", EditText.class);
    target.useraddressView = Utils.findRequiredViewAsType(source, R.id.useraddressView, "field 'useraddressView'", RelativeLayout.class);
    target.userorganization = Utils.findRequiredViewAsType(source, R.id.userorganization, "field 'userorganization'", EditText.class);
    target.userorganizationView = Utils.findRequiredViewAsType(source, R.id.userorganizationView, "field 'userorganizationView'", RelativeLayout.class);
    target.userpost = Utils.findRequiredViewAsType(source, R.id.userpost, "field 'userpost'", EditText.class);
    target.userpostView = Utils.findRequiredViewAsType(source, R.id.userpostView, "field 'userpostView'", RelativeLayout.class);
    target.usereducation = Utils.findRequiredViewAsType(source, R.id.usereducation, "field 'usereducation'", EditText.class);
    target.usereducationView = Utils.findRequiredViewAsType(source, R.id.usereducationView, "field 'usereducationView'", RelativeLayout.class);
    target.userpermissions = Utils.findRequiredViewAsType(source, R.id.userpermissions, "field 'userpermissions'", Switch.class);
    target.userpermissionsView = Utils.findRequiredViewAsType(source, R.id.userpermissionsView, "field 'userpermissionsView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call finds the target already null and throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, which goes through the local copy, so
    // the binding stops holding the activity.
    this.target = null;

    // Nulls every view field set in the constructor, so these views are no longer reachable
    // through the activity even if the activity object outlives them.
    target.userPhoto = null;
    target.userPhotoView = null;
    target.userName = null;
    target.userNameView = null;
    target.userBoy = null;
    target.userGirl = null;
    target.userSexView = null;
    target.userId = null;
    target.userIdView = null;
    target.userMoble = null;
    target.userMobleView = null;
    target.userbirthday = null;
    target.userbirthdayView = null;
    target.userAge = null;
    target.usergeView = null;
    target.userhometown = null;
    target.userhometownView = null;
    target.addressTg = null;
    target.useraddress = null;
    target.useraddressView = null;
    target.userorganization = null;
    target.userorganizationView = null;
    target.userpost = null;
    target.userpostView = null;
    target.usereducation = null;
    target.usereducationView = null;
    target.userpermissions = null;
    target.userpermissionsView = null;
  }
}
