/*
 * Finds each view that EditTombstoneMergeActivity uses in an inflated layout, by resource id, and
 * stores it directly in the activity's fields, then sets those fields back to null when unbind
 * runs. The one-argument constructor uses the window's decor view as the search root and hands off
 * to the two-argument constructor, which does every lookup. The views form three parallel display
 * blocks, named one, two and thr, plus one shared set of editing controls for colour, names,
 * dates, descendants and saving. The binding keeps a reference to the activity from construction
 * until unbind, and unbind may succeed only once.
 */
package com.master.familytree.dynamic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object and call unbind when it
 * tears down its views.
 */
public class EditTombstoneMergeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Once set to null it marks the bindings as cleared,
   * which unbind checks before doing anything.
   */
  private EditTombstoneMergeActivity target;


  /**
   * The decor view is the root of the whole window, so the activity's content view must already be
   * set. If it is not, the first required lookup finds nothing and throws.
   */
  @UiThread
  public EditTombstoneMergeActivity_ViewBinding(EditTombstoneMergeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds every id below, so a caller can bind against a root
   * other than the decor view. Each lookup throws on a missing or mistyped view, so the
   * constructor either binds every field or fails. The fields it assigned before the failure stay
   * set on the activity.
   */
  @UiThread
  public EditTombstoneMergeActivity_ViewBinding(EditTombstoneMergeActivity target, View source) {
    // Stored before the lookups so that unbind can later find the activity whose fields it has to
    // clear.
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the result to the given class.
    // It throws IllegalStateException naming the quoted field if the view is missing or has
    // another type. The quoted text appears only in that message, so keep it in step with the
    // field name when renaming. The target fields must not be private, because they are assigned
    // directly from this class.
    target.oneRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_rl, "field 'oneRL'", LinearLayout.class);
    target.mergeOneBG = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_bg, "field 'mergeOneBG'", ImageView.class);
    target.mergeOneTombstoneTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_title, "field 'mergeOneTombstoneTitle'", TextView.class);
    // Block one looks up the female name before the male name, and block two does the reverse. The
    // lookups do not depend on each other, so their order only decides which missing view gets
    // reported first.
    target.mergeOneFemaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_female, "field 'mergeOneFemaleName'", TextView.class);
    target.mergeOneMaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_male, "field 'mergeOneMaleName'", TextView.class);
    target.mergeOneTombstoneEnd = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_name_end, "field 'mergeOneTombstoneEnd'", TextView.class);
    target.mergeOneBornTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_born_title, "field 'mergeOneBornTitle'", TextView.class);
    target.mergeOneFemaleBornDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_female_born, "field 'mergeOneFemaleBornDate'", TextView.class);
    target.mergeOneMaleBornDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_male_born, "field 'mergeOneMaleBornDate'", TextView.class);
    target.mergeOneDeathTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_death_title, "field 'mergeOneDeathTitle'", TextView.class);
    target.mergeOneFemaleDeathDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_female_death, "field 'mergeOneFemaleDeathDate'", TextView.class);
    target.mergeOneMaleDeathDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_male_death, "field 'mergeOneMaleDeathDate'", TextView.class);
    target.mergeOneTombstoneCreate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_create, "field 'mergeOneTombstoneCreate'", TextView.class);
    target.mergeOneSonRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_son_recycler_title, "field 'mergeOneSonRecyclerTitle'", TextView.class);
    // Only the RecyclerView itself is bound here. No adapter, layout manager or listener is set in
    // this class, so the activity has to configure it before it shows anything.
    target.mergeOneSonRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_son_recycler, "field 'mergeOneSonRecycler'", RecyclerView.class);
    // The field really is named getMergeOneSonRecyclerEnd despite being a TextView field and not a
    // method. The quoted string repeats that exact name.
    target.getMergeOneSonRecyclerEnd = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_one_son_recycler_end, "field 'getMergeOneSonRecyclerEnd'", TextView.class);
    // Block two starts here. Beside the son list that block one also has, it binds son-wife and
    // grandson lists, each with its own title TextView.
    target.twoRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_rl, "field 'twoRL'", LinearLayout.class);
    target.mergeTwoBG = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_bg, "field 'mergeTwoBG'", ImageView.class);
    target.mergeTwoTombstoneTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_title, "field 'mergeTwoTombstoneTitle'", TextView.class);
    target.mergeTwoMaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_male, "field 'mergeTwoMaleName'", TextView.class);
    target.mergeTwoFemaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_female, "field 'mergeTwoFemaleName'", TextView.class);
    target.mergeTwoTombstoneEnd = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_tombstone_end, "field 'mergeTwoTombstoneEnd'", TextView.class);
    target.mergeTwoBornTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_born_title, "field 'mergeTwoBornTitle'", TextView.class);
    target.mergeTwoMaleBornDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_male_born, "field 'mergeTwoMaleBornDate'", TextView.class);
    target.mergeTwoFemaleBornDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_female_born, "field 'mergeTwoFemaleBornDate'", TextView.class);
    target.mergeTwoDeathTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_death_title, "field 'mergeTwoDeathTitle'", TextView.class);
    target.mergeTwoMaleDeathDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_male_death, "field 'mergeTwoMaleDeathDate'", TextView.class);
    target.mergeTwoFemaleDeathDate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_female_death, "field 'mergeTwoFemaleDeathDate'", TextView.class);
    target.mergeTwoSonRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_son_recycler_title, "field 'mergeTwoSonRecyclerTitle'", TextView.class);
    target.mergeTwoSonRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_son_recycler, "field 'mergeTwoSonRecycler'", RecyclerView.class);
    target.mergeTwoSonWifeRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_son_wife_recycler_title, "field 'mergeTwoSonWifeRecyclerTitle'", TextView.class);
    target.mergeTwoSonWifeRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_son_wife_recycler, "field 'mergeTwoSonWifeRecycler'", RecyclerView.class);
    target.mergeTwoGrandsonRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_grandson_recycler_title, "field 'mergeTwoGrandsonRecyclerTitle'", TextView.class);
    target.mergeTwoGrandsonRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_grandson_recycler, "field 'mergeTwoGrandsonRecycler'", RecyclerView.class);
    // The create-date view of block two is bound last in its block, after the grandson list,
    // whereas block one binds its create view before the son list.
    target.mergeTwoTombstoneCreate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_two_create, "field 'mergeTwoTombstoneCreate'", TextView.class);
    // Block thr binds the same kinds of views as block two. Its born and death views are grouped
    // per person (male born, male death, then female) instead of per event.
    target.thrRL = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_rl, "field 'thrRL'", LinearLayout.class);
    target.mergeThrBG = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_bg, "field 'mergeThrBG'", ImageView.class);
    target.mergeThrTombstoneTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_title, "field 'mergeThrTombstoneTitle'", TextView.class);
    target.mergeThrMaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_male, "field 'mergeThrMaleName'", TextView.class);
    target.mergeThrFemaleName = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_female, "field 'mergeThrFemaleName'", TextView.class);
    target.mergeThrTombstoneEnd = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_end, "field 'mergeThrTombstoneEnd'", TextView.class);
    // The layout ids in this block are spelled _bron and _recycle. They must match the layout XML
    // exactly as written, or the lookup throws at construction.
    target.mergeThrMaleBorn = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_male_bron, "field 'mergeThrMaleBorn'", TextView.class);
    target.mergeThrMaleDeath = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_male_death, "field 'mergeThrMaleDeath'", TextView.class);
    target.mergeThrFemaleBorn = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_female_bron, "field 'mergeThrFemaleBorn'", TextView.class);
    target.mergeThrFemaleDeath = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_female_death, "field 'mergeThrFemaleDeath'", TextView.class);
    target.mergeThrSonRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_son_recycle_title, "field 'mergeThrSonRecyclerTitle'", TextView.class);
    target.mergeThrSonRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_son_recycle, "field 'mergeThrSonRecycler'", RecyclerView.class);
    target.mergeThrSonWifeRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_son_wife_recycle_title, "field 'mergeThrSonWifeRecyclerTitle'", TextView.class);
    target.mergeThrSonWifeRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_son_wife_recycle, "field 'mergeThrSonWifeRecycler'", RecyclerView.class);
    target.mergeThrGrandsonRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_grandson_recycle_title, "field 'mergeThrGrandsonRecyclerTitle'", TextView.class);
    target.mergeThrGrandsonRecycler = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_grandson_recycle, "field 'mergeThrGrandsonRecycler'", RecyclerView.class);
    target.mergeThrTombstoneCreate = Utils.findRequiredViewAsType(source, R.id.tombstone_merge_thr_create, "field 'mergeThrTombstoneCreate'", TextView.class);
    // Editing controls shared by all three blocks begin here. The background RelativeLayout uses
    // the bg_color_rl id, while tombstoneImageView takes the bg_color id itself, so the two ids
    // must not be swapped.
    target.tombstoneBG = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_bg_color_rl, "field 'tombstoneBG'", RelativeLayout.class);
    target.textColorRL = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_text_color_rl, "field 'textColorRL'", RelativeLayout.class);
    // Two colour containers are bound: textColorRL under the plain text_color_rl id and
    // selectorTextColorRL under the _rl_1 id. Selecting by the wrong one binds a different
    // container.
    target.selectorTextColorRL = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_text_color_rl_1, "field 'selectorTextColorRL'", RelativeLayout.class);
    target.selectorTextColor = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_text_color, "field 'selectorTextColor'", TextView.class);
    target.tombstoneImageView = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_bg_color, "field 'tombstoneImageView'", ImageView.class);
    target.inputMergeTombstoneNameTitle = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_name_title_ll, "field 'inputMergeTombstoneNameTitle'", LinearLayout.class);
    target.inputMergeTombstoneTitle = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_name_title, "field 'inputMergeTombstoneTitle'", TextView.class);
    // Names are typed into EditText fields, while each date below is shown in a TextView paired
    // with an ImageButton bound from the id ending _iv. The activity decides how a button press
    // fills its TextView.
    target.inputMergeMaleName = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_male_name, "field 'inputMergeMaleName'", EditText.class);
    target.inputMergeFemaleName = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_female_name, "field 'inputMergeFemaleName'", EditText.class);
    target.inputMergeMaleBronTV = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_male_bron, "field 'inputMergeMaleBronTV'", TextView.class);
    target.inputMergeMaleBronIB = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_male_bron_iv, "field 'inputMergeMaleBronIB'", ImageButton.class);
    target.inputMergeMaleDeathTV = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_male_death, "field 'inputMergeMaleDeathTV'", TextView.class);
    target.inputMergeMaleDeathIB = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_male_death_iv, "field 'inputMergeMaleDeathIB'", ImageButton.class);
    target.inputMergeFemaleBronTV = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_female_bron, "field 'inputMergeFemaleBronTV'", TextView.class);
    target.inputMergeFemaleBronIB = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_female_bron_iv, "field 'inputMergeFemaleBronIB'", ImageButton.class);
    target.inputMergeFemaleDeathTV = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_female_death, "field 'inputMergeFemaleDeathTV'", TextView.class);
    target.inputMergeFemaleDeathIB = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_female_death_iv, "field 'inputMergeFemaleDeathIB'", ImageButton.class);
    // The son-wife and grandson rows are bound as RelativeLayout containers, separate from the
    // EditText fields for those entries further down. That lets the activity show or hide a whole
    // row without touching the input.
    target.inputSonWifeRL = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_son_wife_ll, "field 'inputSonWifeRL'", RelativeLayout.class);
    target.inputGrandsonRL = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_grandson_ll, "field 'inputGrandsonRL'", RelativeLayout.class);
    target.inputMergeSon = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_son, "field 'inputMergeSon'", EditText.class);
    // The create date is an EditText here, not a TextView with a button like the born and death
    // dates above.
    target.inputCreateDate = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_create, "field 'inputCreateDate'", EditText.class);
    target.inputMergeSonWife = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_son_wife, "field 'inputMergeSonWife'", EditText.class);
    target.inputMergeGrandson = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_input_grandson, "field 'inputMergeGrandson'", EditText.class);
    // The save control is bound as a LinearLayout. No click handler is attached in this class, so
    // the activity must register one.
    target.inputMergeSave = Utils.findRequiredViewAsType(source, R.id.edit_tombstone_save, "field 'inputMergeSave'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so that the field can be cleared before the views are released,
    // while the local still points at the activity.
    EditTombstoneMergeActivity target = this.target;
    // A second call finds target already null and throws. That turns a repeated unbind into an
    // immediate error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the binding drops its hold on the activity even though the
    // lines below only write through the local copy.
    this.target = null;

    // Setting each field to null removes the activity's references to its views, so the old view
    // tree is no longer held through them. Any later read of these fields in the activity gets
    // null. Keep this list in step with the constructor: a field bound there but not cleared here
    // keeps its view reachable.
    target.oneRL = null;
    target.mergeOneBG = null;
    target.mergeOneTombstoneTitle = null;
    target.mergeOneFemaleName = null;
    target.mergeOneMaleName = null;
    target.mergeOneTombstoneEnd = null;
    target.mergeOneBornTitle = null;
    target.mergeOneFemaleBornDate = null;
    target.mergeOneMaleBornDate = null;
    target.mergeOneDeathTitle = null;
    target.mergeOneFemaleDeathDate = null;
    target.mergeOneMaleDeathDate = null;
    target.mergeOneTombstoneCreate = null;
    target.mergeOneSonRecyclerTitle = null;
    target.mergeOneSonRecycler = null;
    target.getMergeOneSonRecyclerEnd = null;
    // Block two fields are cleared in the same order they were bound. The order has no effect,
    // because each assignment is independent.
    target.twoRL = null;
    target.mergeTwoBG = null;
    target.mergeTwoTombstoneTitle = null;
    target.mergeTwoMaleName = null;
    target.mergeTwoFemaleName = null;
    target.mergeTwoTombstoneEnd = null;
    target.mergeTwoBornTitle = null;
    target.mergeTwoMaleBornDate = null;
    target.mergeTwoFemaleBornDate = null;
    target.mergeTwoDeathTitle = null;
    target.mergeTwoMaleDeathDate = null;
    target.mergeTwoFemaleDeathDate = null;
    target.mergeTwoSonRecyclerTitle = null;
    target.mergeTwoSonRecycler = null;
    target.mergeTwoSonWifeRecyclerTitle = null;
    target.mergeTwoSonWifeRecycler = null;
    target.mergeTwoGrandsonRecyclerTitle = null;
    target.mergeTwoGrandsonRecycler = null;
    target.mergeTwoTombstoneCreate = null;
    // Block thr fields follow. Its born and death views are cleared under the same names the
    // constructor assigned, so renaming a field means editing both places.
    target.thrRL = null;
    target.mergeThrBG = null;
    target.mergeThrTombstoneTitle = null;
    target.mergeThrMaleName = null;
    target.mergeThrFemaleName = null;
    target.mergeThrTombstoneEnd = null;
    target.mergeThrMaleBorn = null;
    target.mergeThrMaleDeath = null;
    target.mergeThrFemaleBorn = null;
    target.mergeThrFemaleDeath = null;
    target.mergeThrSonRecyclerTitle = null;
    target.mergeThrSonRecycler = null;
    target.mergeThrSonWifeRecyclerTitle = null;
    target.mergeThrSonWifeRecycler = null;
    target.mergeThrGrandsonRecyclerTitle = null;
    target.mergeThrGrandsonRecycler = null;
    target.mergeThrTombstoneCreate = null;
    // The shared editing controls are cleared last. Once this runs, the activity must not touch
    // its colour, name, date or save views until a new binding is made.
    target.tombstoneBG = null;
    target.textColorRL = null;
    target.selectorTextColorRL = null;
    target.selectorTextColor = null;
    target.tombstoneImageView = null;
    target.inputMergeTombstoneNameTitle = null;
    target.inputMergeTombstoneTitle = null;
    target.inputMergeMaleName = null;
    target.inputMergeFemaleName = null;
    target.inputMergeMaleBronTV = null;
    target.inputMergeMaleBronIB = null;
    target.inputMergeMaleDeathTV = null;
    target.inputMergeMaleDeathIB = null;
    target.inputMergeFemaleBronTV = null;
    target.inputMergeFemaleBronIB = null;
    target.inputMergeFemaleDeathTV = null;
    target.inputMergeFemaleDeathIB = null;
    target.inputSonWifeRL = null;
    target.inputGrandsonRL = null;
    target.inputMergeSon = null;
    target.inputCreateDate = null;
    target.inputMergeSonWife = null;
    target.inputMergeGrandson = null;
    // This is the final field the constructor assigns, so clearing it completes the release.
    // Adding a view to the constructor needs a matching line here.
    target.inputMergeSave = null;
  }
}
