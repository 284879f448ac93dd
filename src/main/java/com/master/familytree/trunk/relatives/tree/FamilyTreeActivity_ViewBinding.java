/*
 * Binds the views of a FamilyTreeActivity's layout to its fields by resource id, and clears those
 * fields again when unbound, following ButterKnife's Unbinder contract. The one-argument
 * constructor takes the window's decor view as the search root and hands off to the two-argument
 * constructor, which looks up each id under that root and stores the view on the activity. unbind
 * nulls the same fields so the activity stops holding the view hierarchy. A binding can be cleared
 * only once.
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

public class FamilyTreeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and a null value marks the
   * bindings as already cleared.
   */
  private FamilyTreeActivity target;

  @UiThread
  public FamilyTreeActivity_ViewBinding(FamilyTreeActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyTreeActivity_ViewBinding(FamilyTreeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent under source or the view
    // is not of the given class; the quoted field name goes into that error message.
    target.flTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_title_right, "field 'flTitleRight'", FrameLayout.class);
    target.flTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_title_left, "field 'flTitleLeft'", FrameLayout.class);
    target.flTitleMiddle = Utils.findRequiredViewAsType(source, R.id.fl_title_middle, "field 'flTitleMiddle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.titleLine = Utils.findRequiredViewAsType(source, R.id.titleLine, "field 'titleLine'", ImageView.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", LinearLayout.class);
    target.infnPopu = Utils.findRequiredViewAsType(source, R.id.infnPopu, "field 'infnPopu'", LinearLayout.class);
    target.boxView = Utils.findRequiredViewAsType(source, R.id.boxView, "field 'boxView'", RelativeLayout.class);
    target.treeInfo = Utils.findRequiredViewAsType(source, R.id.treeInfo, "field 'treeInfo'", TextView.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TextView.class);
    target.ftv_tree = Utils.findRequiredViewAsType(source, R.id.ftv_tree, "field 'ftv_tree'", FamilyAllTreeView.class);
    target.backMe = Utils.findRequiredViewAsType(source, R.id.backMe, "field 'backMe'", TextView.class);
    target.setPermissions = Utils.findRequiredViewAsType(source, R.id.setPermissions, "field 'setPermissions'", TextView.class);
    // The fields bound with findRequiredView take the view as a plain View, so no class check is
    // made for them.
    target.setPermissionsLine = Utils.findRequiredView(source, R.id.setPermissionsLine, "field 'setPermissionsLine'");
    target.deleteFamily = Utils.findRequiredViewAsType(source, R.id.deleteFamily, "field 'deleteFamily'", TextView.class);
    target.deleteFamilyLine = Utils.findRequiredView(source, R.id.deleteFamilyLine, "field 'deleteFamilyLine'");
    target.auditMessage = Utils.findRequiredViewAsType(source, R.id.auditMessage, "field 'auditMessage'", RelativeLayout.class);
    target.auditMessageCount = Utils.findRequiredViewAsType(source, R.id.auditMessageCount, "field 'auditMessageCount'", TextView.class);
    target.blindedDown = Utils.findRequiredView(source, R.id.blindedDown, "field 'blindedDown'");
    target.blindedUp = Utils.findRequiredView(source, R.id.blindedUp, "field 'blindedUp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyTreeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so the view tree is
    // not held alive through these fields.
    target.flTitleRight = null;
    target.flTitleLeft = null;
    target.flTitleMiddle = null;
    target.rlTitle = null;
    target.titleLine = null;
    target.titleBarView = null;
    target.infnPopu = null;
    target.boxView = null;
    target.treeInfo = null;
    target.tableView = null;
    target.ftv_tree = null;
    target.backMe = null;
    target.setPermissions = null;
    target.setPermissionsLine = null;
    target.deleteFamily = null;
    target.deleteFamilyLine = null;
    target.auditMessage = null;
    target.auditMessageCount = null;
    target.blindedDown = null;
    target.blindedUp = null;
  }
}
