/*
 * Binds and releases the GridView that ChoiceAlbumActivity uses as its album grid. The
 * one-argument constructor looks it up in the activity's decor view by the swipe_target id and
 * fails if it is missing or not a GridView; unbind clears the field and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.master.familytree.album.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class ChoiceAlbumActivity_ViewBinding implements Unbinder {
    private ChoiceAlbumActivity target;

    @UiThread
    public ChoiceAlbumActivity_ViewBinding(ChoiceAlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceAlbumActivity_ViewBinding(ChoiceAlbumActivity target, View source) {
        this.target = target;
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", GridView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceAlbumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeTarget = null;

    }
}
