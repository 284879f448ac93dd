/*
 * Finds the five view fields of the reminder-creation screen in a given view tree and stores them
 * on the activity, and nulls them again on unbind. The one-argument constructor searches the
 * window's decor view.
 */
package com.master.familytree.home.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class CreatOneRemindActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind. A null value means the bindings are already cleared.
     */
    private CreatOneRemindActivity target;

    @UiThread
    public CreatOneRemindActivity_ViewBinding(CreatOneRemindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreatOneRemindActivity_ViewBinding(CreatOneRemindActivity target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException when the id is missing. The AsType
        // variants also check the view's class.
        target.mainStatusBarView = Utils.findRequiredView(source, R.id.mainStatusBarView, "field 'mainStatusBarView'");
        target.pageFrame = Utils.findRequiredViewAsType(source, R.id.pageFrame, "field 'pageFrame'", FrameLayout.class);
        target.flTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_title_right, "field 'flTitleRight'", FrameLayout.class);
        target.flTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_title_left, "field 'flTitleLeft'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatOneRemindActivity target = this.target;
        // A second unbind fails here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainStatusBarView = null;
        target.pageFrame = null;
        target.flTitleRight = null;
        target.flTitleLeft = null;
        target.title = null;
    }
}
