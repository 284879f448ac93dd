/*
 * Binds the pedigree preview screen's views onto the activity's fields and later releases them.
 * The one-argument constructor passes the window's decor view as the search root to the
 * two-argument one. That constructor finds each view by id, casts it to the field's type and
 * assigns it. unbind clears the stored target before nulling every field, so it is meant to run
 * once, after construction.
 */
package com.master.familytree.pedigree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ElePedigreePreviewActivity_ViewBinding implements Unbinder {
  private ElePedigreePreviewActivity target;

  @UiThread
  public ElePedigreePreviewActivity_ViewBinding(ElePedigreePreviewActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElePedigreePreviewActivity_ViewBinding(ElePedigreePreviewActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id under source, of the given class; the quoted field
    // name only labels the error raised when it is missing or of another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.imageTitle, "field 'imageTitle'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
    target.editImage = Utils.findRequiredViewAsType(source, R.id.editImage, "field 'editImage'", TextView.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.addInfo, "field 'addInfo'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.infoEdit, "field 'infoEdit'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", LinearLayout.class);
    target.editFun = Utils.findRequiredViewAsType(source, R.id.editFun, "field 'editFun'", FrameLayout.class);
    target.functionVies = Utils.findRequiredViewAsType(source, R.id.functionVies, "field 'functionVies'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElePedigreePreviewActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not held
    // through it after unbinding.
    target.viewPager = null;
    target.imageTitle = null;
    target.backIcon = null;
    target.editImage = null;
    target.addInfo = null;
    target.delete = null;
    target.infoEdit = null;
    target.tvCancel = null;
    target.tvDone = null;
    target.editView = null;
    target.editFun = null;
    target.functionVies = null;
  }
}
