/*
 * Finds sixteen views by resource id under a root view and stores each one in a field of a
 * ShowEventActivity, then clears those fields again when unbind is called. Either constructor
 * fills every field at once. The one-argument constructor searches the activity's window, while
 * the two-argument form accepts any root view. unbind may run only once per binding, because the
 * cleared target reference marks the bindings as gone.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ShowEventActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; null after unbind, which is how a repeated unbind
   * is detected.
   */
  private ShowEventActivity target;

  @UiThread
  public ShowEventActivity_ViewBinding(ShowEventActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowEventActivity_ViewBinding(ShowEventActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id under source whose type matches the given class;
    // the quoted field name identifies the field when the lookup fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", LinearLayout.class);
    target.saveImage = Utils.findRequiredViewAsType(source, R.id.saveImage, "field 'saveImage'", LinearLayout.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.deleteImage, "field 'deleteImage'", LinearLayout.class);
    // Field names do not always match ids: editNote comes from R.id.edit and videoTag from
    // R.id.video_play_button.
    target.editNote = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editNote'", LinearLayout.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.imageTitle, "field 'imageTitle'", TextView.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.addInfo, "field 'addInfo'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.editFun = Utils.findRequiredViewAsType(source, R.id.editFun, "field 'editFun'", FrameLayout.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.infoEdit, "field 'infoEdit'", EditText.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", LinearLayout.class);
    target.functionVies = Utils.findRequiredViewAsType(source, R.id.functionVies, "field 'functionVies'", LinearLayout.class);
    target.videoTag = Utils.findRequiredViewAsType(source, R.id.video_play_button, "field 'videoTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowEventActivity target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no references to these views after unbinding.
    target.viewPager = null;
    target.backIcon = null;
    target.share = null;
    target.cover = null;
    target.saveImage = null;
    target.deleteImage = null;
    target.editNote = null;
    target.imageTitle = null;
    target.addInfo = null;
    target.tvCancel = null;
    target.tvDone = null;
    target.editFun = null;
    target.infoEdit = null;
    target.editView = null;
    target.functionVies = null;
    target.videoTag = null;
  }
}
