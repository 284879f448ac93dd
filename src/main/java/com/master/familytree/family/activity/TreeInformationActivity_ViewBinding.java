/*
 * Connects the eight views of the tree-information layout to the activity's @BindView fields and
 * releases them in unbind. Each constructor finds every view by id under the given root, throwing
 * if an id is missing or the view has another type. unbind nulls its own target first, so a second
 * call fails with IllegalStateException, then clears every field so the activity stops referring
 * to the views.
 */
package com.master.familytree.family.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class TreeInformationActivity_ViewBinding implements Unbinder {
  private TreeInformationActivity target;

  @UiThread
  public TreeInformationActivity_ViewBinding(TreeInformationActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TreeInformationActivity_ViewBinding(TreeInformationActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception raised when this lookup fails, telling which
    // binding broke.
    target.familytreeNameEd = Utils.findRequiredViewAsType(source, R.id.familytree_name_ed, "field 'familytreeNameEd'", EditText.class);
    target.familytreeNameRe = Utils.findRequiredViewAsType(source, R.id.familytree_name_re, "field 'familytreeNameRe'", RelativeLayout.class);
    target.familytreeDateEd = Utils.findRequiredViewAsType(source, R.id.familytree_date_ed, "field 'familytreeDateEd'", TextView.class);
    target.familytreeDateRe = Utils.findRequiredViewAsType(source, R.id.familytree_date_re, "field 'familytreeDateRe'", RelativeLayout.class);
    target.familytreeNumEd = Utils.findRequiredViewAsType(source, R.id.familytree_num_ed, "field 'familytreeNumEd'", TextView.class);
    target.familytreeNumRe = Utils.findRequiredViewAsType(source, R.id.familytree_num_re, "field 'familytreeNumRe'", RelativeLayout.class);
    target.familytreeIntroduceEd = Utils.findRequiredViewAsType(source, R.id.familytree_introduce_ed, "field 'familytreeIntroduceEd'", EditText.class);
    target.familytreeIntroduceRe = Utils.findRequiredViewAsType(source, R.id.familytree_introduce_re, "field 'familytreeIntroduceRe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreeInformationActivity target = this.target;
    // Target is non-null only between construction and the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here; a new binding added above needs a
    // matching line.
    target.familytreeNameEd = null;
    target.familytreeNameRe = null;
    target.familytreeDateEd = null;
    target.familytreeDateRe = null;
    target.familytreeNumEd = null;
    target.familytreeNumRe = null;
    target.familytreeIntroduceEd = null;
    target.familytreeIntroduceRe = null;
  }
}
