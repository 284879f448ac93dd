package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class PersonalRecordingDetailsActivity_ViewBinding implements Unbinder {
  private PersonalRecordingDetailsActivity target;

  @UiThread
  public PersonalRecordingDetailsActivity_ViewBinding(PersonalRecordingDetailsActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalRecordingDetailsActivity_ViewBinding(PersonalRecordingDetailsActivity target, View source) {
    this.target = target;

    // Throws if R.id.recording_details_list is missing from the layout or is not a RecyclerView.
    target.recordingDetailsList = Utils.findRequiredViewAsType(source, R.id.recording_details_list, "field 'recordingDetailsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalRecordingDetailsActivity target = this.target;
    // A second unbind throws rather than doing nothing. The target is cleared first, so any later
    // call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordingDetailsList = null;
  }
}
