/*
 * Connects the views of a MyFragment layout to the fragment's fields and later releases them. The
 * constructor looks up each view by id inside the given root view and stores it on the target.
 * unbind clears those same fields and drops the target, so it can succeed only once after
 * construction.
 */
package com.master.familytree.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, naming the field in the message, so a layout change fails here rather than as a
    // later null field.
    target.myUserView = Utils.findRequiredViewAsType(source, R.id.my_user_view, "field 'myUserView'", RelativeLayout.class);
    target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", ImageView.class);
    target.myUserName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'myUserName'", TextView.class);
    target.myUserPhone = Utils.findRequiredViewAsType(source, R.id.my_user_phone, "field 'myUserPhone'", TextView.class);
    target.myRecordList = Utils.findRequiredViewAsType(source, R.id.my_record_list, "field 'myRecordList'", RecyclerView.class);
    target.myList = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any second unbind call hit the exception
    // above.
    this.target = null;

    target.myUserView = null;
    target.myUserPhoto = null;
    target.myUserName = null;
    target.myUserPhone = null;
    target.myRecordList = null;
    target.myList = null;
  }
}
