/*
 * Puts the RecyclerView with id familyList into the activity's field and clears it again on
 * unbind. The one-argument constructor looks the view up under the window's decor view.
 * findRequiredViewAsType throws if the view is missing or has another type.
 */
package com.master.familytree.trunk.relatives.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class UserFamilyListActivity_ViewBinding implements Unbinder {
    private UserFamilyListActivity target;

    @UiThread
    public UserFamilyListActivity_ViewBinding(UserFamilyListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserFamilyListActivity_ViewBinding(UserFamilyListActivity target, View source) {
        this.target = target;

        target.familyList = Utils.findRequiredViewAsType(source, R.id.familyList, "field 'familyList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFamilyListActivity target = this.target;
        // The first call clears target, so a second unbind throws and bindings are released at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.familyList = null;
    }
}
