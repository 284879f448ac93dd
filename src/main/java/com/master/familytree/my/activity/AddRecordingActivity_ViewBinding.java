/*
 * Binds six views of the add-recording screen into an AddRecordingActivity's fields, and unbind()
 * clears those same fields. The one-argument constructor searches the activity window's decor
 * view, so it must run after the activity's content view is set. unbind() works once, because it
 * clears target before anything else.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.toolslibrary.widgit.MyGridView;

public class AddRecordingActivity_ViewBinding implements Unbinder {
  private AddRecordingActivity target;

  @UiThread
  public AddRecordingActivity_ViewBinding(AddRecordingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRecordingActivity_ViewBinding(AddRecordingActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view is not of the given class. A layout change must therefore keep these ids and view
    // types.
    target.addRecordingTitleEd = Utils.findRequiredViewAsType(source, R.id.add_recording_title_ed, "field 'addRecordingTitleEd'", EditText.class);
    target.addRecordingTitle = Utils.findRequiredViewAsType(source, R.id.add_recording_title, "field 'addRecordingTitle'", RelativeLayout.class);
    target.addRecordingTimeEd = Utils.findRequiredViewAsType(source, R.id.add_recording_time_ed, "field 'addRecordingTimeEd'", TextView.class);
    target.addRecordingTime = Utils.findRequiredViewAsType(source, R.id.add_recording_time, "field 'addRecordingTime'", RelativeLayout.class);
    target.addRecordingContent = Utils.findRequiredViewAsType(source, R.id.add_recording_content, "field 'addRecordingContent'", EditText.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRecordingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the null check above reject any second call.
    this.target = null;

    target.addRecordingTitleEd = null;
    target.addRecordingTitle = null;
    target.addRecordingTimeEd = null;
    target.addRecordingTime = null;
    target.addRecordingContent = null;
    target.myGridView = null;
  }
}
