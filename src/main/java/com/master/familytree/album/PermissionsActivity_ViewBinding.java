/*
 * Connects the views of a PermissionsActivity to its fields and later disconnects them. The
 * constructor looks up each view by id under a source view, by default the window's decor view,
 * and assigns it to the matching field on the target. unbind sets every one of those fields back
 * to null and can succeed only once, because it also clears the stored target.
 */
package com.master.familytree.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.toolslibrary.widgit.MyListView;

public class PermissionsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; a null value means unbind has already run.
     */
    private PermissionsActivity target;

    @UiThread
    public PermissionsActivity_ViewBinding(PermissionsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not the given class;
        // the quoted field name feeds the error message.
        target.partLookCheck = Utils.findRequiredViewAsType(source, R.id.partLookCheck, "field 'partLookCheck'", ImageView.class);
        target.partNotLookCheck = Utils.findRequiredViewAsType(source, R.id.partNotLookCheck, "field 'partNotLookCheck'", ImageView.class);
        target.familyList1 = Utils.findRequiredViewAsType(source, R.id.familyList1, "field 'familyList1'", MyListView.class);
        target.familyList2 = Utils.findRequiredViewAsType(source, R.id.familyList2, "field 'familyList2'", MyListView.class);
        target.onlyMeCheck = Utils.findRequiredViewAsType(source, R.id.onlyMeCheck, "field 'onlyMeCheck'", ImageView.class);
        target.onlyMe = Utils.findRequiredViewAsType(source, R.id.onlyMe, "field 'onlyMe'", LinearLayout.class);
        target.allCheck = Utils.findRequiredViewAsType(source, R.id.allCheck, "field 'allCheck'", ImageView.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", LinearLayout.class);
        target.partLook = Utils.findRequiredViewAsType(source, R.id.partLook, "field 'partLook'", RelativeLayout.class);
        target.partLookUserTv = Utils.findRequiredViewAsType(source, R.id.partLookUserTv, "field 'partLookUserTv'", TextView.class);
        target.partLookUserView = Utils.findRequiredViewAsType(source, R.id.partLookUserView, "field 'partLookUserView'", LinearLayout.class);
        target.partNotLook = Utils.findRequiredViewAsType(source, R.id.partNotLook, "field 'partNotLook'", RelativeLayout.class);
        target.partNotLookUserTv = Utils.findRequiredViewAsType(source, R.id.partNotLookUserTv, "field 'partNotLookUserTv'", TextView.class);
        target.partNotLookUserView = Utils.findRequiredViewAsType(source, R.id.partNotLookUserView, "field 'partNotLookUserView'", LinearLayout.class);
        // These three fields are assigned as plain views, with no cast to a widget class.
        target.familyList1Line = Utils.findRequiredView(source, R.id.familyList1Line, "field 'familyList1Line'");
        target.familyList2Line = Utils.findRequiredView(source, R.id.familyList2Line, "field 'familyList2Line'");
        target.partLookIcon = Utils.findRequiredViewAsType(source, R.id.partLookIcon, "field 'partLookIcon'", ImageView.class);
        target.partNotLookIcon = Utils.findRequiredViewAsType(source, R.id.partNotLookIcon, "field 'partNotLookIcon'", ImageView.class);
        target.onlyMeUnderLine = Utils.findRequiredView(source, R.id.onlyMeUnderLine, "field 'onlyMeUnderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then cleared before the fields are reset, so a second call
        // throws IllegalStateException. Because of @CallSuper, any override must call this method.
        PermissionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to the bound views, so code touching these
        // fields must not run after unbind.
        target.partLookCheck = null;
        target.partNotLookCheck = null;
        target.familyList1 = null;
        target.familyList2 = null;
        target.onlyMeCheck = null;
        target.onlyMe = null;
        target.allCheck = null;
        target.all = null;
        target.partLook = null;
        target.partLookUserTv = null;
        target.partLookUserView = null;
        target.partNotLook = null;
        target.partNotLookUserTv = null;
        target.partNotLookUserView = null;
        target.familyList1Line = null;
        target.familyList2Line = null;
        target.partLookIcon = null;
        target.partNotLookIcon = null;
        target.onlyMeUnderLine = null;
    }
}
