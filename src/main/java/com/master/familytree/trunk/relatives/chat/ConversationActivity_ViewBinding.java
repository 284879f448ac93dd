/*
 * Connects ConversationActivity's popuView and editView fields to views in its window and clears
 * them again on unbind. The one-argument constructor searches from the activity's decor view.
 */
package com.master.familytree.trunk.relatives.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.popuView = Utils.findRequiredViewAsType(source, R.id.popuView, "field 'popuView'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind is an error rather than a no-op, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popuView = null;
    target.editView = null;
  }
}
