/*
 * Looks up the photo viewer's pager and action buttons in a view tree and stores them on the
 * activity's fields, then clears those fields when unbound. Binding must happen after the
 * activity's layout is in place.
 */
package com.master.familytree.trunk.relatives.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ShowPhotoActivity_ViewBinding implements Unbinder {
  private ShowPhotoActivity target;

  @UiThread
  public ShowPhotoActivity_ViewBinding(ShowPhotoActivity target) {
    // Searches the whole window from its decor view, so any id in the activity's content view can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPhotoActivity_ViewBinding(ShowPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named class; the quoted text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", LinearLayout.class);
    target.saveImage = Utils.findRequiredViewAsType(source, R.id.saveImage, "field 'saveImage'", LinearLayout.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.deleteImage, "field 'deleteImage'", LinearLayout.class);
    target.functionVies = Utils.findRequiredViewAsType(source, R.id.functionVies, "field 'functionVies'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPhotoActivity target = this.target;
    // A second call throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views after unbinding.
    target.viewPager = null;
    target.backIcon = null;
    target.share = null;
    target.cover = null;
    target.saveImage = null;
    target.deleteImage = null;
    target.functionVies = null;
  }
}
