/*
 * Finds every view field of the birthday details screen inside a given view tree and stores it on
 * the activity, then clears those fields again on unbind. The one-argument constructor uses the
 * window's decor view as the root, and the two-argument one lets the parent binding run before
 * filling this class's fields. unbind clears this class's fields first, then hands over to the
 * parent's unbind.
 */
package com.master.familytree.home.remind;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.master.familytree.R;

public class BirthdayDetailsActivity_ViewBinding extends RemindDetailsActivity_ViewBinding {
    /**
     * Activity being bound. It stays set until unbind, where null marks the bindings as cleared so
     * that a second unbind fails.
     */
    private BirthdayDetailsActivity target;

    @UiThread
    public BirthdayDetailsActivity_ViewBinding(BirthdayDetailsActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BirthdayDetailsActivity_ViewBinding(BirthdayDetailsActivity target, View source) {
        // The parent binding runs first, as Java requires, and looks after whatever fields it
        // binds itself.
        super(target, source);

        this.target = target;

        // Butterknife's findRequiredViewAsType throws IllegalStateException if no view with this
        // id exists under source, quoting the field description in the message. It also checks
        // that the view has the requested class, so a layout change that drops or retypes an id
        // fails here at bind time.
        target.flTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_title_right, "field 'flTitleRight'", FrameLayout.class);
        target.flTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_title_left, "field 'flTitleLeft'", FrameLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.introduceTv = Utils.findRequiredViewAsType(source, R.id.introduceTv, "field 'introduceTv'", TextView.class);
        target.remainingDay = Utils.findRequiredViewAsType(source, R.id.remainingDay, "field 'remainingDay'", TextView.class);
        target.underTv = Utils.findRequiredViewAsType(source, R.id.underTv, "field 'underTv'", TextView.class);
        target.upTv = Utils.findRequiredViewAsType(source, R.id.upTv, "field 'upTv'", TextView.class);
        // Bound as RelativeLayout, so the element with this id in the layout must be a
        // RelativeLayout or a subclass of it.
        target.switchLunar = Utils.findRequiredViewAsType(source, R.id.switchLunar, "field 'switchLunar'", RelativeLayout.class);
        target.dataDetailsTv = Utils.findRequiredViewAsType(source, R.id.dataDetailsTv, "field 'dataDetailsTv'", TextView.class);
        target.creatModel = Utils.findRequiredViewAsType(source, R.id.creatModel, "field 'creatModel'", TextView.class);
        target.creatTime = Utils.findRequiredViewAsType(source, R.id.creatTime, "field 'creatTime'", TextView.class);
        target.remindTime = Utils.findRequiredViewAsType(source, R.id.remindTime, "field 'remindTime'", TextView.class);
        target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeatTv, "field 'repeatTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
        target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", LinearLayout.class);
        // Bound as a plain View with no type check, like noteLine and otherLine below.
        target.locationLine = Utils.findRequiredView(source, R.id.locationLine, "field 'locationLine'");
        target.invitationView = Utils.findRequiredViewAsType(source, R.id.invitationView, "field 'invitationView'", LinearLayout.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
        target.noteView = Utils.findRequiredViewAsType(source, R.id.noteView, "field 'noteView'", LinearLayout.class);
        target.noteLine = Utils.findRequiredView(source, R.id.noteLine, "field 'noteLine'");
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.dayTv, "field 'dayTv'", TextView.class);
        target.dayTx = Utils.findRequiredViewAsType(source, R.id.dayTx, "field 'dayTx'", TextView.class);
        target.otherView = Utils.findRequiredViewAsType(source, R.id.otherView, "field 'otherView'", RelativeLayout.class);
        target.otherLine = Utils.findRequiredView(source, R.id.otherLine, "field 'otherLine'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.scroBox = Utils.findRequiredViewAsType(source, R.id.scroBox, "field 'scroBox'", LinearLayout.class);
        target.userList = Utils.findRequiredViewAsType(source, R.id.userList, "field 'userList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BirthdayDetailsActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later call hits the guard above.
        this.target = null;

        // Setting each field to null drops the activity's references to views that belong to this
        // binding.
        target.flTitleRight = null;
        target.flTitleLeft = null;
        target.contentTv = null;
        target.introduceTv = null;
        target.remainingDay = null;
        target.underTv = null;
        target.upTv = null;
        target.switchLunar = null;
        target.dataDetailsTv = null;
        target.creatModel = null;
        target.creatTime = null;
        target.remindTime = null;
        target.repeatTv = null;
        target.locationTv = null;
        target.locationView = null;
        target.locationLine = null;
        target.invitationView = null;
        target.userNameTv = null;
        target.note = null;
        target.noteView = null;
        target.noteLine = null;
        target.dayTv = null;
        target.dayTx = null;
        target.otherView = null;
        target.otherLine = null;
        target.scrollView = null;
        target.scroBox = null;
        target.userList = null;

        // The parent unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
