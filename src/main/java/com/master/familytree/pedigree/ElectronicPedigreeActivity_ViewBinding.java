/*
 * Binds the pedigree list screen's add button, create prompt and RecyclerView onto the activity's
 * fields. The window's decor view is the search root when none is given. unbind clears the target
 * and then nulls the fields, throwing if called a second time.
 */
package com.master.familytree.pedigree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ElectronicPedigreeActivity_ViewBinding implements Unbinder {
  private ElectronicPedigreeActivity target;

  @UiThread
  public ElectronicPedigreeActivity_ViewBinding(ElectronicPedigreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicPedigreeActivity_ViewBinding(ElectronicPedigreeActivity target, View source) {
    this.target = target;

    // Each view must exist under source with the given type; otherwise the lookup raises an error
    // naming the field.
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", LinearLayout.class);
    target.ceratPedgree = Utils.findRequiredViewAsType(source, R.id.ceratPedgree, "field 'ceratPedgree'", LinearLayout.class);
    target.ePdgreeRecyclerView = Utils.findRequiredViewAsType(source, R.id.e_pdgreeRecyclerView, "field 'ePdgreeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicPedigreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.add = null;
    target.ceratPedgree = null;
    target.ePdgreeRecyclerView = null;
  }
}
