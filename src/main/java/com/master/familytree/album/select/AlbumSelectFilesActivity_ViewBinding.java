/*
 * Binds the activity's three views by id from a root view and clears those fields again when
 * unbinding.
 */
package com.master.familytree.album.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class AlbumSelectFilesActivity_ViewBinding implements Unbinder {
    private AlbumSelectFilesActivity target;

    @UiThread
    public AlbumSelectFilesActivity_ViewBinding(AlbumSelectFilesActivity target) {
        // Uses the window's decor view as the root, so each id must exist in the activity's own
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumSelectFilesActivity_ViewBinding(AlbumSelectFilesActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the field
        // name in the message shows which binding failed.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.buttonPreview = Utils.findRequiredViewAsType(source, R.id.button_preview, "field 'buttonPreview'", TextView.class);
        target.buttonApply = Utils.findRequiredViewAsType(source, R.id.button_apply, "field 'buttonApply'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumSelectFilesActivity target = this.target;
        if (target == null) {
            // A second unbind call throws instead of silently doing nothing, because target was
            // set to null by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.buttonPreview = null;
        target.buttonApply = null;
    }
}
