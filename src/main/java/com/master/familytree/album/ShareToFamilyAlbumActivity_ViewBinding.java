/*
 * Connects ShareToFamilyAlbumActivity's three view fields to layout views by id and clears them
 * again on unbind. A missing view, or one of the wrong type, makes binding fail.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ShareToFamilyAlbumActivity_ViewBinding implements Unbinder {
  private ShareToFamilyAlbumActivity target;

  @UiThread
  public ShareToFamilyAlbumActivity_ViewBinding(ShareToFamilyAlbumActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareToFamilyAlbumActivity_ViewBinding(ShareToFamilyAlbumActivity target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareToFamilyAlbumActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.search = null;
    target.cancel = null;
  }
}
