/*
 * Connects InformationActivity's tab layout and pager fields to real views found by id, and later
 * clears them. unbind can run only once and throws on a second call.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or the view is not of the expected type.
    target.informationTab = Utils.findRequiredViewAsType(source, R.id.information_tab, "field 'informationTab'", TabLayout.class);
    target.informationVp = Utils.findRequiredViewAsType(source, R.id.information_vp, "field 'informationVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The saved target is cleared first so that a repeated unbind fails at the null check.
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.informationTab = null;
    target.informationVp = null;
  }
}
