/*
 * Fills MainActivity's bottom-bar fields from a view tree and clears them again. The one-argument
 * constructor searches the window's decor view, and each lookup needs the id to be present with
 * the given widget type.
 */
package com.master.familytree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view is missing or has
    // another type.
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", RadioGroup.class);
    target.mainHome = Utils.findRequiredViewAsType(source, R.id.main_home, "field 'mainHome'", RadioButton.class);
    target.mainTree = Utils.findRequiredViewAsType(source, R.id.main_tree, "field 'mainTree'", RadioButton.class);
    target.mainDynamic = Utils.findRequiredViewAsType(source, R.id.main_dynamic, "field 'mainDynamic'", RadioButton.class);
    target.mainChat = Utils.findRequiredViewAsType(source, R.id.main_chat, "field 'mainChat'", RadioButton.class);
    target.mainMy = Utils.findRequiredViewAsType(source, R.id.main_my, "field 'mainMy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBottom = null;
    target.mainHome = null;
    target.mainTree = null;
    target.mainDynamic = null;
    target.mainChat = null;
    target.mainMy = null;
  }
}
