/*
 * Connects FamilyAllTreeActivity's fields to its views. The constructor looks up each view by id
 * under the given root, checks its type and assigns it to the activity. unbind clears the same
 * fields. If a view is missing or has the wrong type, binding fails with a message naming the
 * field.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.widget.FamilyAllTreeView;

public class FamilyAllTreeActivity_ViewBinding implements Unbinder {
  private FamilyAllTreeActivity target;

  @UiThread
  public FamilyAllTreeActivity_ViewBinding(FamilyAllTreeActivity target) {
    // The window's decor view is used as the root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyAllTreeActivity_ViewBinding(FamilyAllTreeActivity target, View source) {
    this.target = target;

    target.ftv_tree = Utils.findRequiredViewAsType(source, R.id.ftv_tree, "field 'ftv_tree'", FamilyAllTreeView.class);
    target.flTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_title_left, "field 'flTitleLeft'", FrameLayout.class);
    target.flTitleMiddle = Utils.findRequiredViewAsType(source, R.id.fl_title_middle, "field 'flTitleMiddle'", TextView.class);
    target.flTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_title_right, "field 'flTitleRight'", FrameLayout.class);
    target.boxView = Utils.findRequiredViewAsType(source, R.id.boxView, "field 'boxView'", RelativeLayout.class);
    target.infnPopu = Utils.findRequiredViewAsType(source, R.id.infnPopu, "field 'infnPopu'", LinearLayout.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TextView.class);
    target.treeInfo = Utils.findRequiredViewAsType(source, R.id.treeInfo, "field 'treeInfo'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // These two are bound as plain View, with no type check.
    target.blindedDown = Utils.findRequiredView(source, R.id.blindedDown, "field 'blindedDown'");
    target.blindedUp = Utils.findRequiredView(source, R.id.blindedUp, "field 'blindedUp'");
    target.backMe = Utils.findRequiredViewAsType(source, R.id.backMe, "field 'backMe'", TextView.class);
    target.titleLine = Utils.findRequiredViewAsType(source, R.id.titleLine, "field 'titleLine'", ImageView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAllTreeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding stops referring to the activity even if a later
    // step fails.
    this.target = null;

    // Each bound field is set back to null so the activity no longer holds its views.
    target.ftv_tree = null;
    target.flTitleLeft = null;
    target.flTitleMiddle = null;
    target.flTitleRight = null;
    target.boxView = null;
    target.infnPopu = null;
    target.tableView = null;
    target.treeInfo = null;
    target.rlTitle = null;
    target.blindedDown = null;
    target.blindedUp = null;
    target.backMe = null;
    target.titleLine = null;
    target.titleBarView = null;
  }
}
