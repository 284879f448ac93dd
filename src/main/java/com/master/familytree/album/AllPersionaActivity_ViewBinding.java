/*
 * Connects AllPersionaActivity's search box, grouped list and search result list to their views by
 * id, and releases them in unbind. The one-argument constructor looks them up under the activity's
 * decor view.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class AllPersionaActivity_ViewBinding implements Unbinder {
  private AllPersionaActivity target;

  @UiThread
  public AllPersionaActivity_ViewBinding(AllPersionaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllPersionaActivity_ViewBinding(AllPersionaActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws at bind time, and the message names the field.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.searchList, "field 'searchList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPersionaActivity target = this.target;
    // Calling unbind a second time throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.listView = null;
    target.searchList = null;
  }
}
