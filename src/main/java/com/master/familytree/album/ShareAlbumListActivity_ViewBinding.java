/*
 * Connects ShareAlbumListActivity's four view fields to the views with the matching ids. Unless
 * another root is given, it looks them up in the activity's window decor view. Each lookup is
 * required and cast to the field's type. unbind nulls the target and its fields, so the bindings
 * can be cleared only once; a second call throws IllegalStateException.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class ShareAlbumListActivity_ViewBinding implements Unbinder {
  private ShareAlbumListActivity target;

  @UiThread
  public ShareAlbumListActivity_ViewBinding(ShareAlbumListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAlbumListActivity_ViewBinding(ShareAlbumListActivity target, View source) {
    this.target = target;

    target.abumGrid = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'abumGrid'", GridView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAlbumListActivity target = this.target;
    // target is null only after an earlier unbind, which is why a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abumGrid = null;
    target.swipeToLoadLayout = null;
    target.search = null;
    target.cancel = null;
  }
}
