/*
 * Butter Knife view binding for CreatMemorialFragment. The constructor looks up each id in the
 * source view and assigns the typed view to the matching fragment field. unbind nulls those fields
 * so the fragment no longer holds its views.
 */
package com.master.familytree.home.remind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class CreatMemorialFragment_ViewBinding implements Unbinder {
  private CreatMemorialFragment target;

  @UiThread
  public CreatMemorialFragment_ViewBinding(CreatMemorialFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is absent or the
    // view has another type, so every binding here must exist in the layout.
    target.checkRemindView = Utils.findRequiredViewAsType(source, R.id.checkRemindView, "field 'checkRemindView'", LinearLayout.class);
    target.checkDate = Utils.findRequiredViewAsType(source, R.id.checkDate, "field 'checkDate'", LinearLayout.class);
    target.repeatView = Utils.findRequiredViewAsType(source, R.id.repeatView, "field 'repeatView'", LinearLayout.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeatTv, "field 'repeatTv'", TextView.class);
    target.dataModel = Utils.findRequiredViewAsType(source, R.id.dataModel, "field 'dataModel'", TextView.class);
    target.dataTime = Utils.findRequiredViewAsType(source, R.id.dataTime, "field 'dataTime'", TextView.class);
    target.checkRemindTv = Utils.findRequiredViewAsType(source, R.id.checkRemindTv, "field 'checkRemindTv'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatMemorialFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkRemindView = null;
    target.checkDate = null;
    target.repeatView = null;
    target.repeatTv = null;
    target.dataModel = null;
    target.dataTime = null;
    target.checkRemindTv = null;
    target.remark = null;
    target.content = null;
  }
}
