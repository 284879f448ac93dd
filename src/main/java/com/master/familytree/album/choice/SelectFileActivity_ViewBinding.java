/*
 * Binds and releases the five views SelectFileActivity uses: the file grid under swipe_target, the
 * bottom toolbar, and the count, apply and cancel buttons. Each lookup requires the view to exist
 * with the given type, otherwise construction fails. The one-argument constructor searches the
 * activity's decor view. unbind nulls every field and the stored target, and a second call throws
 * IllegalStateException, so the bindings can be released only once.
 */
package com.master.familytree.album.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class SelectFileActivity_ViewBinding implements Unbinder {
    private SelectFileActivity target;

    @UiThread
    public SelectFileActivity_ViewBinding(SelectFileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectFileActivity_ViewBinding(SelectFileActivity target, View source) {
        this.target = target;
        // swipe_target resolves to a RecyclerView here, while ChoiceAlbumActivity binds the same
        // id as a GridView, since each activity inflates its own layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.bottom_toolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'bottom_toolbar'", FrameLayout.class);
        target.button_edit = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'button_edit'", TextView.class);
        target.button_apply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'button_apply'", TextView.class);
        target.button_cancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'button_cancel'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.bottom_toolbar = null;
        target.button_edit = null;
        target.button_apply = null;
        target.button_cancel = null;

    }
}
