/*
 * Binds the layout views of an AddPartyActivty to its view fields, then clears those fields again.
 * A constructor looks up each layout id under a root view and assigns the typed view to the
 * matching field. The string passed with each lookup names the field for the library's error when
 * a view is missing or has the wrong type. unbind() releases the references and can run only once.
 */
package com.master.familytree.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class AddPartyActivty_ViewBinding implements Unbinder {
  private AddPartyActivty target;

  @UiThread
  public AddPartyActivty_ViewBinding(AddPartyActivty target) {
    // The window's decor view is the top of the view tree, so every id in the content layout can
    // be found under it; call this only after the activity has set its layout, or the lookups find
    // nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPartyActivty_ViewBinding(AddPartyActivty target, View source) {
    this.target = target;

    // Each lookup pairs one id with one field and casts to the field's class.
    target.addPartyTime = Utils.findRequiredViewAsType(source, R.id.add_party_time, "field 'addPartyTime'", EditText.class);
    target.addPartyJoin = Utils.findRequiredViewAsType(source, R.id.add_party_join, "field 'addPartyJoin'", ImageView.class);
    target.addPartyJoinMember = Utils.findRequiredViewAsType(source, R.id.add_party_join_member, "field 'addPartyJoinMember'", TextView.class);
    target.addPartyJoinRe = Utils.findRequiredViewAsType(source, R.id.add_party_join_re, "field 'addPartyJoinRe'", RelativeLayout.class);
    target.addPartyAddressRe = Utils.findRequiredViewAsType(source, R.id.add_party_address_re, "field 'addPartyAddressRe'", RelativeLayout.class);
    target.addPartyAddressTv = Utils.findRequiredViewAsType(source, R.id.add_party_address_tv, "field 'addPartyAddressTv'", EditText.class);
    target.remindTv = Utils.findRequiredViewAsType(source, R.id.remindTv, "field 'remindTv'", TextView.class);
    target.remindDay = Utils.findRequiredViewAsType(source, R.id.remind_day, "field 'remindDay'", RelativeLayout.class);
    target.addPartyDay = Utils.findRequiredViewAsType(source, R.id.add_party_day, "field 'addPartyDay'", RelativeLayout.class);
    target.addPartyDayTv = Utils.findRequiredViewAsType(source, R.id.add_party_dayTv, "field 'addPartyDayTv'", TextView.class);
    // Field names do not always follow the ids: repeatRL is bound from remind_day_repeat, and the
    // three remind-related views follow the same pattern.
    target.repeatRL = Utils.findRequiredViewAsType(source, R.id.remind_day_repeat, "field 'repeatRL'", RelativeLayout.class);
    target.repeatContent = Utils.findRequiredViewAsType(source, R.id.remindTv_repeat, "field 'repeatContent'", TextView.class);
    target.alertTimeRL = Utils.findRequiredViewAsType(source, R.id.remind_day_alert_time, "field 'alertTimeRL'", RelativeLayout.class);
    target.switchAllDay = Utils.findRequiredViewAsType(source, R.id.add_party_switch_all_day, "field 'switchAllDay'", Switch.class);
    target.alertTimeTV = Utils.findRequiredViewAsType(source, R.id.remindTv_alert_time, "field 'alertTimeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPartyActivty target = this.target;
    // A second unbind() fails here because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the activity from holding views after unbinding.
    target.addPartyTime = null;
    target.addPartyJoin = null;
    target.addPartyJoinMember = null;
    target.addPartyJoinRe = null;
    target.addPartyAddressRe = null;
    target.addPartyAddressTv = null;
    target.remindTv = null;
    target.remindDay = null;
    target.addPartyDay = null;
    target.addPartyDayTv = null;
    target.repeatRL = null;
    target.repeatContent = null;
    target.alertTimeRL = null;
    target.switchAllDay = null;
    target.alertTimeTV = null;
  }
}
