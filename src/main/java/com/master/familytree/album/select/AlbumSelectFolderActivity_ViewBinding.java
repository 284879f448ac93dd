/*
 * Binds the album grid by id from a root view and clears it on unbind.
 */
package com.master.familytree.album.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class AlbumSelectFolderActivity_ViewBinding implements Unbinder {
    private AlbumSelectFolderActivity target;

    @UiThread
    public AlbumSelectFolderActivity_ViewBinding(AlbumSelectFolderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumSelectFolderActivity_ViewBinding(AlbumSelectFolderActivity target, View source) {
        this.target = target;

        // Throws if R.id.swipe_target is missing or is not a GridView.
        target.abumGrid = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'abumGrid'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumSelectFolderActivity target = this.target;
        // A repeated unbind throws, since the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.abumGrid = null;
    }
}
