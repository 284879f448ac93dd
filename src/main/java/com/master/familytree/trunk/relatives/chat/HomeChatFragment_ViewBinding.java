/*
 * Binds HomeChatFragment's tab strip, pager and status-bar spacer from the given root view, and
 * releases them on unbind.
 */
package com.master.familytree.trunk.relatives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.master.familytree.R;

public class HomeChatFragment_ViewBinding implements Unbinder {
  private HomeChatFragment target;

  @UiThread
  public HomeChatFragment_ViewBinding(HomeChatFragment target, View source) {
    this.target = target;

    target.tl3 = Utils.findRequiredViewAsType(source, R.id.tl_3, "field 'tl3'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The spacer is bound as a plain View, so only its presence is checked, not its type.
    target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChatFragment target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl3 = null;
    target.viewPager = null;
    target.mainStatusBarView = null;
  }
}
