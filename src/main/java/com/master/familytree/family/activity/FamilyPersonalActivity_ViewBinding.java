/*
 * Binds the personal-details screen's views into fields of FamilyPersonalActivity and later
 * releases them, implementing Butter Knife's Unbinder. The constructor looks up each view by
 * resource id under a root view and assigns it to the matching activity field. unbind nulls every
 * one of those fields and the stored target. The two must run in that order, and unbind may run
 * only once.
 */
package com.master.familytree.family.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class FamilyPersonalActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while the bindings are live; a null value means unbind has already run,
   * which is how a second unbind call is detected.
   */
  private FamilyPersonalActivity target;

  /**
   * Uses the window's decor view as the root so the ids are searched across the whole window,
   * which means setContentView must already have inflated the layout.
   */
  @UiThread
  public FamilyPersonalActivity_ViewBinding(FamilyPersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view: each lookup searches the hierarchy under source for the id and
   * casts the result to the given class.
   */
  @UiThread
  public FamilyPersonalActivity_ViewBinding(FamilyPersonalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view has another type, and names the field from the description string. A layout lacking
    // any one of these ids makes the whole constructor fail, with the fields bound before it
    // already assigned.
    target.personalHeadImg = Utils.findRequiredViewAsType(source, R.id.personal_head_img, "field 'personalHeadImg'", ImageView.class);
    target.personalHeadRe = Utils.findRequiredViewAsType(source, R.id.personal_head_re, "field 'personalHeadRe'", RelativeLayout.class);
    target.personalNameEd = Utils.findRequiredViewAsType(source, R.id.personal_name_ed, "field 'personalNameEd'", EditText.class);
    target.personalNameRe = Utils.findRequiredViewAsType(source, R.id.personal_name_re, "field 'personalNameRe'", RelativeLayout.class);
    // Male and female are bound as two separate CheckBox views; these bindings do nothing to keep
    // them mutually exclusive.
    target.memorialEditMaleCheck = Utils.findRequiredViewAsType(source, R.id.memorial_edit_male_check, "field 'memorialEditMaleCheck'", CheckBox.class);
    target.memorialEditFemaleCheck = Utils.findRequiredViewAsType(source, R.id.memorial_edit_female_check, "field 'memorialEditFemaleCheck'", CheckBox.class);
    // Unlike most ...Ed fields, the sex editor is bound as a LinearLayout container, not an
    // EditText.
    target.personalSexEd = Utils.findRequiredViewAsType(source, R.id.personal_sex_ed, "field 'personalSexEd'", LinearLayout.class);
    target.personalSexRe = Utils.findRequiredViewAsType(source, R.id.personal_sex_re, "field 'personalSexRe'", RelativeLayout.class);
    target.personalIDcardEd = Utils.findRequiredViewAsType(source, R.id.personal_IDcard_ed, "field 'personalIDcardEd'", EditText.class);
    target.personalIDcardRe = Utils.findRequiredViewAsType(source, R.id.personal_IDcard_re, "field 'personalIDcardRe'", RelativeLayout.class);
    target.personalPhoneEd = Utils.findRequiredViewAsType(source, R.id.personal_phone_ed, "field 'personalPhoneEd'", EditText.class);
    target.personalPhoneRe = Utils.findRequiredViewAsType(source, R.id.personal_phone_re, "field 'personalPhoneRe'", RelativeLayout.class);
    // Birthday, and further down education, are bound as a TextView plus an ImageView rather than
    // an EditText like the other text rows.
    target.personalBirthdayDetails = Utils.findRequiredViewAsType(source, R.id.personal_birthday_details, "field 'personalBirthdayDetails'", ImageView.class);
    target.personalBirthdayTv = Utils.findRequiredViewAsType(source, R.id.personal_birthday_tv, "field 'personalBirthdayTv'", TextView.class);
    target.personalBirthdayRe = Utils.findRequiredViewAsType(source, R.id.personal_birthday_re, "field 'personalBirthdayRe'", RelativeLayout.class);
    target.personalHomeplaceEd = Utils.findRequiredViewAsType(source, R.id.personal_homeplace_ed, "field 'personalHomeplaceEd'", EditText.class);
    target.personalHomeplaceRe = Utils.findRequiredViewAsType(source, R.id.personal_homeplace_re, "field 'personalHomeplaceRe'", RelativeLayout.class);
    target.personalLiveEd = Utils.findRequiredViewAsType(source, R.id.personal_live_ed, "field 'personalLiveEd'", EditText.class);
    target.personalLiveRe = Utils.findRequiredViewAsType(source, R.id.personal_live_re, "field 'personalLiveRe'", RelativeLayout.class);
    target.personalCompanyEd = Utils.findRequiredViewAsType(source, R.id.personal_company_ed, "field 'personalCompanyEd'", EditText.class);
    target.personalCompanyRe = Utils.findRequiredViewAsType(source, R.id.personal_company_re, "field 'personalCompanyRe'", RelativeLayout.class);
    target.personalDutiesEd = Utils.findRequiredViewAsType(source, R.id.personal_duties_ed, "field 'personalDutiesEd'", EditText.class);
    target.personalDutiesRe = Utils.findRequiredViewAsType(source, R.id.personal_duties_re, "field 'personalDutiesRe'", RelativeLayout.class);
    target.personalEducationDetails = Utils.findRequiredViewAsType(source, R.id.personal_education_details, "field 'personalEducationDetails'", ImageView.class);
    target.personalEducationTv = Utils.findRequiredViewAsType(source, R.id.personal_education_tv, "field 'personalEducationTv'", TextView.class);
    target.personalEducationRe = Utils.findRequiredViewAsType(source, R.id.personal_education_re, "field 'personalEducationRe'", RelativeLayout.class);
    target.personalFatherEd = Utils.findRequiredViewAsType(source, R.id.personal_father_ed, "field 'personalFatherEd'", EditText.class);
    target.personalFatherRe = Utils.findRequiredViewAsType(source, R.id.personal_father_re, "field 'personalFatherRe'", RelativeLayout.class);
    target.personalMotherEd = Utils.findRequiredViewAsType(source, R.id.personal_mother_ed, "field 'personalMotherEd'", EditText.class);
    target.personalMotherRe = Utils.findRequiredViewAsType(source, R.id.personal_mother_re, "field 'personalMotherRe'", RelativeLayout.class);
    target.personalSpouseEd = Utils.findRequiredViewAsType(source, R.id.personal_spouse_ed, "field 'personalSpouseEd'", EditText.class);
    target.personalSpouseRe = Utils.findRequiredViewAsType(source, R.id.personal_spouse_re, "field 'personalSpouseRe'", RelativeLayout.class);
    // The isDead row is bound as a Switch, the only toggle widget among these fields.
    target.personalIsDeadSwitch = Utils.findRequiredViewAsType(source, R.id.personal_isDead_switch, "field 'personalIsDeadSwitch'", Switch.class);
    target.personalIsDeadRe = Utils.findRequiredViewAsType(source, R.id.personal_isDead_re, "field 'personalIsDeadRe'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity stops referencing those views;
    // any field added to the constructor needs a matching line here.
    target.personalHeadImg = null;
    target.personalHeadRe = null;
    target.personalNameEd = null;
    target.personalNameRe = null;
    target.memorialEditMaleCheck = null;
    target.memorialEditFemaleCheck = null;
    target.personalSexEd = null;
    target.personalSexRe = null;
    target.personalIDcardEd = null;
    target.personalIDcardRe = null;
    target.personalPhoneEd = null;
    target.personalPhoneRe = null;
    target.personalBirthdayDetails = null;
    target.personalBirthdayTv = null;
    target.personalBirthdayRe = null;
    target.personalHomeplaceEd = null;
    target.personalHomeplaceRe = null;
    target.personalLiveEd = null;
    target.personalLiveRe = null;
    target.personalCompanyEd = null;
    target.personalCompanyRe = null;
    target.personalDutiesEd = null;
    target.personalDutiesRe = null;
    target.personalEducationDetails = null;
    target.personalEducationTv = null;
    target.personalEducationRe = null;
    target.personalFatherEd = null;
    target.personalFatherRe = null;
    target.personalMotherEd = null;
    target.personalMotherRe = null;
    target.personalSpouseEd = null;
    target.personalSpouseRe = null;
    target.personalIsDeadSwitch = null;
    target.personalIsDeadRe = null;
  }
}
