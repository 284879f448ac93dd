/*
 * Attaches six views from an inflated layout to the package-visible fields of FamilyAlbumFragment2
 * and detaches them again. The constructor looks each id up in the source view and checks its
 * class, failing with an exception that names the field if a view is missing or of another type.
 * unbind sets every field and the stored target to null, so a second call throws
 * IllegalStateException, and fragment code that runs later must check those fields for null.
 */
package com.master.familytree.album.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class FamilyAlbumFragment2_ViewBinding implements Unbinder {
  private FamilyAlbumFragment2 target;

  @UiThread
  public FamilyAlbumFragment2_ViewBinding(FamilyAlbumFragment2 target, View source) {
    this.target = target;

    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Here the search view must be an EditText, a narrower type than the TextView that
    // FamilyAlbumFragment's binding accepts for the same id.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.seachLinearLayout = Utils.findRequiredViewAsType(source, R.id.seachLinearLayout, "field 'seachLinearLayout'", LinearLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAlbumFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.search = null;
    target.cancel = null;
    target.seachLinearLayout = null;
    target.noData = null;
  }
}
