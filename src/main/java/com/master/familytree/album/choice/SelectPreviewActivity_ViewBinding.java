/*
 * Wires a SelectPreviewActivity's view fields to the views in its layout, then clears them again.
 * The two-argument constructor looks up each id in the given view, casts it where a type is given,
 * and stores it on the target. unbind must follow binding and run at most once: it drops the
 * target reference first, then nulls every field so the views can be released.
 */
package com.master.familytree.album.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class SelectPreviewActivity_ViewBinding implements Unbinder {
  private SelectPreviewActivity target;

  @UiThread
  public SelectPreviewActivity_ViewBinding(SelectPreviewActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPreviewActivity_ViewBinding(SelectPreviewActivity target, View source) {
    this.target = target;

    // No type is given here, so mainStatusBarView stays a plain View rather than a cast subclass.
    target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.buttonEdit = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'buttonEdit'", TextView.class);
    target.buttonApply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'buttonApply'", TextView.class);
    target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'bottomToolbar'", FrameLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", ImageView.class);
    target.checkView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'checkView'", CheckBox.class);
    target.topToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'topToolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPreviewActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainStatusBarView = null;
    target.mViewPager = null;
    target.buttonEdit = null;
    target.buttonApply = null;
    target.bottomToolbar = null;
    target.backView = null;
    target.checkView = null;
    target.topToolbar = null;
  }
}
