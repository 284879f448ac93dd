/*
 * Looks up each view the home fragment's code refers to inside an already-inflated view tree and
 * stores it in the matching field of that fragment, then clears those fields again when asked. The
 * constructor does all lookups at once, so every listed id must exist in the tree passed in.
 * unbind must come after construction and may run only once, because it is what releases the
 * fragment's references to those views.
 */
package com.master.familytree.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards is how a second unbind is
   * detected.
   */
  private HomeFragment target;

  /**
   * Every lookup goes through ButterKnife's required-view helpers, which throw if the id is
   * missing from source or the view has the wrong class. The quoted field name is used in that
   * error message, so one bad id stops the whole binding rather than leaving a field null.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.homeGame = Utils.findRequiredViewAsType(source, R.id.home_game, "field 'homeGame'", ImageView.class);
    target.homeInformationRecycler = Utils.findRequiredViewAsType(source, R.id.home_information_recycler, "field 'homeInformationRecycler'", RecyclerView.class);
    target.deedsView = Utils.findRequiredViewAsType(source, R.id.deedsView, "field 'deedsView'", LinearLayout.class);
    target.activityView = Utils.findRequiredViewAsType(source, R.id.activityView, "field 'activityView'", LinearLayout.class);
    target.worshipView = Utils.findRequiredViewAsType(source, R.id.worshipView, "field 'worshipView'", LinearLayout.class);
    target.tree = Utils.findRequiredViewAsType(source, R.id.tree, "field 'tree'", LinearLayout.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", LinearLayout.class);
    target.findUser = Utils.findRequiredViewAsType(source, R.id.findUser, "field 'findUser'", LinearLayout.class);
    target.mainMore = Utils.findRequiredViewAsType(source, R.id.mainMore, "field 'mainMore'", LinearLayout.class);
    target.funeralView = Utils.findRequiredViewAsType(source, R.id.funeralView, "field 'funeralView'", LinearLayout.class);
    target.zodianc = Utils.findRequiredViewAsType(source, R.id.zodianc, "field 'zodianc'", LinearLayout.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.bannerImage, "field 'bannerImage'", ImageView.class);
    // This one uses the untyped lookup, so the field receives a plain View with no class check.
    target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.swichLogin = Utils.findRequiredViewAsType(source, R.id.swichLogin, "field 'swichLogin'", ImageButton.class);
    target.moreNews = Utils.findRequiredViewAsType(source, R.id.moreNews, "field 'moreNews'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.switchImage, "field 'switchImage'", ImageView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", RelativeLayout.class);
    target.messgeTv = Utils.findRequiredViewAsType(source, R.id.messgeTv, "field 'messgeTv'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.messageTime, "field 'messageTime'", TextView.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.read, "field 'read'", TextView.class);
    target.messageBox = Utils.findRequiredViewAsType(source, R.id.messageBox, "field 'messageBox'", LinearLayout.class);
    target.gameBox = Utils.findRequiredViewAsType(source, R.id.gameBox, "field 'gameBox'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the fields, so any later call
    // hits the exception even if code below it fails.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's hold on the old view tree, so those views can be
    // collected once the fragment no longer shows them; each field bound in the constructor has a
    // matching line here.
    target.homeGame = null;
    target.homeInformationRecycler = null;
    target.deedsView = null;
    target.activityView = null;
    target.worshipView = null;
    target.tree = null;
    target.album = null;
    target.findUser = null;
    target.mainMore = null;
    target.funeralView = null;
    target.zodianc = null;
    target.bannerImage = null;
    target.mainStatusBarView = null;
    target.nestedScrollView = null;
    target.swichLogin = null;
    target.moreNews = null;
    target.switchImage = null;
    target.messageView = null;
    target.messgeTv = null;
    target.messageTime = null;

    target.read = null;
    target.messageBox = null;
    target.gameBox = null;
  }
}
