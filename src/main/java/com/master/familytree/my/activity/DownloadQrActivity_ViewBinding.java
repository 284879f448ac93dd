/*
 * Looks up the single saveQr view in a DownloadQrActivity's layout and stores it in the activity's
 * field. unbind clears that field.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class DownloadQrActivity_ViewBinding implements Unbinder {
  private DownloadQrActivity target;

  @UiThread
  public DownloadQrActivity_ViewBinding(DownloadQrActivity target) {
    // Uses the window's decor view as the root to search when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadQrActivity_ViewBinding(DownloadQrActivity target, View source) {
    this.target = target;

    target.saveQr = Utils.findRequiredViewAsType(source, R.id.saveQr, "field 'saveQr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadQrActivity target = this.target;
    // unbind can run only once, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveQr = null;
  }
}
