/*
 * Lets a user edit the inscription for a shared husband-and-wife tombstone, shows a live preview
 * in one of three layouts picked by the "model" extra (6, 7 or 8), and saves the result to the
 * server as JSON. All state sits in activity fields: the two names, four date strings, three lists
 * of relatives, the heading tag, the text colour and the background id. These fields are filled
 * from intent extras, server responses (spouse, descendants, saved tombstone, heading dictionary),
 * picker dialogs and EditText focus loss. Each source writes its fields and then calls updateView,
 * which redraws the preview from them. Saving re-reads every input, checks the headcount limit and
 * posts.
 */
package com.master.familytree.dynamic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.adapter.TombstoneRelativeAdapter;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.dynamic.bean.TombstoneSonAndOtherBean;
import com.master.familytree.dynamic.bean.WifeDataBean;
import com.master.familytree.dynamic.fragment.TipsDialogFragment;
import com.master.familytree.dynamic.fragment.TombstoneNameTitleFragment;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.home.fragment.TimeRepeatDialogFragment;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.ToastUtils;
import com.master.familytree.widget.TombstoneBackgroundDialogFragment;
import com.master.familytree.widget.TombstoneTextColorDialogFragment;
import com.master.familytree.worship.data.TombstoneBackGroundBean;
import com.master.toolslibrary.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The four listener interfaces let the background, text-colour, heading and tips dialogs report
 * back to this activity. Each callback stores the choice in a field and then calls updateView, so
 * the preview always follows the fields rather than the dialogs.
 */
public class EditTombstoneMergeActivity extends BaseFamilyTitleActivity implements TombstoneTextColorDialogFragment.OnTextColorCallBackListener, TombstoneBackgroundDialogFragment.OnBackgroundSelectorListener, TimeRepeatDialogFragment.OnIdSelectorListener, TipsDialogFragment.OnTipsClickListener {

    /**
     * Tapping this row opens the background picker. Its ImageView shows the chosen background
     * thumbnail, and is hidden while defTombstoneBackgroundId is 0.
     */
    @BindView(R.id.edit_tombstone_bg_color_rl)
    RelativeLayout tombstoneBG;

    /**
     * Turns the picker's Date into the "yyyy-MM-dd" text that formatDate splits on hyphens. Year
     * 1985, March, day 15 becomes "1985-03-15".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Container for layout 6, the simplest stone: only the couple and a list of sons. init hides
     * the other two containers when this one is shown.
     */
    @BindView(R.id.tombstone_merge_one_rl)
    LinearLayout oneRL;
    @BindView(R.id.tombstone_merge_one_bg)
    ImageView mergeOneBG;

    /**
     * Container for layout 7, which adds son-wife and grandson lists to the sons list. All three
     * lists use three-column grids.
     */
    @BindView(R.id.tombstone_merge_two_rl)
    LinearLayout twoRL;
    @BindView(R.id.tombstone_merge_two_son_wife_recycler_title)
    TextView mergeTwoSonWifeRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_son_wife_recycler)
    RecyclerView mergeTwoSonWifeRecycler;
    @BindView(R.id.tombstone_merge_two_grandson_recycler_title)
    TextView mergeTwoGrandsonRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_grandson_recycler)
    RecyclerView mergeTwoGrandsonRecycler;
    @BindView(R.id.tombstone_merge_two_bg)
    ImageView mergeTwoBG;

    /**
     * Container for layout 8, with the same three lists in two-column grids. Its dates are kept in
     * digit form rather than Chinese numerals.
     */
    @BindView(R.id.tombstone_merge_thr_rl)
    LinearLayout thrRL;
    @BindView(R.id.tombstone_merge_thr_son_wife_recycle_title)
    TextView mergeThrSonWifeRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_son_wife_recycle)
    RecyclerView mergeThrSonWifeRecycler;
    @BindView(R.id.tombstone_merge_thr_grandson_recycle_title)
    TextView mergeThrGrandsonRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_grandson_recycle)
    RecyclerView mergeThrGrandsonRecycler;
    @BindView(R.id.tombstone_merge_thr_bg)
    ImageView mergeThrBG;

    /**
     * The input rows for son wives and grandsons are hidden only for layout 6. sendToService also
     * leaves those two lists out of the request for that layout.
     */
    @BindView(R.id.edit_tombstone_input_son_wife_ll)
    RelativeLayout inputSonWifeRL;
    @BindView(R.id.edit_tombstone_input_grandson_ll)
    RelativeLayout inputGrandsonRL;

    /**
     * defTombstoneTitleTag is the dictionary value sent as "called". defInputTombstoneTitle is the
     * readable name shown in the selector row. defTombstoneTitle is the heading drawn on the
     * stone. defStringColor must be a string that Color.parseColor accepts, because updateView
     * parses it every time it is not empty.
     */
    private String defTombstoneTitle, defTombstoneTitleTag, defCreateDate, defInputMergeMaleName, defInputMergeFemaleName, defStringColor, defInputTombstoneTitle;
    /**
     * A value of 0 means no background: updateView hides all background images, and the request
     * sends "0".
     */
    private int defTombstoneBackgroundId;

    /**
     * Rebuilt from the EditText text by the getInput…Data methods and appended to by getSonData.
     * In every layout except 6, all three lists count together toward MAX_USER when saving.
     */
    private List<String> mergeSonList = new ArrayList<>();
    private List<String> mergeSonWifeList = new ArrayList<>();
    private List<String> mergeGrandsonList = new ArrayList<>();
    /**
     * The name titles start as "" rather than null. Before a heading is chosen, updateView
     * therefore prints " name" instead of "null name". The four date strings are written only by
     * formatDate, by the digit-date conversion or straight from the saved record.
     */
    private String defMergeMaleNameTitle = "", defMergeFemaleNameTitle = "", maleBronDate, maleDeathDate, femaleBronDate, femaleDeathDate;

    /**
     * One picker serves all four date fields. chooseTimeModeType, set just before show(), tells
     * the selection callback which field to fill.
     */
    private TimePickerView helpTimePickerView;
    @BindView(R.id.edit_tombstone_name_title_ll)
    LinearLayout inputMergeTombstoneNameTitle;
    @BindView(R.id.edit_tombstone_name_title)
    TextView inputMergeTombstoneTitle;
    @BindView(R.id.tombstone_merge_one_title)
    TextView mergeOneTombstoneTitle;
    @BindView(R.id.tombstone_merge_two_title)
    TextView mergeTwoTombstoneTitle;
    @BindView(R.id.tombstone_merge_thr_title)
    TextView mergeThrTombstoneTitle;
    @BindView(R.id.tombstone_merge_thr_male)
    TextView mergeThrMaleName;
    @BindView(R.id.tombstone_merge_thr_female)
    TextView mergeThrFemaleName;
    @BindView(R.id.tombstone_merge_one_male)
    TextView mergeOneMaleName;
    @BindView(R.id.tombstone_merge_one_female)
    TextView mergeOneFemaleName;
    @BindView(R.id.tombstone_merge_two_male)
    TextView mergeTwoMaleName;
    @BindView(R.id.tombstone_merge_two_female)
    TextView mergeTwoFemaleName;

    @BindView(R.id.tombstone_merge_one_male_born)
    TextView mergeOneMaleBornDate;
    @BindView(R.id.tombstone_merge_one_female_born)
    TextView mergeOneFemaleBornDate;
    @BindView(R.id.tombstone_merge_two_male_born)
    TextView mergeTwoMaleBornDate;
    @BindView(R.id.tombstone_merge_two_female_born)
    TextView mergeTwoFemaleBornDate;
    @BindView(R.id.tombstone_merge_thr_male_bron)
    TextView mergeThrMaleBorn;
    @BindView(R.id.tombstone_merge_thr_female_bron)
    TextView mergeThrFemaleBorn;

    @BindView(R.id.tombstone_merge_one_male_death)
    TextView mergeOneMaleDeathDate;
    @BindView(R.id.tombstone_merge_one_female_death)
    TextView mergeOneFemaleDeathDate;
    @BindView(R.id.tombstone_merge_two_male_death)
    TextView mergeTwoMaleDeathDate;
    @BindView(R.id.tombstone_merge_two_female_death)
    TextView mergeTwoFemaleDeathDate;
    @BindView(R.id.tombstone_merge_thr_male_death)
    TextView mergeThrMaleDeath;
    @BindView(R.id.tombstone_merge_thr_female_death)
    TextView mergeThrFemaleDeath;

    @BindView(R.id.tombstone_merge_one_son_recycler_title)
    TextView mergeOneSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_one_son_recycler)
    RecyclerView mergeOneSonRecycler;
    @BindView(R.id.tombstone_merge_one_son_recycler_end)
    TextView getMergeOneSonRecyclerEnd;
    @BindView(R.id.tombstone_merge_two_son_recycler_title)
    TextView mergeTwoSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_son_recycler)
    RecyclerView mergeTwoSonRecycler;
    @BindView(R.id.tombstone_merge_thr_son_recycle_title)
    TextView mergeThrSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_son_recycle)
    RecyclerView mergeThrSonRecycler;

    @BindView(R.id.tombstone_merge_one_name_end)
    TextView mergeOneTombstoneEnd;
    @BindView(R.id.tombstone_merge_one_death_title)
    TextView mergeOneDeathTitle;
    @BindView(R.id.tombstone_merge_one_born_title)
    TextView mergeOneBornTitle;
    @BindView(R.id.tombstone_merge_one_create)
    TextView mergeOneTombstoneCreate;

    @BindView(R.id.tombstone_merge_two_tombstone_end)
    TextView mergeTwoTombstoneEnd;
    @BindView(R.id.tombstone_merge_two_death_title)
    TextView mergeTwoDeathTitle;
    @BindView(R.id.tombstone_merge_two_born_title)
    TextView mergeTwoBornTitle;
    @BindView(R.id.tombstone_merge_two_create)
    TextView mergeTwoTombstoneCreate;

    @BindView(R.id.tombstone_merge_thr_end)
    TextView mergeThrTombstoneEnd;
    @BindView(R.id.tombstone_merge_thr_create)
    TextView mergeThrTombstoneCreate;

    @BindView(R.id.edit_tombstone_text_color_rl_1)
    RelativeLayout selectorTextColorRL;
    @BindView(R.id.edit_tombstone_text_color)
    TextView selectorTextColor;
    @BindView(R.id.edit_tombstone_bg_color)
    ImageView tombstoneImageView;

    @BindView(R.id.edit_tombstone_input_male_name)
    EditText inputMergeMaleName;
    @BindView(R.id.edit_tombstone_input_female_name)
    EditText inputMergeFemaleName;

    @BindView(R.id.edit_tombstone_input_male_bron)
    TextView inputMergeMaleBronTV;
    @BindView(R.id.edit_tombstone_input_male_bron_iv)
    ImageButton inputMergeMaleBronIB;
    @BindView(R.id.edit_tombstone_input_male_death)
    TextView inputMergeMaleDeathTV;
    @BindView(R.id.edit_tombstone_input_male_death_iv)
    ImageButton inputMergeMaleDeathIB;

    @BindView(R.id.edit_tombstone_input_female_bron)
    TextView inputMergeFemaleBronTV;
    @BindView(R.id.edit_tombstone_input_female_bron_iv)
    ImageButton inputMergeFemaleBronIB;
    @BindView(R.id.edit_tombstone_input_female_death)
    TextView inputMergeFemaleDeathTV;
    @BindView(R.id.edit_tombstone_input_female_death_iv)
    ImageButton inputMergeFemaleDeathIB;

    @BindView(R.id.edit_tombstone_input_son)
    EditText inputMergeSon;
    @BindView(R.id.edit_tombstone_input_son_wife)
    EditText inputMergeSonWife;
    @BindView(R.id.edit_tombstone_input_grandson)
    EditText inputMergeGrandson;
    @BindView(R.id.edit_tombstone_input_create)
    EditText inputCreateDate;

    @BindView(R.id.edit_tombstone_save)
    LinearLayout inputMergeSave;

    @BindView(R.id.edit_tombstone_text_color_rl)
    RelativeLayout textColorRL;
    /**
     * Each dialog fragment is created once and reused. New arguments are set on it before every
     * show().
     */
    private TombstoneTextColorDialogFragment textColorDialogFragment;
    private TombstoneBackgroundDialogFragment backgroundDialogFragment;
    private TombstoneNameTitleFragment nameTitleFragment;

    /**
     * All three adapters are bound to the list instances that exist when init runs. Later changes
     * reach them only through setNewData in updateView, because the getInput…Data methods replace
     * the list objects.
     */
    private TombstoneRelativeAdapter mergeSonAdapter;
    private TombstoneRelativeAdapter mergeSonWifeAdapter;
    private TombstoneRelativeAdapter mergeGrandsonAdapter;
    /**
     * Read from the "gender" extra. init checks for 2 to send this person's dates and name to the
     * female side. sendToService checks for 1 to put deathPersonId in deadId rather than deadIdM.
     */
    private int genderType;
    /**
     * Read from the "model" extra. It picks the layout (6, 7 or 8), the grid column count, the
     * adapter type, the date style (Chinese numerals unless 8) and the directionType sent on save.
     */
    private int tombstoneModelType;

    /**
     * Set by getWifeData, either on a fresh tombstone or when a saved record's type is below 6.
     * When it is present, sendToService takes the partner's id from it. Otherwise it uses deadId
     * or deadIdM from the saved record.
     */
    private WifeDataBean wifeDataBean;
    private String deathPersonId, tombstoneId, familyId, deadId, deadIdM;
    /**
     * true when the "init" extra asks for first-time filling. Combined with an empty tombstoneId,
     * this makes init load spouse and descendant data instead of a saved tombstone.
     */
    private boolean isInit;

    /**
     * Running total of names added across getSonData's three loops. It is what lets the children,
     * in-law and grandchild loops share one MAX_USER budget.
     */
    private int allCount;
    /**
     * The most relatives a stone may list. getSonData stops filling at this count, and
     * sendToService refuses to save above it.
     */
    private static int MAX_USER = 16;
    /**
     * Filled by splitData from the dictionary response and handed to the heading dialog as "data".
     * It is appended to and never cleared.
     */
    private ArrayList<DictBean> dictBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.edit_tombstone_merge_info;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("编辑碑文信息");
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
    }

    /**
     * 1 = male birth, 2 = male death, 3 = female birth, 4 = female death. formatDate writes into
     * the field this names. With 0, the initial value, formatDate computes a string but stores
     * nothing.
     */
    private int chooseTimeModeType = 0;

    @Override
    protected void init() {
        // Started first but asynchronous, so its response may come before or after
        // getTombstoneInfo's. Both callbacks try to resolve the heading, so whichever arrives
        // second finishes the job.
        getMergeTombstoneTitleDic();

        if (getIntent() != null) {
            isInit = getIntent().getBooleanExtra("init", false);
            // Missing extras come back as 0 or null. These checks keep the field defaults in that
            // case.
            if (getIntent().getIntExtra("gender", 0) != 0)
                genderType = getIntent().getIntExtra("gender", 0);
            if (getIntent().getIntExtra("model", 0) != 0)
                tombstoneModelType = getIntent().getIntExtra("model", 0);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("deathId")))
                deathPersonId = getIntent().getStringExtra("deathId");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("tombstone")))
                tombstoneId = getIntent().getStringExtra("tombstone");
            // When the deceased is female (gender 2), the birth date always goes to the female
            // field through mode 3. Otherwise it goes to the male field, but only on a first-time
            // init. With a female deceased, a birth-only extra leaves chooseTimeModeType at 3 and
            // a death extra moves it to 4.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initBron"))) {
                if (genderType == 2) {
                    chooseTimeModeType = 3;
                    formatDate(getIntent().getStringExtra("initBron"));
                } else {
                    chooseTimeModeType = 1;
                    if (isInit)
                        formatDate(getIntent().getStringExtra("initBron"));
                }
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeath"))) {
                if (genderType == 2) {
                    chooseTimeModeType = 4;
                    formatDate(getIntent().getStringExtra("initDeath"));
                } else {
                    chooseTimeModeType = 2;
                    if (isInit) //判断是否第一次初始化数据
                        formatDate(getIntent().getStringExtra("initDeath"));
                }
            }
            // Gender 2 makes the passed name the female name. Any other value makes it the male
            // name. The partner's name comes later from getWifeData or the saved record.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeathName"))) {
                if (genderType == 2)
                    defInputMergeFemaleName = getIntent().getStringExtra("initDeathName");
                else defInputMergeMaleName = getIntent().getStringExtra("initDeathName");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("fid")))
                familyId = getIntent().getStringExtra("fid");
        }

        // Layout 6 shows only the sons grid, in three columns, and hides the son-wife and grandson
        // input rows. Adapters are created only if still null and then attached to this layout's
        // RecyclerViews.
        if (tombstoneModelType == 6) {
            oneRL.setVisibility(View.VISIBLE);
            twoRL.setVisibility(View.GONE);
            thrRL.setVisibility(View.GONE);
            inputSonWifeRL.setVisibility(View.GONE);
            inputGrandsonRL.setVisibility(View.GONE);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            mergeOneSonRecycler.setLayoutManager(manager);

            if (mergeSonAdapter == null)
                mergeSonAdapter = new
                        TombstoneRelativeAdapter(this, mergeSonList, 0);
            mergeOneSonRecycler.setAdapter(mergeSonAdapter);
        } else if (tombstoneModelType == 7) {
            // Layout 7 uses three three-column grids for sons, son wives and grandsons. Adapter
            // type 0 matches the type that updateView passes to setNewData for this layout.
            oneRL.setVisibility(View.GONE);
            twoRL.setVisibility(View.VISIBLE);
            thrRL.setVisibility(View.GONE);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            mergeTwoSonRecycler.setLayoutManager(manager);
            GridLayoutManager manager1 = new GridLayoutManager(this, 3);
            mergeTwoSonWifeRecycler.setLayoutManager(manager1);
            GridLayoutManager manager3 = new GridLayoutManager(this, 3);
            mergeTwoGrandsonRecycler.setLayoutManager(manager3);

            if (mergeSonAdapter == null)
                mergeSonAdapter = new
                        TombstoneRelativeAdapter(this, mergeSonList, 0);
            mergeTwoSonRecycler.setAdapter(mergeSonAdapter);

            if (mergeSonWifeAdapter == null)
                mergeSonWifeAdapter = new
                        TombstoneRelativeAdapter(this, mergeSonWifeList, 0);
            mergeTwoSonWifeRecycler.setAdapter(mergeSonWifeAdapter);

            if (mergeGrandsonAdapter == null)
                mergeGrandsonAdapter = new
                        TombstoneRelativeAdapter(this, mergeGrandsonList, 0);
            mergeTwoGrandsonRecycler.setAdapter(mergeGrandsonAdapter);
        } else if (tombstoneModelType == 8) {
            // Layout 8 uses two-column grids and adapter type 1. updateView passes the same type 1
            // when it refreshes the data, so both calls must stay in step.
            oneRL.setVisibility(View.GONE);
            twoRL.setVisibility(View.GONE);
            thrRL.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            mergeThrSonRecycler.setLayoutManager(manager);
            GridLayoutManager manager1 = new GridLayoutManager(this, 2);
            mergeThrSonWifeRecycler.setLayoutManager(manager1);
            GridLayoutManager manager3 = new GridLayoutManager(this, 2);
            mergeThrGrandsonRecycler.setLayoutManager(manager3);

            if (mergeSonAdapter == null)
                mergeSonAdapter = new
                        TombstoneRelativeAdapter(this, mergeSonList, 1);
            mergeThrSonRecycler.setAdapter(mergeSonAdapter);

            if (mergeSonWifeAdapter == null)
                mergeSonWifeAdapter = new
                        TombstoneRelativeAdapter(this, mergeSonWifeList, 1);
            mergeThrSonWifeRecycler.setAdapter(mergeSonWifeAdapter);

            if (mergeGrandsonAdapter == null)
                mergeGrandsonAdapter = new
                        TombstoneRelativeAdapter(this, mergeGrandsonList, 1);
            mergeThrGrandsonRecycler.setAdapter(mergeGrandsonAdapter);
        }

        //初始化时间选择器
        initTimePicker();

        //墓碑背景选择
        tombstoneBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current background id is passed as "def" so the dialog can start from it.
                // onBackgroundSelector receives the pick through setDoneListener.
                if (backgroundDialogFragment == null) {
                    backgroundDialogFragment = new TombstoneBackgroundDialogFragment();
                }
                Bundle args = new Bundle();
                args.putInt("def", defTombstoneBackgroundId);
                backgroundDialogFragment.setArguments(args);
                backgroundDialogFragment.setDoneListener(EditTombstoneMergeActivity.this);
                backgroundDialogFragment.show(getSupportFragmentManager(), "bgFragment");
            }
        });

        //墓碑字体颜色
        textColorRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current colour string goes in as "def". The dialog answers through
                // selectorTextColor.
                if (textColorDialogFragment == null) {
                    textColorDialogFragment = new TombstoneTextColorDialogFragment();
                }
                Bundle args = new Bundle();
                args.putString("def", defStringColor);
                textColorDialogFragment.setArguments(args);
                textColorDialogFragment.setTextCallBackListener(EditTombstoneMergeActivity.this);
                textColorDialogFragment.show(getSupportFragmentManager(), "textColorFragment");
            }
        });

        //选择墓碑名称标题
        inputMergeTombstoneNameTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All inputs are read into the fields before the dialog opens. onSelectorId ends
                // with updateView, which writes the fields back into the EditTexts, so edits still
                // in progress would otherwise be replaced with older values.
                getInputMergeMaleName();
                getInputMergeFemaleName();
                getInputMergeSonData();
                getInputMergeSonWifeData();
                getInputMergeGrandsonData();
                getInputMergeTombstoneCreate();
                if (nameTitleFragment == null) {
                    nameTitleFragment = new TombstoneNameTitleFragment();
                }
                Bundle args = new Bundle();
                args.putString("tag", defTombstoneTitleTag);
                // The readable heading list built by splitData. If the dictionary request has not
                // answered yet, the dialog gets an empty list.
                args.putParcelableArrayList("data", dictBeans);

                nameTitleFragment.setArguments(args);
                nameTitleFragment.setSelectorListener(EditTombstoneMergeActivity.this);
                nameTitleFragment.show(getSupportFragmentManager(), "nameTitle");
            }
        });


        // Fires when focus leaves the field (b is false). It copies the text into its field and
        // redraws the preview, so typing has no effect on the stone until the user moves on.
        inputMergeMaleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeMaleName();
                    updateView();
                }
            }
        });

        inputMergeFemaleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeFemaleName();
                    updateView();
                }
            }
        });

        // Each date has a text view and an icon button that do the same thing: hide the keyboard,
        // set the mode that says which date is being picked, and show the shared picker.
        inputMergeMaleBronTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeMaleBronTV);
                chooseTimeModeType = 1;
                helpTimePickerView.show();
            }
        });
        inputMergeMaleBronIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeMaleBronTV);
                chooseTimeModeType = 1;
                helpTimePickerView.show();
            }
        });

        inputMergeMaleDeathTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeMaleDeathTV);
                chooseTimeModeType = 2;
                helpTimePickerView.show();
            }
        });
        inputMergeMaleDeathIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeMaleDeathTV);
                chooseTimeModeType = 2;
                helpTimePickerView.show();
            }
        });

        inputMergeFemaleBronTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeFemaleBronTV);
                chooseTimeModeType = 3;
                helpTimePickerView.show();
            }
        });
        inputMergeFemaleBronIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeFemaleBronTV);
                chooseTimeModeType = 3;
                helpTimePickerView.show();
            }
        });

        inputMergeFemaleDeathTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeFemaleDeathTV);
                chooseTimeModeType = 4;
                helpTimePickerView.show();
            }
        });
        inputMergeFemaleDeathIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputMergeFemaleDeathTV);
                chooseTimeModeType = 4;
                helpTimePickerView.show();
            }
        });

        // On focus loss the text is split into the sons list. This also rewrites full-width commas
        // in the field to ASCII ones before the preview refreshes.
        inputMergeSon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeSonData();
                    updateView();
                }
            }
        });
        inputMergeSonWife.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeSonWifeData();
                    updateView();
                }
            }
        });
        inputMergeGrandson.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeGrandsonData();
                    updateView();
                }
            }
        });
        inputCreateDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputMergeTombstoneCreate();
                    updateView();
                }
            }
        });

        // A field that still has focus has not fired its focus-loss listener. Every input is
        // therefore read again here so its latest text is included in the request.
        inputMergeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInputMergeMaleName();
                getInputMergeFemaleName();
                getInputMergeSonData();
                getInputMergeSonWifeData();
                getInputMergeGrandsonData();
                getInputMergeTombstoneCreate();
                sendToService();
            }
        });

        // A first-time open with no tombstone id builds the stone from the spouse and descendant
        // records. Any other case loads the saved tombstone, which may itself call getWifeData.
        if (isInit && TextUtils.isEmpty(tombstoneId)) {
            getWifeData();
            getSonData();
        } else
            getTombstoneInfo();
    }

    private void initTimePicker() {
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(0, 0, 1);
        //创建时间选择器
        helpTimePickerView = new TimePickerView.Builder(EditTombstoneMergeActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date becomes "yyyy-MM-dd" and is stored by formatDate into whichever
                // of the four fields chooseTimeModeType names. The preview is then redrawn.
                String timeString = format.format(date);
                formatDate(timeString);
                updateView();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(calendar1, calendar)
                .setBackgroundId(0x1A000000)
                .setDecorView(null)
                .build();
    }

    /**
     * Expects "yyyy-MM-dd" digits. The result goes into the date field chosen by
     * chooseTimeModeType, not into a return value. Apart from layout 8, the year is spelled digit
     * by digit and the month and day as spoken numbers: "1985-03-15" becomes 一九八五年三月十五日. Layout 8
     * keeps digits: 1985年03月15日.
     */
    private void formatDate(String timeString) {
        if (tombstoneModelType != 8) {
            String[] split = timeString.split("-");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                // Month and day parts are parsed as integers, which drops leading zeros ("03"
                // becomes 3). trim() tolerates a trailing space. A part that is not numeric makes
                // Integer.parseInt throw NumberFormatException.
                if (i != 0) {
                    int i1 = Integer.parseInt(s.trim());
                    if (i1 < 10) {
                        toChineseNum(String.valueOf(i1), builder);
                    } else {
                        // Values of 10 and up are built from a tens prefix plus the units digit.
                        // 10 gives 十, 15 gives 十五, 20 gives 廿十, 23 gives 廿十三, 30 gives 三十 and 31
                        // gives 三十一. dateIsHaveChineseNum and toNumYearMothDay rely on exactly
                        // these shapes to convert back.
                        if (i1 == 10)
                            builder.append("十");
                        else if (i1 < 20) {
                            builder.append("十");
                            i1 = i1 - 10;
                            toChineseNum(String.valueOf(i1), builder);
                        } else if (i1 == 20)
                            builder.append("廿十");
                        else if (i1 < 30) {
                            builder.append("廿十");
                            i1 = i1 - 20;
                            toChineseNum(String.valueOf(i1), builder);
                        } else if (i1 == 30)
                            builder.append("三十");
                        else {
                            builder.append("三十");
                            i1 = i1 - 30;
                            toChineseNum(String.valueOf(i1), builder);
                        }
                    }

                    // The part at index 1 is the month and any later part is treated as the day,
                    // so each gets its own suffix.
                    if (i == 1) {
                        builder.append("月");
                    } else {
                        builder.append("日");
                    }
                } else {
                    // The year is converted one character at a time, with 0 as 零, so "2008"
                    // becomes 二零零八. The inner i != 2 test is always true here because this branch
                    // runs only for index 0.
                    for (int j = 0; j < s.length(); j++) {
                        if (i != 2) {
                            char c = s.charAt(j);
                            toChineseNum(String.valueOf(c), builder);
                        }
                    }
                }
                if (i == 0) {
                    builder.append("年");
                }
            }
            // The mode picks which of the four fields receives the text. Callers set
            // chooseTimeModeType before calling, as the picker clicks, init, getTombstoneInfo and
            // initWifeData all do.
            if (chooseTimeModeType == 1)
                maleBronDate = builder.toString();
            else if (chooseTimeModeType == 2)
                maleDeathDate = builder.toString();
            else if (chooseTimeModeType == 3)
                femaleBronDate = builder.toString();
            else if (chooseTimeModeType == 4)
                femaleDeathDate = builder.toString();
        } else {
            // Layout 8 keeps digits and only swaps the hyphens for suffixes, so "1985-03-15" is
            // stored as 1985年03月15日.
            if (chooseTimeModeType == 1) {
                maleBronDate = toYearMothDay(timeString).toString();
            } else if (chooseTimeModeType == 2) {
                maleDeathDate = toYearMothDay(timeString).toString();
            } else if (chooseTimeModeType == 3) {
                femaleBronDate = toYearMothDay(timeString).toString();
            } else if (chooseTimeModeType == 4) {
                femaleDeathDate = toYearMothDay(timeString).toString();
            }
        }
    }

    /**
     * Appends the Chinese numeral for a single digit string from "0" to "9". Any other string
     * appends nothing. It returns the same builder it was given, so the return value is only for
     * chaining.
     */
    private StringBuilder toChineseNum(String num, StringBuilder builder) {
        if (TextUtils.equals(num, "0"))
            builder.append("零");
        else if (TextUtils.equals(num, "1"))
            builder.append("一");
        else if (TextUtils.equals(num, "2"))
            builder.append("二");
        else if (TextUtils.equals(num, "3"))
            builder.append("三");
        else if (TextUtils.equals(num, "4"))
            builder.append("四");
        else if (TextUtils.equals(num, "5"))
            builder.append("五");
        else if (TextUtils.equals(num, "6"))
            builder.append("六");
        else if (TextUtils.equals(num, "7"))
            builder.append("七");
        else if (TextUtils.equals(num, "8"))
            builder.append("八");
        else if (TextUtils.equals(num, "9"))
            builder.append("九");
        return builder;
    }

    /**
     * Puts 年, 月 and 日 after the first three hyphen-separated parts without changing the digits.
     * "1985-03-15" becomes 1985年03月15日. Text with no hyphen is copied as it is.
     */
    private StringBuilder toYearMothDay(String timeString) {
        StringBuilder numYear = new StringBuilder();
        if (timeString.contains("-")) {
            String[] split = timeString.split("-");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    numYear.append(split[i]).append("年");
                } else if (i == 1) {
                    numYear.append(split[i]).append("月");
                } else if (i == 2) {
                    numYear.append(split[i]).append("日");
                }
            }
        } else numYear.append(timeString);
        return numYear;
    }

    private void getInputMergeMaleName() {
        defInputMergeMaleName = inputMergeMaleName.getText().toString();
    }

    private void getInputMergeFemaleName() {
        defInputMergeFemaleName = inputMergeFemaleName.getText().toString();
    }

    /**
     * Normalises full-width commas to ASCII and then splits on commas into a new list. "A，B,C"
     * becomes [A, B, C]. String.split drops trailing empty parts, so "A,B," gives [A, B]. Empty
     * text gives a one-element list holding "", which is not empty for updateView's check or the
     * MAX_USER count.
     */
    private void getInputMergeSonData() {
        String toString = inputMergeSon.getText().toString();
        // Both branches make the same replacement, so after this step the text contains only ASCII
        // commas whatever the mix of separators was.
        if (toString.contains(",") && toString.contains("，"))
            toString = toString.replace("，", ",");
        else if (toString.contains("，"))
            toString = toString.replace("，", ",");

        if (toString.contains(",")) {
            mergeSonList = new ArrayList<>(Arrays.asList(toString.split(",")));
        } else
            mergeSonList = new ArrayList<>(Arrays.asList(toString));
        // The normalised text is written back because sendToService posts the raw EditText text,
        // not the list. The request therefore always uses ASCII commas.
        inputMergeSon.setText(toString);
    }

    /**
     * Same parsing as the sons field, applied to son wives. It replaces mergeSonWifeList with a
     * new list.
     */
    private void getInputMergeSonWifeData() {
        String toString = inputMergeSonWife.getText().toString();
        if (toString.contains(",") && toString.contains("，"))
            toString = toString.replace("，", ",");
        else if (toString.contains("，"))
            toString = toString.replace("，", ",");

        if (toString.contains(",")) {
            mergeSonWifeList = new ArrayList<>(Arrays.asList(toString.split(",")));
        } else
            mergeSonWifeList = new ArrayList<>(Arrays.asList(toString));
        inputMergeSonWife.setText(toString);
    }

    /**
     * Same parsing as the sons field, applied to grandsons. It replaces mergeGrandsonList with a
     * new list.
     */
    private void getInputMergeGrandsonData() {
        String toString = inputMergeGrandson.getText().toString();
        if (toString.contains(",") && toString.contains("，"))
            toString = toString.replace("，", ",");
        else if (toString.contains("，"))
            toString = toString.replace("，", ",");

        if (toString.contains(",")) {
            mergeGrandsonList = new ArrayList<>(Arrays.asList(toString.split(",")));
        } else
            mergeGrandsonList = new ArrayList<>(Arrays.asList(toString));
        inputMergeGrandson.setText(toString);
    }

    private void getInputMergeTombstoneCreate() {
        defCreateDate = inputCreateDate.getText().toString();
    }

    /**
     * Rebuilds the whole preview and the input fields from the activity fields. It is called from
     * UI listeners and from network callbacks alike. runOnUiThread runs the block at once when
     * already on the main thread and posts it otherwise.
     */
    private void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The colour goes to every text view and adapter of the active layout only. With
                // no colour the swatch row is hidden and the texts keep whatever colour they
                // already had.
                if (!TextUtils.isEmpty(defStringColor)) {
                    selectorTextColorRL.setVisibility(View.VISIBLE);
                    selectorTextColor.setBackgroundColor(Color.parseColor(defStringColor));
                    if (tombstoneModelType == 6) {
                        mergeOneTombstoneTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeOneFemaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeOneMaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeOneTombstoneEnd.setTextColor(Color.parseColor(defStringColor));
                        mergeOneBornTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeOneFemaleBornDate.setTextColor(Color.parseColor(defStringColor));
                        mergeOneMaleBornDate.setTextColor(Color.parseColor(defStringColor));
                        mergeOneDeathTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeOneFemaleDeathDate.setTextColor(Color.parseColor(defStringColor));
                        mergeOneMaleDeathDate.setTextColor(Color.parseColor(defStringColor));
                        mergeOneTombstoneCreate.setTextColor(Color.parseColor(defStringColor));
                        mergeOneSonRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        getMergeOneSonRecyclerEnd.setTextColor(Color.parseColor(defStringColor));

                        // The adapters colour their own item views, so each one gets the colour
                        // separately from the fixed text views.
                        if (mergeSonAdapter != null)
                            mergeSonAdapter.setNewColor(Color.parseColor(defStringColor));
                    } else if (tombstoneModelType == 7) {
                        mergeTwoTombstoneTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoMaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoFemaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoTombstoneEnd.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoBornTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoMaleBornDate.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoFemaleBornDate.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoDeathTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoMaleDeathDate.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoFemaleDeathDate.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoSonRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoSonWifeRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoGrandsonRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeTwoTombstoneCreate.setTextColor(Color.parseColor(defStringColor));
                        if (mergeSonAdapter != null)
                            mergeSonAdapter.setNewColor(Color.parseColor(defStringColor));
                        if (mergeSonWifeAdapter != null)
                            mergeSonWifeAdapter.setNewColor(Color.parseColor(defStringColor));
                        if (mergeGrandsonAdapter != null)
                            mergeGrandsonAdapter.setNewColor(Color.parseColor(defStringColor));
                    } else if (tombstoneModelType == 8) {
                        mergeThrTombstoneTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeThrMaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeThrFemaleName.setTextColor(Color.parseColor(defStringColor));
                        mergeThrTombstoneEnd.setTextColor(Color.parseColor(defStringColor));
                        mergeThrMaleBorn.setTextColor(Color.parseColor(defStringColor));
                        mergeThrMaleDeath.setTextColor(Color.parseColor(defStringColor));
                        mergeThrFemaleBorn.setTextColor(Color.parseColor(defStringColor));
                        mergeThrFemaleDeath.setTextColor(Color.parseColor(defStringColor));
                        mergeThrSonRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeThrSonWifeRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeThrGrandsonRecyclerTitle.setTextColor(Color.parseColor(defStringColor));
                        mergeThrTombstoneCreate.setTextColor(Color.parseColor(defStringColor));
                        if (mergeSonAdapter != null)
                            mergeSonAdapter.setNewColor(Color.parseColor(defStringColor));
                        if (mergeSonWifeAdapter != null)
                            mergeSonWifeAdapter.setNewColor(Color.parseColor(defStringColor));
                        if (mergeGrandsonAdapter != null)
                            mergeGrandsonAdapter.setNewColor(Color.parseColor(defStringColor));
                    }
                } else selectorTextColorRL.setVisibility(View.GONE);

                // A non-zero id loads the same background into the selector thumbnail and into the
                // active layout's stone image. An id of 0 hides both.
                if (defTombstoneBackgroundId != 0) {
                    tombstoneImageView.setVisibility(View.VISIBLE);
                    FuneralImageUtils.loadOriginalImg(tombstoneImageView, "tombstone/background/", defTombstoneBackgroundId);
                    if (tombstoneModelType == 6) {
                        mergeOneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(mergeOneBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (tombstoneModelType == 7) {
                        mergeTwoBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(mergeTwoBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (tombstoneModelType == 8) {
                        mergeThrBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(mergeThrBG, "tombstone/background/", defTombstoneBackgroundId);
                    }
                } else {
                    tombstoneImageView.setVisibility(View.GONE);
                    if (tombstoneModelType == 6) {
                        mergeOneBG.setVisibility(View.GONE);
                    } else if (tombstoneModelType == 7) {
                        mergeTwoBG.setVisibility(View.GONE);
                    } else if (tombstoneModelType == 8) {
                        mergeThrBG.setVisibility(View.GONE);
                    }
                }

                // Headings, names, dates and the erection date are written into all three layouts,
                // whichever is visible. Each value is written only when it is not empty, so an
                // empty value leaves the earlier text in place.
                if (!TextUtils.isEmpty(defTombstoneTitle)) {
                    mergeOneTombstoneTitle.setText(defTombstoneTitle);
                    mergeTwoTombstoneTitle.setText(defTombstoneTitle);
                    mergeThrTombstoneTitle.setText(defTombstoneTitle);
                }
                if (!TextUtils.isEmpty(defInputTombstoneTitle))
                    inputMergeTombstoneTitle.setText(defInputTombstoneTitle);

                if (!TextUtils.isEmpty(defInputMergeMaleName)) {
                    // The name title from the heading dictionary comes before the name. The name
                    // is also written back into its EditText, which is why callers must read the
                    // inputs first.
                    mergeOneMaleName.setText(defMergeMaleNameTitle + " " + defInputMergeMaleName);
                    mergeTwoMaleName.setText(defMergeMaleNameTitle + " " + defInputMergeMaleName);
                    mergeThrMaleName.setText(defMergeMaleNameTitle + " " + defInputMergeMaleName);
                    inputMergeMaleName.setText(defInputMergeMaleName);
                }

                if (!TextUtils.isEmpty(defInputMergeFemaleName)) {
                    mergeOneFemaleName.setText(defMergeFemaleNameTitle + " " + defInputMergeFemaleName);
                    mergeTwoFemaleName.setText(defMergeFemaleNameTitle + " " + defInputMergeFemaleName);
                    mergeThrFemaleName.setText(defMergeFemaleNameTitle + " " + defInputMergeFemaleName);
                    inputMergeFemaleName.setText(defInputMergeFemaleName);
                }

                if (!TextUtils.isEmpty(maleBronDate)) {
                    inputMergeMaleBronTV.setText(maleBronDate);
                    mergeOneMaleBornDate.setText(maleBronDate);
                    mergeTwoMaleBornDate.setText(maleBronDate);
                    // Layout 8 puts a fixed prefix before each date. The other layouts show the
                    // date alone under their own born/died title views.
                    mergeThrMaleBorn.setText("父 生于" + maleBronDate);
                }

                if (!TextUtils.isEmpty(maleDeathDate)) {
                    inputMergeMaleDeathTV.setText(maleDeathDate);
                    mergeOneMaleDeathDate.setText(maleDeathDate);
                    mergeTwoMaleDeathDate.setText(maleDeathDate);
                    mergeThrMaleDeath.setText("故于" + maleDeathDate);
                }

                if (!TextUtils.isEmpty(femaleBronDate)) {
                    inputMergeFemaleBronTV.setText(femaleBronDate);
                    mergeOneFemaleBornDate.setText(femaleBronDate);
                    mergeTwoFemaleBornDate.setText(femaleBronDate);
                    mergeThrFemaleBorn.setText("母 生于" + femaleBronDate);
                }

                if (!TextUtils.isEmpty(femaleDeathDate)) {
                    inputMergeFemaleDeathTV.setText(femaleDeathDate);
                    mergeOneFemaleDeathDate.setText(femaleDeathDate);
                    mergeTwoFemaleDeathDate.setText(femaleDeathDate);
                    mergeThrFemaleDeath.setText("故于" + femaleDeathDate);
                }

                // A non-empty list shows its title and grid in every layout and refreshes the
                // adapter. Type 1 is passed only for layout 8, matching the type used when the
                // adapter was created.
                if (!mergeSonList.isEmpty()) {
                    mergeOneSonRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeOneSonRecycler.setVisibility(View.VISIBLE);
                    mergeTwoSonRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeTwoSonRecycler.setVisibility(View.VISIBLE);
                    mergeThrSonRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeThrSonRecycler.setVisibility(View.VISIBLE);
                    if (mergeSonAdapter != null) {
                        int type = 0;
                        if (tombstoneModelType == 8)
                            type = 1;
                        mergeSonAdapter.setNewData(mergeSonList, type);
                    }
                } else {
                    mergeOneSonRecyclerTitle.setVisibility(View.GONE);
                    mergeOneSonRecycler.setVisibility(View.GONE);
                    mergeTwoSonRecyclerTitle.setVisibility(View.GONE);
                    mergeTwoSonRecycler.setVisibility(View.GONE);
                    mergeThrSonRecyclerTitle.setVisibility(View.GONE);
                    mergeThrSonRecycler.setVisibility(View.GONE);
                }

                if (!mergeSonWifeList.isEmpty()) {
                    mergeTwoSonWifeRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeTwoSonWifeRecycler.setVisibility(View.VISIBLE);
                    mergeThrSonWifeRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeThrSonWifeRecycler.setVisibility(View.VISIBLE);
                    if (mergeSonWifeAdapter != null) {
                        int type = 0;
                        if (tombstoneModelType == 8)
                            type = 1;
                        mergeSonWifeAdapter.setNewData(mergeSonWifeList, type);
                    }
                } else {
                    mergeTwoSonWifeRecyclerTitle.setVisibility(View.GONE);
                    mergeTwoSonWifeRecycler.setVisibility(View.GONE);
                    mergeThrSonWifeRecyclerTitle.setVisibility(View.GONE);
                    mergeThrSonWifeRecycler.setVisibility(View.GONE);
                }

                if (!mergeGrandsonList.isEmpty()) {
                    mergeTwoGrandsonRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeTwoGrandsonRecycler.setVisibility(View.VISIBLE);
                    mergeThrGrandsonRecyclerTitle.setVisibility(View.VISIBLE);
                    mergeThrGrandsonRecycler.setVisibility(View.VISIBLE);
                    if (mergeGrandsonAdapter != null) {
                        int type = 0;
                        if (tombstoneModelType == 8)
                            type = 1;
                        mergeGrandsonAdapter.setNewData(mergeGrandsonList, type);
                    }
                } else {
                    mergeTwoGrandsonRecyclerTitle.setVisibility(View.GONE);
                    mergeTwoGrandsonRecycler.setVisibility(View.GONE);
                    mergeThrGrandsonRecyclerTitle.setVisibility(View.GONE);
                    mergeThrGrandsonRecycler.setVisibility(View.GONE);
                }

                // The erection text is shown on the stone with a fixed suffix appended. The raw
                // value goes back into the input field.
                if (!TextUtils.isEmpty(defCreateDate)) {
                    inputCreateDate.setText(defCreateDate);
                    mergeOneTombstoneCreate.setText(defCreateDate + "立");
                    mergeTwoTombstoneCreate.setText(defCreateDate + "立");
                    mergeThrTombstoneCreate.setText(defCreateDate + "立");
                }
            }
        });
    }

    /**
     * Builds the save request from the fields and posts it as JSON. The id key is sent only when
     * editing, which tells the server to update rather than create. On code 200 the activity
     * finishes with 9092 after an edit or 9040 after a create. Other codes leave it open.
     */
    private void sendToService() {
        HashMap<String, String> params = new HashMap<>();
        if (tombstoneModelType == 6) {
            // Layout 6 counts only sons. The other layouts count all three lists together, so 10
            // sons, 4 son wives and 3 grandsons make 17, which is over 16: a toast is shown and
            // nothing is sent.
            if (mergeSonList.size() > MAX_USER) {
                ToastUtils.showShort("碑文展示人数超过限制，最多展示" + MAX_USER + "人");
                return;
            }
        } else {
            if ((mergeSonList.size() + mergeSonWifeList.size() + mergeGrandsonList.size()) > MAX_USER) {
                ToastUtils.showShort("碑文展示人数超过限制，最多展示" + MAX_USER + "人");
                return;
            }
        }

        if (!TextUtils.isEmpty(tombstoneId))
            params.put("id", tombstoneId);
        // With gender 1 the person this screen was opened for is the husband, and the spouse fills
        // the "M" keys. Otherwise the roles swap. In both cases the partner's id comes from the
        // looked-up spouse if there is one, or else from the id stored in the saved record.
        if (genderType == 1) {
            params.put("deadId", deathPersonId);
            params.put("deadName", defInputMergeMaleName);
            params.put("born", maleBronDate);
            params.put("die", maleDeathDate);
            if (wifeDataBean != null) {
                params.put("deadIdM", String.valueOf(wifeDataBean.getId()));
                params.put("deadNameM", defInputMergeFemaleName);
                params.put("bornM", femaleBronDate);
                params.put("dieM", femaleDeathDate);
            } else {
                params.put("deadIdM", deadIdM);
                params.put("deadNameM", inputMergeFemaleName.getText().toString());
                params.put("bornM", femaleBronDate);
                params.put("dieM", femaleDeathDate);
            }
        } else {
            if (wifeDataBean != null) {
                params.put("deadId", String.valueOf(wifeDataBean.getId()));
                params.put("deadName", defInputMergeMaleName);
                params.put("born", maleBronDate);
                params.put("die", maleDeathDate);
            } else {
                params.put("deadId", deadId);
                params.put("deadName", defInputMergeMaleName);
                params.put("born", maleBronDate);
                params.put("die", maleDeathDate);
            }
            params.put("deadIdM", deathPersonId);
            params.put("deadNameM", defInputMergeFemaleName);
            params.put("bornM", femaleBronDate);
            params.put("dieM", femaleDeathDate);
        }

        // Relatives are sent as the comma-joined text of the fields, not as the lists. Son wives
        // and grandsons are sent only for layouts 7 and 8.
        if (!TextUtils.isEmpty(inputMergeSon.getText().toString()))
            params.put("chilName", inputMergeSon.getText().toString());
        if (tombstoneModelType != 6 && !TextUtils.isEmpty(inputMergeSonWife.getText().toString()))
            params.put("sonDauInLaw", inputMergeSonWife.getText().toString());

        if (tombstoneModelType != 6 && !TextUtils.isEmpty(inputMergeGrandson.getText().toString()))
            params.put("grandchildren", inputMergeGrandson.getText().toString());

        params.put("erectionTime", defCreateDate);
        params.put("tombstoneBgId", String.valueOf(defTombstoneBackgroundId));
        params.put("fontColor", defStringColor);
        params.put("tombType", String.valueOf(tombstoneModelType));
        // Layouts 6 and 7 send directionType "1" and layout 8 sends "0". toType is always "2".
        if (tombstoneModelType == 6 || tombstoneModelType == 7)
            params.put("directionType", "1");
        else params.put("directionType", "0");
        params.put("toType", "2");
        params.put("called", defTombstoneTitleTag);

        PostRequest<FamilyResponse<EditTombstoneBackgroundBean>> request = OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>post(HttpPathJava.SAVE_TOMBSTONE_INFO)
                .tag(this)
                .upJson(new Gson().toJson(params));

        // FamilyDialogCallback is constructed with this activity. The request is tagged with the
        // activity, so it can be found through that tag.
        request.execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                if (response.body().code == 200) {
                    if (!TextUtils.isEmpty(tombstoneId)) {
                        setResult(9092);
                        finish();
                    } else {
                        setResult(9040);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBackgroundSelector(TombstoneBackGroundBean backGroundBean) {
        // A null pick means no background. It is stored as 0, which updateView treats as "hide the
        // images".
        if (backGroundBean != null) defTombstoneBackgroundId = backGroundBean.getId();
        else defTombstoneBackgroundId = 0;
        updateView();
    }


    @Override
    public void selectorTextColor(String selectorColor) {
        // The colour string is stored as given. updateView parses it with Color.parseColor, so it
        // has to be in a format that method accepts.
        defStringColor = selectorColor;
        updateView();
    }

    @Override
    public void onSelectorId(DictBean selectorDict) {
        // The dictionary entry's readable name goes to the selector row and its value becomes the
        // "called" tag. Its raw name is a comma list of "heading*title" parts. Each part that
        // contains "*" sets the heading from its left side. Its right side becomes the male title
        // if it is the first part and the female title otherwise. "X*Y,Z*W" gives heading Z, male
        // title Y and female title W. A null selection changes nothing.
        if (selectorDict != null) {
            defInputTombstoneTitle = selectorDict.getName();
            defTombstoneTitleTag = selectorDict.getValue();
            String defName = selectorDict.getDefName();
            if (!TextUtils.isEmpty(defName)) {
                if (defName.contains(",")) {
                    String[] split = defName.split(",");
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        if (s.contains("*")) {
                            String replace = s.replace("*", ",");
                            defTombstoneTitle = replace.split(",")[0];
                            if (i == 0) {
                                defMergeMaleNameTitle = replace.split(",")[1];
                            } else defMergeFemaleNameTitle = replace.split(",")[1];
                        }
                    }
                }
            }
            updateView();
        }
    }

    /**
     * Finds the dictionary entry whose value equals defTombstoneTitleTag and takes its readable
     * name and titles from it. Parsing is like onSelectorId, except that the heading comes only
     * from the first part and every part is assumed to contain "*". With an empty list nothing is
     * found and the fields stay unchanged, which is why both network callbacks call it.
     */
    private void getMergeTombstoneTitleAndNameTitle(List<DictBean> data) {
        for (int i = 0; i < data.size(); i++) {
            DictBean bean = data.get(i);
            if (TextUtils.equals(bean.getValue(), defTombstoneTitleTag)) {
                String defName = bean.getDefName();
                defInputTombstoneTitle = bean.getName();
                if (defName.contains(",")) {
                    String[] split = defName.split(",");
                    for (int j = 0; j < split.length; j++) {
                        String s = split[j];
                        s = s.replace("*", ",");
                        if (j == 0) {
                            defTombstoneTitle = s.split(",")[0];
                            defMergeMaleNameTitle = s.split(",")[1];
                        } else defMergeFemaleNameTitle = s.split(",")[1];
                    }
                }
                break;
            }
        }
    }

    /**
     * Asks for the spouse of deathPersonId within familyId. The response decides whether a shared
     * stone can be made at all.
     */
    private void getWifeData() {
        GetRequest<FamilyResponse<WifeDataBean>> request = OkGo.<FamilyResponse<WifeDataBean>>get(HttpPathJava.GET_WIFE_DATA_PATH +
                deathPersonId + "/" + familyId + "/spouse")
                .tag(this);

        request.execute(new FamilyDialogCallback<FamilyResponse<WifeDataBean>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<WifeDataBean>> response) {
                if (response.body().code == 200) {
                    wifeDataBean = response.body().data;
                    // An id of 0 means no spouse was found. The dialog's only button closes the
                    // activity.
                    if (wifeDataBean.getId() == 0) {
                        new AlertDialog.Builder(EditTombstoneMergeActivity.this)
                                .setTitle("提示")
                                .setMessage("未找到你的配偶信息，无法创建合墓")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    } else if (wifeDataBean.getIs_dead() == 1) {
                        initWifeData();
                    } else {
                        // For a living spouse, confirming only closes the dialog, so the spouse's
                        // data is not copied in. wifeDataBean stays set, though, and still
                        // supplies the partner id on save. Cancelling closes the activity.
                        new AlertDialog.Builder(EditTombstoneMergeActivity.this)
                                .setTitle("提示")
                                .setMessage("你的配偶还未去世是否继续创建?")
                                .setPositiveButton("确定", null)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the children, children-in-law and grandchildren of the deceased. It appends their
     * names to the three lists, up to MAX_USER in total, and mirrors the names into the EditTexts
     * as comma-joined text. Example: 12 children and 6 in-laws fill 12 + 4 = 16 slots, and no
     * grandchildren are added.
     */
    private void getSonData() {
        GetRequest<FamilyResponse<TombstoneSonAndOtherBean>> request = OkGo.<FamilyResponse<TombstoneSonAndOtherBean>>get(HttpPathJava.GET_DEATH_PERSON_SON_AND_OTHER + deathPersonId)
                .tag(this);

        request.execute(new FamilyDialogCallback<FamilyResponse<TombstoneSonAndOtherBean>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<TombstoneSonAndOtherBean>> response) {
                if (response.body().data != null) {
                    List<TombstoneSonAndOtherBean.ChildrenBean> child = response.body().data.getChildren();
                    List<TombstoneSonAndOtherBean.SonAndDuaInLawBean> wife = response.body().data.getSonAndDuaInLaw();
                    List<TombstoneSonAndOtherBean.GrandchildrenBean> grandson = response.body().data.getGrandchildren();
                    if (child != null && !child.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < child.size(); i++) {
                            // allCount is shared by all three loops, so children are taken first,
                            // in-laws next and grandchildren last, until the limit is reached.
                            if (allCount >= MAX_USER) break;
                            TombstoneSonAndOtherBean.ChildrenBean sonBean = child.get(i);
                            mergeSonList.add(sonBean.getName());
                            builder.append(sonBean.getName()).append(",");
                            allCount++;
                        }
                        // The substring drops the trailing comma. The child loop always adds at
                        // least one name, because allCount starts at 0 here, so the builder is
                        // never empty.
                        inputMergeSon.setText(builder.substring(0, builder.length() - 1));
                    }
                    if (wife != null && !wife.isEmpty()) {
                        // This check stops the loop from running when the limit is already
                        // reached. That guarantees at least one name before the trailing comma is
                        // cut, since the substring call would fail on an empty builder.
                        if (allCount < MAX_USER) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < wife.size(); i++) {
                                if (allCount >= MAX_USER) break;
                                TombstoneSonAndOtherBean.SonAndDuaInLawBean wifeBean = wife.get(i);
                                mergeSonWifeList.add(wifeBean.getName());
                                builder.append(wifeBean.getName()).append(",");
                                allCount++;
                            }
                            inputMergeSonWife.setText(builder.substring(0, builder.length() - 1));
                        }
                    }
                    if (grandson != null && !grandson.isEmpty()) {
                        if (allCount < MAX_USER) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < grandson.size(); i++) {
                                if (allCount >= MAX_USER) break;
                                TombstoneSonAndOtherBean.GrandchildrenBean grandsonBean = grandson.get(i);
                                mergeGrandsonList.add(grandsonBean.getName());
                                builder.append(grandsonBean.getName()).append(",");
                                allCount++;
                            }
                            inputMergeGrandson.setText(builder.substring(0, builder.length() - 1));
                        }
                    }
                    // Only the fields and lists were set above. The redraw makes the grids show
                    // the new names.
                    updateView();
                }
            }
        });
    }

    /**
     * Fetches the heading dictionary with code "bomb_called". Each entry's raw name holds
     * "heading*title" parts for the two spouses.
     */
    private void getMergeTombstoneTitleDic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "bomb_called");
        GetRequest<FamilyResponse<List<DictBean>>> request = OkGo.<FamilyResponse<List<DictBean>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(params);

        request.execute(new FamilyDialogCallback<FamilyResponse<List<DictBean>>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<DictBean>>> response) {
                if (response.body().code == 200) {
                    splitData(response.body().data);
                    // If the saved tombstone arrived first, its tag is already set but could not
                    // be resolved against an empty list. It is resolved here and the preview
                    // redrawn.
                    if (!TextUtils.isEmpty(defTombstoneTitleTag)) {
                        getMergeTombstoneTitleAndNameTitle(dictBeans);
                        updateView();
                    }
                }
            }
        });
    }

    /**
     * Loads a saved tombstone by id and copies every non-empty value into the fields. Empty or
     * zero values keep what init set. The relative fields are filled and re-parsed through the
     * normal getInput…Data path.
     */
    private void getTombstoneInfo() {
        GetRequest<FamilyResponse<EditTombstoneBackgroundBean>> request = OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.SAVE_TOMBSTONE_INFO + "/" + tombstoneId)
                .tag(this);

        request.execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                if (response.body().code == 200) {
                    EditTombstoneBackgroundBean backgroundBean = response.body().data;
                    // A saved record of a type below 6 was not made as a shared stone, so the
                    // spouse is looked up to supply the partner's data and id.
                    if (backgroundBean.getTombType() < 6) {
                        getWifeData();
                    }

                    if (!TextUtils.isEmpty(backgroundBean.getFontColor()))
                        defStringColor = backgroundBean.getFontColor();
                    if (backgroundBean.getTombstoneBgId() != 0)
                        defTombstoneBackgroundId = backgroundBean.getTombstoneBgId();
                    // If the dictionary has already arrived, the tag resolves here. Otherwise the
                    // dictionary callback resolves it later.
                    if (!TextUtils.isEmpty(backgroundBean.getCalled())) {
                        defTombstoneTitleTag = backgroundBean.getCalled();
                        getMergeTombstoneTitleAndNameTitle(dictBeans);
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getDeadName()))
                        defInputMergeMaleName = backgroundBean.getDeadName();
                    if (!TextUtils.isEmpty(backgroundBean.getDeadNameM()))
                        defInputMergeFemaleName = backgroundBean.getDeadNameM();
                    // Each stored date is converted to the active layout's style. Layout 8 turns
                    // Chinese numerals into digits. Records of types 1, 2, 4, 5, 6 or 7 are used
                    // as they are. Any other type is rebuilt as "yyyy-MM-dd" and respelled by
                    // formatDate, so 1985年03月15日 becomes 一九八五年三月十五日.
                    if (!TextUtils.isEmpty(backgroundBean.getBorn())) {
                        if (tombstoneModelType == 8) {
                            maleBronDate = toNumYearMothDay(backgroundBean.getBorn()).toString();
                        } else if (backgroundBean.getTombType() == 6 || backgroundBean.getTombType() == 7 || backgroundBean.getTombType() == 1
                                || backgroundBean.getTombType() == 2 || backgroundBean.getTombType() == 4 || backgroundBean.getTombType() == 5) {
                            maleBronDate = backgroundBean.getBorn();
                        } else {
                            // The 年 and 月 suffixes become hyphens and 日 is removed to produce
                            // formatDate's input. The mode must be set first so the result lands
                            // in the male birth field.
                            String replace = backgroundBean.getBorn().replace("年", "-").replace("月", "-").replace("日", "");
                            chooseTimeModeType = 1;
                            formatDate(replace);
                        }
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getDie())) {
                        if (tombstoneModelType == 8) {
                            maleDeathDate = toNumYearMothDay(backgroundBean.getDie()).toString();
                        } else if (backgroundBean.getTombType() == 6 || backgroundBean.getTombType() == 7 || backgroundBean.getTombType() == 1
                                || backgroundBean.getTombType() == 2 || backgroundBean.getTombType() == 4 || backgroundBean.getTombType() == 5) {
                            maleDeathDate = backgroundBean.getDie();
                        } else {
                            String replace = backgroundBean.getDie().replace("年", "-").replace("月", "-").replace("日", "");
                            chooseTimeModeType = 2;
                            formatDate(replace);
                        }
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getBornM())) {
                        if (tombstoneModelType == 8) {
                            femaleBronDate = toNumYearMothDay(backgroundBean.getBornM()).toString();
                        } else if (backgroundBean.getTombType() == 6 || backgroundBean.getTombType() == 7 || backgroundBean.getTombType() == 1
                                || backgroundBean.getTombType() == 2 || backgroundBean.getTombType() == 4 || backgroundBean.getTombType() == 5) {
                            femaleBronDate = backgroundBean.getBornM();
                        } else {
                            chooseTimeModeType = 3;
                            String replace = backgroundBean.getBornM().replace("年", "-").replace("月", "-").replace("日", "");
                            formatDate(replace);
                        }
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getDieM())) {
                        if (tombstoneModelType == 8) {
                            femaleDeathDate = toNumYearMothDay(backgroundBean.getDieM()).toString();
                        } else if (backgroundBean.getTombType() == 6 || backgroundBean.getTombType() == 7 || backgroundBean.getTombType() == 1
                                || backgroundBean.getTombType() == 2 || backgroundBean.getTombType() == 4 || backgroundBean.getTombType() == 5) {
                            femaleDeathDate = backgroundBean.getDieM();
                        } else {
                            chooseTimeModeType = 4;
                            // Here 日 becomes a space, which formatDate's trim() removes when it
                            // parses the day.
                            String replace = backgroundBean.getDieM().replace("年", "-").replace("月", "-").replace("日", " ");
                            formatDate(replace);
                        }
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getChilName())) {
                        // The text is placed in the field first because getInputMergeSonData reads
                        // from the EditText. That call builds the list and normalises the commas.
                        inputMergeSon.setText(backgroundBean.getChilName());
                        getInputMergeSonData();
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getSonDauInLaw())) {
                        inputMergeSonWife.setText(backgroundBean.getSonDauInLaw());
                        getInputMergeSonWifeData();
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getGrandchildren())) {
                        inputMergeGrandson.setText(backgroundBean.getGrandchildren());
                        getInputMergeGrandsonData();
                    }
                    if (!TextUtils.isEmpty(backgroundBean.getErectionTime()))
                        defCreateDate = backgroundBean.getErectionTime();
                    // These ids are used by sendToService only when no spouse record was loaded.
                    if (!TextUtils.isEmpty(backgroundBean.getDeadIdM()))
                        deadIdM = backgroundBean.getDeadIdM();
                    if (backgroundBean.getDeadId() != 0)
                        deadId = String.valueOf(backgroundBean.getDeadId());
                    updateView();
                }
            }
        });
    }

    /**
     * Copies each dictionary entry with "*" removed from the name shown to the user. The raw name
     * is kept in defName so the heading and titles can still be split out of it later.
     */
    private void splitData(List<DictBean> data) {
        for (int i = 0; i < data.size(); i++) {
            DictBean dictBean = data.get(i);
            DictBean cloneDictBean = new DictBean();
            cloneDictBean.setDict_id(dictBean.getDict_id());
            cloneDictBean.setId(dictBean.getId());
            cloneDictBean.setValue(dictBean.getValue());
            cloneDictBean.setName(dictBean.getName().replace("*", ""));
            cloneDictBean.setDefName(dictBean.getName());
            dictBeans.add(cloneDictBean);
        }
    }

    /**
     * A confirmation from the tips dialog copies the spouse's data into the form. A decline
     * changes nothing.
     */
    @Override
    public void onTipsClickListener(boolean confirm) {
        if (confirm) {
            initWifeData();
        }
    }

    /**
     * Fills the spouse's side of the form from wifeDataBean. Spouse sex 1 fills the male name and
     * dates (modes 1 and 2), and any other value fills the female ones (modes 3 and 4). Each mode
     * is set just before its formatDate call, so each date lands in the right field.
     */
    private void initWifeData() {
        if (wifeDataBean != null) {
            if (wifeDataBean.getSex() == 1) {
                if (!TextUtils.isEmpty(wifeDataBean.getBorn_time())) {
                    chooseTimeModeType = 1;
                    formatDate(wifeDataBean.getBorn_time());
                }
                if (!TextUtils.isEmpty(wifeDataBean.getDead_time())) {
                    chooseTimeModeType = 2;
                    formatDate(wifeDataBean.getDead_time());
                }
                if (!TextUtils.isEmpty(wifeDataBean.getName()))
                    defInputMergeMaleName = wifeDataBean.getName();
            } else {
                if (!TextUtils.isEmpty(wifeDataBean.getBorn_time())) {
                    chooseTimeModeType = 3;
                    formatDate(wifeDataBean.getBorn_time());
                }
                if (!TextUtils.isEmpty(wifeDataBean.getDead_time())) {
                    chooseTimeModeType = 4;
                    formatDate(wifeDataBean.getDead_time());
                }
                if (!TextUtils.isEmpty(wifeDataBean.getName()))
                    defInputMergeFemaleName = wifeDataBean.getName();
            }
            updateView();
        }
    }

    /**
     * Converts a Chinese-numeral date into two-digit month and day form. 一九八五年三月十五日 becomes
     * 1985年03月15日. Text without 年 is returned as it is, and the day is left out when nothing
     * follows 月.
     */
    private StringBuilder toNumYearMothDay(String timeString) {
        StringBuilder numYear = new StringBuilder();
        if (!TextUtils.isEmpty(timeString)) {
            if (timeString.contains("年")) {
                String[] split = timeString.split("年");
                numYear.append(dateIsHaveChineseNum(split[0])).append("年");
                if (!TextUtils.isEmpty(split[1])) {
                    String[] split1 = split[1].split("月");
                    String s = dateIsHaveChineseNum(split1[0]);
                    // After conversion a single digit is padded with 0 ("三" gives "3" gives "03").
                    // Longer results keep only their first and last characters, because the tens
                    // numeral expands to "10". 十五 becomes "105" and then "15". 廿十三 becomes "2103"
                    // and then "23". 三十 becomes "310" and then "30".
                    if (s.length() < 2) {
                        numYear.append("0").append(s).append("月");
                    } else
                        numYear.append(s.charAt(0)).append(s.charAt(s.length() - 1)).append("月");
                    if (split1.length >= 2) {
                        if (!TextUtils.isEmpty(split1[1])) {
                            String[] split2 = split1[1].split("日");
                            if (!TextUtils.isEmpty(split2[0])) {
                                String s1 = dateIsHaveChineseNum(split2[0]);
                                if (s1.length() < 2) {
                                    numYear.append("0").append(s1).append("日");
                                } else
                                    numYear.append(s1.charAt(0)).append(s1.charAt(s1.length() - 1)).append("日");
                            }
                        } else numYear.append(timeString);
                    }
                } else numYear.append(timeString);
            } else numYear.append(timeString);
        }
        return numYear;
    }

    /**
     * Replaces each Chinese numeral with digits and returns the new string. Single digits are
     * replaced first, then 廿 with "2", then 十 with "10". That order is what makes 三十一 become
     * "3101", from which toNumYearMothDay takes the first and last characters to get "31".
     */
    private String dateIsHaveChineseNum(String timeString) {
        if (timeString.contains("零"))
            timeString = timeString.replace("零", "0");
        if (timeString.contains("一"))
            timeString = timeString.replace("一", "1");
        if (timeString.contains("二"))
            timeString = timeString.replace("二", "2");
        if (timeString.contains("三"))
            timeString = timeString.replace("三", "3");
        if (timeString.contains("四"))
            timeString = timeString.replace("四", "4");
        if (timeString.contains("五"))
            timeString = timeString.replace("五", "5");
        if (timeString.contains("六"))
            timeString = timeString.replace("六", "6");
        if (timeString.contains("七"))
            timeString = timeString.replace("七", "7");
        if (timeString.contains("八"))
            timeString = timeString.replace("八", "8");
        if (timeString.contains("九"))
            timeString = timeString.replace("九", "9");
        if (timeString.contains("廿")) {
            timeString = timeString.replace("廿", "2");
        }
        if (timeString.contains("十")) {
            timeString = timeString.replace("十", "10");
        }
        return timeString;
    }
}
