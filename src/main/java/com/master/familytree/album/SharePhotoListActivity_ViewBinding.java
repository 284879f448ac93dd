/*
 * Looks up the views of SharePhotoListActivity's layout by resource id and stores them in the
 * activity's fields, then clears those fields again on unbind. The constructor must run before the
 * activity uses the fields, and unbind may be called once only; a second call throws.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class SharePhotoListActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; null once the bindings are cleared.
   */
  private SharePhotoListActivity target;

  @UiThread
  public SharePhotoListActivity_ViewBinding(SharePhotoListActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so the content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePhotoListActivity_ViewBinding(SharePhotoListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", ImageView.class);
    target.shareWechat = Utils.findRequiredViewAsType(source, R.id.shareWechat, "field 'shareWechat'", ImageView.class);
    target.bottom_toolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'bottom_toolbar'", FrameLayout.class);
    target.button_edit = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'button_edit'", TextView.class);
    target.button_apply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'button_apply'", TextView.class);
    target.button_cancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'button_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePhotoListActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the activity no longer holds its views after unbinding.
    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.titleView = null;
    target.titleTv = null;
    target.backView = null;
    target.shareWechat = null;
    target.bottom_toolbar = null;
    target.button_edit = null;
    target.button_apply = null;
    target.button_cancel = null;
  }
}
