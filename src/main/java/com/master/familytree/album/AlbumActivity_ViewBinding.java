/*
 * Connects AlbumActivity's @BindView fields to views found by id under a root view, and clears
 * them again in unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the message
    // names the field.
    target.tl3 = Utils.findRequiredViewAsType(source, R.id.tl_3, "field 'tl3'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", LinearLayout.class);
    target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl3 = null;
    target.viewPager = null;
    target.backView = null;
    target.mainStatusBarView = null;
  }
}
