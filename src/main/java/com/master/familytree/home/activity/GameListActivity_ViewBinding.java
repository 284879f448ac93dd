/*
 * Connects GameListActivity's annotated fields to real views and later releases them. The
 * constructor looks up each id under a root view, checks the view's type and assigns it to the
 * matching field of the activity. unbind sets every one of those fields back to null and can
 * succeed only once.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target, View source) {
    // The target is kept so that unbind can reach the same activity later.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name only appears in that error message.
    target.g2048 = Utils.findRequiredViewAsType(source, R.id.g2048, "field 'g2048'", LinearLayout.class);
    target.gXxoo = Utils.findRequiredViewAsType(source, R.id.gXxoo, "field 'gXxoo'", LinearLayout.class);
    target.gMouse = Utils.findRequiredViewAsType(source, R.id.gMouse, "field 'gMouse'", LinearLayout.class);
    target.gZen = Utils.findRequiredViewAsType(source, R.id.gZen, "field 'gZen'", LinearLayout.class);
    target.gMf = Utils.findRequiredViewAsType(source, R.id.gMf, "field 'gMf'", LinearLayout.class);
    target.gWzq = Utils.findRequiredViewAsType(source, R.id.gWzq, "field 'gWzq'", LinearLayout.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", Button.class);
    target.go1 = Utils.findRequiredViewAsType(source, R.id.go1, "field 'go1'", Button.class);
    target.go7 = Utils.findRequiredViewAsType(source, R.id.go7, "field 'go7'", Button.class);
    target.go8 = Utils.findRequiredViewAsType(source, R.id.go8, "field 'go8'", Button.class);
    target.go2 = Utils.findRequiredViewAsType(source, R.id.go2, "field 'go2'", Button.class);
    target.go3 = Utils.findRequiredViewAsType(source, R.id.go3, "field 'go3'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local variable and the field is cleared before the views are
    // released, so a second call hits the null check and throws instead of running twice.
    GameListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the activity from holding on to views after unbinding; the
    // fields must not be used after this point.
    target.g2048 = null;
    target.gXxoo = null;
    target.gMouse = null;
    target.gZen = null;
    target.gMf = null;
    target.gWzq = null;
    target.go = null;
    target.go1 = null;
    target.go7 = null;
    target.go8 = null;
    target.go2 = null;
    target.go3 = null;
  }
}
