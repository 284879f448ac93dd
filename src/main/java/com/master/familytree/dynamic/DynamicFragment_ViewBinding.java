/*
 * Binds the views of a DynamicFragment's inflated layout to the fragment's fields and clears them
 * again. The constructor looks up each view by id in the given root view and assigns it to the
 * matching field. unbind() later nulls those same fields.
 */
package com.master.familytree.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class DynamicFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set to null by unbind(), which is how a second
   * unbind is detected.
   */
  private DynamicFragment target;

  /**
   * Runs on the UI thread. Utils.findRequiredViewAsType fails with an exception naming the field
   * if an id is missing from the layout or is of the wrong view class, so the layout must contain
   * every id below.
   */
  @UiThread
  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
    // The field name does not match the id here: the RecyclerView is looked up under swipe_target
    // rather than under its own field name.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mXRecyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.editTv, "field 'editTv'", EditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.sendView, "field 'sendView'", TextView.class);
    target.EditView = Utils.findRequiredViewAsType(source, R.id.EditView, "field 'EditView'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.fragment_basic_title = Utils.findRequiredViewAsType(source, R.id.fragment_basic_title, "field 'fragment_basic_title'", TextView.class);
    target.fragment_basic_takephoto = Utils.findRequiredViewAsType(source, R.id.fragment_basic_takephoto, "field 'fragment_basic_takephoto'", ImageView.class);
    // Uses findRequiredView with no type check, so mainStatusBarView is held only as a plain View.
    target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
  }

  /**
   * May be called only once per binding. It drops the fragment reference first, then nulls every
   * field the constructor set, so the fragment no longer holds the old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArrow = null;
    target.tvRefresh = null;
    target.mXRecyclerView = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.editTv = null;
    target.sendView = null;
    target.EditView = null;
    target.empty = null;
    target.fragment_basic_title = null;
    target.fragment_basic_takephoto = null;
    target.mainStatusBarView = null;
  }
}
