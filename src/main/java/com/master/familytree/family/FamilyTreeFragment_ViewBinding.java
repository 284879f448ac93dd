/*
 * Connects FamilyTreeFragment's five view fields to views in an inflated layout by id. Unbinding
 * clears them again, so the fragment holds no view references once its view is gone.
 */
package com.master.familytree.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.familytree.family.view.GenealogScaleView2;

public class FamilyTreeFragment_ViewBinding implements Unbinder {
  private FamilyTreeFragment target;

  @UiThread
  public FamilyTreeFragment_ViewBinding(FamilyTreeFragment target, View source) {
    this.target = target;

    target.fragmentBasicTitle = Utils.findRequiredViewAsType(source, R.id.fragment_basic_title, "field 'fragmentBasicTitle'", TextView.class);
    target.fragmentBasicTakephoto = Utils.findRequiredViewAsType(source, R.id.fragment_basic_takephoto, "field 'fragmentBasicTakephoto'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.ftvTree = Utils.findRequiredViewAsType(source, R.id.ftv_tree, "field 'ftvTree'", GenealogScaleView2.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTreeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentBasicTitle = null;
    target.fragmentBasicTakephoto = null;
    target.titleLayout = null;
    target.ftvTree = null;
    target.empty = null;
  }
}
