/*
 * Binds the view fields of an EditorEventImageActivity to views found by id in a layout, then
 * clears them again. A constructor looks up each of twelve views, requires each to exist with the
 * expected widget type, and keeps the activity. unbind later drops that reference and nulls every
 * field, so it can run only once per binding.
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

public class EditorEventImageActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private EditorEventImageActivity target;

  @UiThread
  public EditorEventImageActivity_ViewBinding(EditorEventImageActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorEventImageActivity_ViewBinding(EditorEventImageActivity target, View source) {
    this.target = target;

    // A lookup throws an exception naming the field when the id is absent from source or the view
    // is not of the given class. A layout missing any of these views therefore stops binding at
    // that line.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.imageTitle, "field 'imageTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.editFun = Utils.findRequiredViewAsType(source, R.id.editFun, "field 'editFun'", FrameLayout.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.infoEdit, "field 'infoEdit'", EditText.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", LinearLayout.class);
    target.editImage = Utils.findRequiredViewAsType(source, R.id.editImage, "field 'editImage'", TextView.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.addInfo, "field 'addInfo'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.functionVies = Utils.findRequiredViewAsType(source, R.id.functionVies, "field 'functionVies'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorEventImageActivity target = this.target;
    // A second unbind call lands here because the first call nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding its old views after unbinding.
    target.viewPager = null;
    target.backIcon = null;
    target.imageTitle = null;
    target.tvCancel = null;
    target.tvDone = null;
    target.editFun = null;
    target.infoEdit = null;
    target.editView = null;
    target.editImage = null;
    target.addInfo = null;
    target.delete = null;
    target.functionVies = null;
  }
}
