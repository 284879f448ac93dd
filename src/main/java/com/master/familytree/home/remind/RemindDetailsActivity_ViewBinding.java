/*
 * Binds RemindDetailsActivity's mainStatusBarView to the view with that id and releases it on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.master.familytree.home.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class RemindDetailsActivity_ViewBinding implements Unbinder {
    private RemindDetailsActivity target;

    @UiThread
    public RemindDetailsActivity_ViewBinding(RemindDetailsActivity target) {
        // The one-argument form searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemindDetailsActivity_ViewBinding(RemindDetailsActivity target, View source) {
        this.target = target;

        // findRequiredView throws when no view with this id exists, so every layout this activity
        // uses must contain mainStatusBarView.
        target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindDetailsActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainStatusBarView = null;
    }
}
