/*
 * Looks up nine views in an activity's layout, stores each in a field of that activity, and nulls
 * those fields again on unbind. The one-argument constructor passes the window's decor view to the
 * two-argument one as the root to search from. unbind works once per binding and throws if it is
 * called again.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;
import com.master.familytree.widget.calendarview.CalendarLayout;
import com.master.familytree.widget.calendarview.CalendarView;

public class PartyActivity_ViewBinding implements Unbinder {
	private PartyActivity target;

	/**
	 * Searching from the decor view covers the whole window, so the activity's content view must
	 * already be set before this runs.
	 */
	@UiThread
	public PartyActivity_ViewBinding(PartyActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PartyActivity_ViewBinding(PartyActivity target, View source) {
		this.target = target;

		// Each lookup is required: a missing ID or a view of the wrong type throws, and the
		// message names the field.
		target.list = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'list'", RecyclerView.class);
		target.mTextMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'mTextMonthDay'", TextView.class);
		target.mTextYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTextYear'", TextView.class);
		target.mTextLunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'mTextLunar'", TextView.class);
		target.rlTool = Utils.findRequiredViewAsType(source, R.id.rl_tool, "field 'rlTool'", RelativeLayout.class);
		target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
		target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
		target.mTextCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'mTextCurrentDay'", TextView.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_tl, "field 'tabLayout'", TabLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PartyActivity target = this.target;
		// A repeated unbind is reported by this exception instead of being silently ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field means the activity no longer keeps these views reachable after
		// unbind.
		target.list = null;
		target.mTextMonthDay = null;
		target.mTextYear = null;
		target.mTextLunar = null;
		target.rlTool = null;
		target.mCalendarView = null;
		target.calendarLayout = null;
		target.mTextCurrentDay = null;
		target.tabLayout = null;
	}
}
