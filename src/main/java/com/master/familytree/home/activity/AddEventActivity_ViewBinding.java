/*
 * Binds the add-event screen's name, time and details inputs, their containers, a grid and a
 * tree-name label to fields of the activity, and clears them on unbind. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches a
 * caller-supplied root. After unbind, a second call throws.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.toolslibrary.widgit.MyGridView;

public class AddEventActivity_ViewBinding implements Unbinder {
  private AddEventActivity target;

  /**
   * Searches from the window's decor view, which holds the layout only after the activity has set
   * its content view; calling this earlier makes the required lookups throw.
   */
  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target, View source) {
    this.target = target;

    target.personalNameEd = Utils.findRequiredViewAsType(source, R.id.personal_name_ed, "field 'personalNameEd'", EditText.class);
    target.personalNameRe = Utils.findRequiredViewAsType(source, R.id.personal_name_re, "field 'personalNameRe'", RelativeLayout.class);
    target.addEventTime = Utils.findRequiredViewAsType(source, R.id.add_event_time, "field 'addEventTime'", EditText.class);
    target.toChooseTime = Utils.findRequiredViewAsType(source, R.id.toChooseTime, "field 'toChooseTime'", ImageView.class);
    target.addEventTimeRe = Utils.findRequiredViewAsType(source, R.id.add_event_time_re, "field 'addEventTimeRe'", RelativeLayout.class);
    target.addEventDetails = Utils.findRequiredViewAsType(source, R.id.add_event_details, "field 'addEventDetails'", EditText.class);
    // The field name does not match the id here; the id alone decides which view is bound.
    target.grid = Utils.findRequiredViewAsType(source, R.id.add_event_grid, "field 'grid'", MyGridView.class);
    target.treeName = Utils.findRequiredViewAsType(source, R.id.treeName, "field 'treeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalNameEd = null;
    target.personalNameRe = null;
    target.addEventTime = null;
    target.toChooseTime = null;
    target.addEventTimeRe = null;
    target.addEventDetails = null;
    target.grid = null;
    target.treeName = null;
  }
}
