/*
 * Connects WorshipRecordActivity's spinner and recordList fields to the views with the matching
 * ids, and clears them again on unbind.
 */
package com.master.familytree.worship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class WorshipRecordActivity_ViewBinding implements Unbinder {
    private WorshipRecordActivity target;

    @UiThread
    public WorshipRecordActivity_ViewBinding(WorshipRecordActivity target) {
        // Without an explicit source view, lookups run against the activity window's decor view,
        // so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorshipRecordActivity_ViewBinding(WorshipRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorshipRecordActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
        target.recordList = null;
    }
}
