/*
 * Connects TipsDialogFragment's cancel, ok and content text views to the views with matching ids
 * under a root view, and clears those fields on unbind. The constructor fails if any id is absent
 * or has a different view type, because each lookup is a required one. unbind works only once: it
 * clears the stored target first, so a second call throws IllegalStateException.
 */
package com.master.familytree.dynamic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class TipsDialogFragment_ViewBinding implements Unbinder {
  private TipsDialogFragment target;

  @UiThread
  public TipsDialogFragment_ViewBinding(TipsDialogFragment target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.tips_fragment_cancel, "field 'cancel'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.tips_fragment_ok, "field 'ok'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tips_fragment_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialogFragment target = this.target;
    // This guard is what makes a second unbind call fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.ok = null;
    target.content = null;
  }
}
