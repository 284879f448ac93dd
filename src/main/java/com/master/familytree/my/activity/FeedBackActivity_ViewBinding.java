/*
 * Finds the three FeedBackActivity views by id and assigns them to the activity's fields. unbind
 * nulls them again.
 */
package com.master.familytree.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Falls back to the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts it to the given class. The quoted field
    // name is used in its error if the view is absent or of another type.
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.feedbackPhone = Utils.findRequiredViewAsType(source, R.id.feedback_phone, "field 'feedbackPhone'", EditText.class);
    target.feedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedbackSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackContent = null;
    target.feedbackPhone = null;
    target.feedbackSubmit = null;
  }
}
