/*
 * Looks up the album screen's grid and swipe layout by id and writes them into the activity's
 * fields, keeping the activity so unbind can later null those fields. unbind clears the reference
 * first, so a second call throws.
 */
package com.master.familytree.trunk.relatives.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;

public class AbumListActivity_ViewBinding implements Unbinder {
    private AbumListActivity target;

    @UiThread
    public AbumListActivity_ViewBinding(AbumListActivity target) {
        // Uses the window's decor view as the root, so ids are searched in the whole screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbumListActivity_ViewBinding(AbumListActivity target, View source) {
        this.target = target;

        // Throws with the given field text if the id is missing or of another type.
        target.abumGrid = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'abumGrid'", GridView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbumListActivity target = this.target;
        // Second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.abumGrid = null;
        target.swipeToLoadLayout = null;
    }
}
