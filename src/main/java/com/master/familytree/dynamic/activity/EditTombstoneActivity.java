/*
 * Edits the inscription of a tombstone in one of five layout styles, chosen by the integer "model"
 * intent extra, and shows a live preview of the result. Each input handler copies field text into
 * the def* fields and the name lists. updateView then pushes that shared state into the previews,
 * the list adapters and back into the input fields. On start the screen does one of three things:
 * it loads a saved tombstone by id, it fetches the deceased person's children, in-laws and
 * grandchildren to prefill the lists, or, for style 5, it renders straight away. Style 3 keeps
 * dates as digits with 年/月/日, while the other styles spell them in Chinese numerals, and
 * converters move dates between the two forms. Saving re-reads every input, checks the name and
 * the size limits, then posts the collected map as JSON and finishes with a result code.
 */
package com.master.familytree.dynamic.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.adapter.TombstoneRelativeAdapter;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.dynamic.bean.TombstoneSonAndOtherBean;
import com.master.familytree.funeral.utils.FuneralImageUtils;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both dialog callbacks, so the background picker and the text color picker report
 * their choices straight into this activity's state, and each choice triggers updateView.
 */
public class EditTombstoneActivity extends BaseFamilyTitleActivity implements TombstoneTextColorDialogFragment.OnTextColorCallBackListener, TombstoneBackgroundDialogFragment.OnBackgroundSelectorListener {

    /**
     * Taken from the "deathId" extra. It is appended to the relatives URL in getSonAndMoreData and
     * sent as "deadId" on save. It stays null when the extra is missing or empty.
     */
    private String deathPersonId;
    /**
     * Layout style 1 to 5, read from the "model" extra. It stays 0 when the extra is missing or 0;
     * init then changes no panel visibility, and updateView touches no style-specific background,
     * adapter or color.
     */
    private int MODEL;

    @BindView(R.id.edit_tombstone_all_rl)
    RelativeLayout allView;
    @BindView(R.id.edit_tombstone_save)
    LinearLayout saveTombstoneInfo;
    @BindView(R.id.tombstone_style_fiv_recycler)
    RecyclerView styleFivSonRecycler;
    @BindView(R.id.tombstone_style_fiv_born)
    TextView styleFivBorn;//碑文
    @BindView(R.id.tombstone_style_fiv_death)
    TextView styleFivDeath;
    @BindView(R.id.tombstone_style_fiv_create)
    TextView styleFivCreate;
    @BindView(R.id.tombstone_style_fiv_name)
    TextView styleFivName;
    @BindView(R.id.tombstone_fiv_ll)
    LinearLayout modelFivLL;
    @BindView(R.id.tombstone_style_fiv_title)
    TextView titleFiv;
    @BindView(R.id.tombstone_style_fiv_recycler_end)
    TextView styleFivRecyclerEnd;
    @BindView(R.id.tombstone_style_fiv_recycler_tips)
    TextView styleFivRecyclerTips;
    @BindView(R.id.tombstone_style_fiv_bg)
    ImageView styleFivTombstoneBG;
    @BindView(R.id.tombstone_style_for_son_wife_recycler)
    RecyclerView styleForSonwifeRecycler;
    @BindView(R.id.tombstone_style_for_son_recycler)
    RecyclerView styleForSonRecycler;
    @BindView(R.id.tombstone_style_for_grandson_recycler)
    RecyclerView styleForGrandsonRecycler;
    @BindView(R.id.tombstone_style_for_born)
    TextView styleForBorn;//碑文
    @BindView(R.id.tombstone_style_for_death)
    TextView styleForDeath;
    @BindView(R.id.tombstone_style_for_create)
    TextView styleForCreate;
    @BindView(R.id.tombstone_style_for_name)
    TextView styleForName;
    @BindView(R.id.tombstone_style_for_title)
    TextView titleFor;
    @BindView(R.id.tombstone_style_for_son_recycler_tips)
    TextView styleForSonTips;
    @BindView(R.id.tombstone_style_for_son_wife_recycler_tips)
    TextView styleForSonwifeTips;
    @BindView(R.id.tombstone_style_for_grandson_recycler_tips)
    TextView styleForGrandsonTips;
    @BindView(R.id.tombstone_for_ll)
    LinearLayout modelForLL;
    @BindView(R.id.tombstone_style_for_bg)
    ImageView styleForTombstoneBG;
    @BindView(R.id.edit_tombstone_input_friend_name_ll)
    RelativeLayout inputFriendNameLL;
    @BindView(R.id.edit_tombstone_input_friend_tips_ll)
    RelativeLayout inputFriendTipsLL;

    /**
     * Adapters are created lazily on the first updateView. styleOneSonAdapter serves style 1 and
     * styleFivNameAdapter serves style 5. The three "Two" adapters are shared by styles 2, 3 and 4
     * and are attached to whichever of those styles' recyclers is showing, since one activity
     * shows only one style.
     */
    private TombstoneRelativeAdapter styleOneSonAdapter;
    private TombstoneRelativeAdapter styleTwoSonAdapter;
    private TombstoneRelativeAdapter styleTwoSonWifeAdapter;
    private TombstoneRelativeAdapter styleTwoGrandsonAdapter;
    private TombstoneRelativeAdapter styleFivNameAdapter;

    @BindView(R.id.tombstone_one_ll)
    LinearLayout modelOneLL;
    @BindView(R.id.tombstone_style_one_born)
    TextView styleOneBorn;//碑文
    @BindView(R.id.tombstone_style_one_death)
    TextView styleOneDeath;
    @BindView(R.id.tombstone_style_one_create)
    TextView styleOneCreate;
    @BindView(R.id.tombstone_style_one_name)
    TextView styleOneName;
    @BindView(R.id.tombstone_style_one_recycler)
    RecyclerView styleOneSonRecycler;
    @BindView(R.id.tombstone_style_one_recycler_tips)
    TextView styleOneRecyclerTips;
    @BindView(R.id.tombstone_style_one_recycler_end)
    TextView styleOneRecyclerEnd;
    @BindView(R.id.tombstone_style_one_bg)
    ImageView styleOneTombstoneBG;
    @BindView(R.id.tombstone_style_one_title)
    TextView titleOne;
    @BindView(R.id.edit_tombstone_input_son_rl)
    RelativeLayout inputSonLL;

    @BindView(R.id.tombstone_two_ll)
    LinearLayout modelTwoLL;
    @BindView(R.id.tombstone_style_two_born)
    TextView styleTwoBorn;//碑文
    @BindView(R.id.tombstone_style_two_death)
    TextView styleTwoDeath;
    @BindView(R.id.tombstone_style_two_create)
    TextView styleTwoCreate;
    @BindView(R.id.tombstone_style_two_name)
    TextView styleTwoName;
    @BindView(R.id.tombstone_style_two_son_recycler)
    RecyclerView styleTwoSonRecycler;
    @BindView(R.id.tombstone_style_two_son_wife_recycler)
    RecyclerView styleTwoSonWifeRecycler;
    @BindView(R.id.tombstone_style_two_grandson_recycler)
    RecyclerView styleTwoGrandsonRecycler;
    @BindView(R.id.tombstone_style_two_son_recycler_tips)
    TextView styleTwoSonTips;
    @BindView(R.id.tombstone_style_two_son_wife_recycler_tips)
    TextView styleTwoSonWifeTips;
    @BindView(R.id.tombstone_style_two_grandson_recycler_tips)
    TextView styleTwoGrandsonTips;
    @BindView(R.id.tombstone_style_two_bg)
    ImageView styleTwoTombstoneBG;
    @BindView(R.id.tombstone_style_two_title)
    TextView titleTwo;
    @BindView(R.id.edit_tombstone_input_son_wife_ll)
    RelativeLayout inputSonWifeLL;
    @BindView(R.id.edit_tombstone_input_grandson_ll)
    RelativeLayout inputGrandsonLL;
    //生卒
    @BindView(R.id.tombstone_thr_ll)
    LinearLayout modelThrLL;
    @BindView(R.id.tombstone_style_thr_name)
    TextView styleThrName;
    @BindView(R.id.tombstone_style_thr_son_recycler)
    RecyclerView styleThrSonRecycler;
    @BindView(R.id.tombstone_style_thr_son_wife_recycler)
    RecyclerView styleThrSonWifeRecycler;
    @BindView(R.id.tombstone_style_thr_grandson_recycler)
    RecyclerView styleThrGrandsonRecycler;
    @BindView(R.id.tombstone_style_thr_son_recycler_tips)
    TextView styleThrSonTips;
    @BindView(R.id.tombstone_style_thr_son_wife_recycler_tips)
    TextView styleThrSonwifeTips;
    @BindView(R.id.tombstone_style_thr_grandson_recycler_tips)
    TextView styleThrGrandsonTips;
    @BindView(R.id.tombstone_style_thr_born_letter)
    TextView styleThrLetter;
    @BindView(R.id.tombstone_style_thr_create)
    TextView styleThrCreate;
    @BindView(R.id.tombstone_style_thr_born)
    TextView styleThrBorn;
    @BindView(R.id.tombstone_style_thr_death)
    TextView styleThrDeath;
    @BindView(R.id.tombstone_style_thr_bg)
    ImageView styleThrTombstoneBG;
    @BindView(R.id.tombstone_style_thr_title)
    TextView titleThr;

    @BindView(R.id.edit_tombstone_input_son)
    EditText inputStyleOneSon;

    @BindView(R.id.edit_tombstone_input_son_wife)
    EditText inputSonWife;
    @BindView(R.id.edit_tombstone_input_grandson)
    EditText inputGrandson;
    @BindView(R.id.edit_tombstone_input_bron)
    TextView inputBorn;
    @BindView(R.id.edit_tombstone_input_death)
    TextView inputDeath;
    @BindView(R.id.edit_tombstone_bg_color)
    ImageView tombstoneImageView;
    @BindView(R.id.edit_tombstone_text_color_rl)
    RelativeLayout textColorRL;
    @BindView(R.id.edit_tombstone_text_color_rl_1)
    RelativeLayout selectorColorRL;
    @BindView(R.id.edit_tombstone_text_color)
    TextView selectorTextColor;
    @BindView(R.id.edit_tombstone_input_create)
    EditText inputCreate;
    @BindView(R.id.edit_tombstone_input_name)
    EditText inputName;
    @BindView(R.id.edit_tombstone_input_title)
    EditText inputTitle;
    @BindView(R.id.edit_tombstone_input_son_type)
    RadioGroup sonTypeGroup;
    @BindView(R.id.edit_tombstone_input_friend_tips)
    EditText inputFriendTips;
    @BindView(R.id.edit_tombstone_input_friend_name)
    EditText inputFriendName;
    @BindView(R.id.edit_tombstone_input_son_type_1)
    RadioButton radioButton1;
    @BindView(R.id.edit_tombstone_input_son_type_2)
    RadioButton radioButton2;
    @BindView(R.id.edit_tombstone_input_son_type_3)
    RadioButton radioButton3;
    @BindView(R.id.edit_tombstone_bg_color_rl)
    RelativeLayout tombstoneBG;
    @BindView(R.id.edit_tombstone_input_bron_iv)
    ImageButton bronButton;
    @BindView(R.id.edit_tombstone_input_death_iv)
    ImageButton deathButton;
    @BindView(R.id.edit_tombstone_input_create_iv)
    ImageButton createButton;

    /**
     * Each dialog is created once and reused. Every open passes it a fresh Bundle holding the
     * current choice under "def", so the dialog can mark it.
     */
    private TombstoneBackgroundDialogFragment backgroundDialogFragment;
    private TombstoneTextColorDialogFragment textColorDialogFragment;
    /**
     * 0 means no background, which hides the background images. A nonzero id is loaded from the
     * "tombstone/background/" image set.
     */
    private int defTombstoneBackgroundId;
    /**
     * Color string as received from the color dialog or the server. It is sent back as "fontColor"
     * on save and offered to the dialog as its default.
     */
    private String defStringColor;
    /**
     * Parsed form of defStringColor. 0 means no color has been chosen: updateView then hides the
     * swatch and recolors nothing.
     */
    private int defColor;
    /**
     * Set by the input handlers with the "之墓" suffix attached. When the name input is blank it
     * becomes the "某某某之墓" placeholder, which updateView turns back into an empty input.
     */
    private String defTombstoneName;
    private String defTitle;
    /**
     * For style 3 these dates hold digits with 年/月/日, and for the other styles they hold Chinese
     * numerals; formatDate chooses the form.
     */
    private String defBornDate;
    private String defDeathDate;
    private String defFriendTips;
    /**
     * getInputCreate stores "xxxx" when the input is blank, and saveTombstoneInfo leaves
     * "erectionTime" out for that value.
     */
    private String defCreateDate;
    /**
     * Style 1 label shown above the list of children. defModeOneSonType is sent as "sonOrDaughter"
     * and takes 1, 2 or 3, matching the three radio buttons.
     */
    private String defStyleOneRecyclerTips = "孝子";
    private int defModeOneSonType = 1;

    /**
     * Tells formatDate which field receives a date: 0 birth, 1 death, 2 erection. It must be set
     * before formatDate runs or before the picker opens, because the picker callback only passes
     * the date.
     */
    private int chooseTimeModeType = 0;
    /**
     * Produces the yyyy-MM-dd text that formatDate splits on "-".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private TimePickerView helpTimePickerView;
    /**
     * Each list starts as an ArrayList that getSonAndMoreData appends to. The getInput* methods
     * and the load callback replace it wholesale with a freshly split list.
     */
    private List<String> styleSonData = new ArrayList<>();
    private List<String> styleSonwifeData = new ArrayList<>();
    private List<String> styleGrandsonData = new ArrayList<>();
    private List<String> styleFriendNameData = new ArrayList<>();
    /**
     * An empty id means a new tombstone is being made. A nonempty id makes init load that
     * tombstone and makes save send it as "id".
     */
    private String tombstoneId = "";
    /**
     * Last visible window height seen by the layout listener. It is 0 until the first layout pass
     * records a baseline.
     */
    private int rootViewVisibleHeight;

    /**
     * Screens each inserted chunk of text. If any character matches the punctuation class, which
     * includes both the ASCII and the full-width comma, the filter shows a toast and returns "" so
     * that the whole insertion is dropped. Returning null accepts the input unchanged. The filter
     * is set only on the name, title and friend-title fields, so those fields can never hold the
     * comma that separates title and name in "tombName". The name-list fields use commas as
     * separators and have no such filter.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = null;// 正则表达式
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                ToastUtils.showShort("输入的字符中不能包含\"" + source + "\"");
                return "";
            }
            return null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_tombstone;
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
     * Order matters here. The keyboard listener is attached first, the extras and MODEL pick the
     * visible panel, and initTimePicker runs before any listener can call
     * helpTimePickerView.show(). After the listeners are registered, one of three start-up loads
     * runs, and the input filters are set last.
     */
    @Override
    protected void init() {
        setKeywordListener();
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("deathId"))) {
                deathPersonId = getIntent().getStringExtra("deathId");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("tombstone"))) {
                tombstoneId = getIntent().getStringExtra("tombstone");
            }
            // The suffix is added once. For example, "X" becomes "X之墓", while "X之墓" is kept as it
            // is.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeathName"))) {
                defTombstoneName = getIntent().getStringExtra("initDeathName");
                if (!defTombstoneName.endsWith("之墓")) {
                    defTombstoneName = defTombstoneName + "之墓";
                }
            }
        }

        if (getIntent() != null && getIntent().getIntExtra("model", 0) != 0) {
            MODEL = getIntent().getIntExtra("model", 0);
            // Style 3 keeps dates in digits: toYearMothDay turns "1950-02-03" into "1950年02月03日".
            // Prefill happens only for a new tombstone, because an existing one gets its dates
            // from the server.
            if (MODEL == 3) {
                if (TextUtils.isEmpty(tombstoneId)) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("initBron"))) {
                        // Not read by toYearMothDay itself; it only leaves chooseTimeModeType
                        // matching the last date prefilled.
                        chooseTimeModeType = 0;
                        defBornDate = toYearMothDay(getIntent().getStringExtra("initBron")).toString();
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeath"))) {
                        chooseTimeModeType = 1;
                        defDeathDate = toYearMothDay(getIntent().getStringExtra("initDeath")).toString();
                    }
                }
                modelThrLL.setVisibility(View.VISIBLE);
                modelTwoLL.setVisibility(View.GONE);
                modelOneLL.setVisibility(View.GONE);
                modelForLL.setVisibility(View.GONE);
                sonTypeGroup.setVisibility(View.GONE);
                inputFriendTipsLL.setVisibility(View.GONE);
                inputFriendNameLL.setVisibility(View.GONE);

                // Style 3 lays each of the three relative lists out in two columns.
                GridLayoutManager manager = new GridLayoutManager(this, 2);
                styleThrSonRecycler.setLayoutManager(manager);
                GridLayoutManager manager1 = new GridLayoutManager(this, 2);
                styleThrSonWifeRecycler.setLayoutManager(manager1);
                GridLayoutManager manager2 = new GridLayoutManager(this, 2);
                styleThrGrandsonRecycler.setLayoutManager(manager2);
            } else {
                // formatDate routes its result by chooseTimeModeType, so the type is set to 0
                // before the birth date and to 1 before the death date. With both extras present,
                // the death call runs last and leaves the type at 1.
                if (TextUtils.isEmpty(tombstoneId)) {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("initBron"))) {
                        chooseTimeModeType = 0;
                        formatDate(getIntent().getStringExtra("initBron"));
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("initDeath"))) {
                        chooseTimeModeType = 1;
                        formatDate(getIntent().getStringExtra("initDeath"));
                    }
                }

                // Style 1 has one list of children, labelled by the son/daughter radio group, in
                // four columns. The in-law, grandchild and friend inputs are hidden.
                if (MODEL == 1) {
                    sonTypeGroup.setVisibility(View.VISIBLE);
                    modelOneLL.setVisibility(View.VISIBLE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    inputSonWifeLL.setVisibility(View.GONE);
                    inputGrandsonLL.setVisibility(View.GONE);
                    inputFriendNameLL.setVisibility(View.GONE);
                    inputFriendTipsLL.setVisibility(View.GONE);

                    GridLayoutManager manager = new GridLayoutManager(this, 4);
                    styleOneSonRecycler.setLayoutManager(manager);
                } else if (MODEL == 5) {
                    modelFivLL.setVisibility(View.VISIBLE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelOneLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    inputSonLL.setVisibility(View.GONE);
                    inputSonWifeLL.setVisibility(View.GONE);
                    inputGrandsonLL.setVisibility(View.GONE);

                    GridLayoutManager manager = new GridLayoutManager(this, 4);
                    styleFivSonRecycler.setLayoutManager(manager);
                } else {
                    if (MODEL == 2) {
                        modelTwoLL.setVisibility(View.VISIBLE);
                        modelOneLL.setVisibility(View.GONE);
                        modelThrLL.setVisibility(View.GONE);
                        modelForLL.setVisibility(View.GONE);
                        modelFivLL.setVisibility(View.GONE);

                        GridLayoutManager manager = new GridLayoutManager(this, 4);
                        styleTwoSonRecycler.setLayoutManager(manager);
                        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
                        styleTwoSonWifeRecycler.setLayoutManager(manager1);
                        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
                        styleTwoGrandsonRecycler.setLayoutManager(manager2);
                    } else if (MODEL == 4) {
                        modelForLL.setVisibility(View.VISIBLE);
                        modelThrLL.setVisibility(View.GONE);
                        modelTwoLL.setVisibility(View.GONE);
                        modelOneLL.setVisibility(View.GONE);
                        modelFivLL.setVisibility(View.GONE);

                        GridLayoutManager manager = new GridLayoutManager(this, 2);
                        styleForSonRecycler.setLayoutManager(manager);
                        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
                        styleForSonwifeRecycler.setLayoutManager(manager1);
                        GridLayoutManager manager2 = new GridLayoutManager(this, 2);
                        styleForGrandsonRecycler.setLayoutManager(manager2);
                    }

                    inputFriendTipsLL.setVisibility(View.GONE);
                    inputFriendNameLL.setVisibility(View.GONE);
                    sonTypeGroup.setVisibility(View.GONE);
                    inputSonWifeLL.setVisibility(View.VISIBLE);
                    inputGrandsonLL.setVisibility(View.VISIBLE);
                }
            }
        }


        initTimePicker();

        // Opens the background picker, passing the current id as "def"; the choice returns through
        // onBackgroundSelector.
        tombstoneBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backgroundDialogFragment == null) {
                    backgroundDialogFragment = new TombstoneBackgroundDialogFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("def", defTombstoneBackgroundId);
                backgroundDialogFragment.setArguments(bundle);
                backgroundDialogFragment.setDoneListener(EditTombstoneActivity.this);
                backgroundDialogFragment.show(getSupportFragmentManager(), "bgFragment");

            }
        });

        // Opens the text color picker, passing the current color string as "def"; the choice
        // returns through selectorTextColor.
        textColorRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textColorDialogFragment == null) {
                    textColorDialogFragment = new TombstoneTextColorDialogFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("def", defStringColor);
                textColorDialogFragment.setArguments(bundle);
                textColorDialogFragment.setTextCallBackListener(EditTombstoneActivity.this);
                textColorDialogFragment.show(getSupportFragmentManager(), "textColorFragment");
            }
        });
        // On Done, a nonempty name gets the suffix and refreshes the preview, while a blank name
        // keeps the previous value. Losing focus goes through getInputTombstoneName instead, which
        // turns a blank name into the placeholder.
        inputName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String str = inputName.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        defTombstoneName = str + "之墓";
                        updateView();
                    }
                }
                return false;
            }
        });
        inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputTombstoneName();
                    updateView();
                }
            }
        });
        // Done with a blank title keeps the old defTitle, yet still calls updateView. That
        // rewrites inputTitle with the old title, so a cleared title is only cleared by losing
        // focus.
        inputTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String str = inputTitle.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        defTitle = str;
                    }
                    updateView();
                }
                return false;
            }
        });
        inputTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputTitle();
                    updateView();
                }
            }
        });

        // Friend title and friend names store their values first and then refresh, because
        // getInputFriendTips and getInputFriendName do not call updateView themselves.
        inputFriendTips.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputFriendTips();
                    updateView();
                }
            }
        });
        inputFriendTips.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getInputFriendTips();
                    updateView();
                }
                return false;
            }
        });
        inputFriendName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputFriendName();
                    updateView();
                }
            }
        });
        inputFriendName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getInputFriendName();
                    updateView();
                }
                return false;
            }
        });

        // The birth icon button also hides the soft keyboard before opening the picker. Setting
        // mode 0 makes the picker's result land in defBornDate.
        bronButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputBorn);
                chooseTimeModeType = 0;
                helpTimePickerView.show();
            }
        });
        inputBorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseTimeModeType = 0;
                helpTimePickerView.show();
            }
        });
        // Mode 1 routes the picked date into defDeathDate.
        deathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.hideInputMethod(inputDeath);
                chooseTimeModeType = 1;
                helpTimePickerView.show();
            }
        });
        inputDeath.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chooseTimeModeType = 1;
                helpTimePickerView.show();
            }
        });
        // The erection date can be typed as free text or picked. Done with a blank field is
        // ignored, while losing focus with a blank field stores "xxxx".
        inputCreate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(inputCreate.getText().toString())) {
                        getInputCreate();
                    }

                }
                return false;
            }
        });
        inputCreate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputCreate();
                }
            }
        });
        // Mode 2 makes formatDate store the picked date in defCreateDate and also copy it into
        // inputCreate.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseTimeModeType = 2;
                helpTimePickerView.show();
            }
        });

        // Maps the checked button to the style 1 label and to the 1/2/3 value sent as
        // "sonOrDaughter", then redraws the preview. The group fires this only when the checked
        // button actually changes.
        sonTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.edit_tombstone_input_son_type_1) {
                    defStyleOneRecyclerTips = "孝子";
                    defModeOneSonType = 1;
                } else if (i == R.id.edit_tombstone_input_son_type_2) {
                    defStyleOneRecyclerTips = "孝女";
                    defModeOneSonType = 2;
                } else if (i == R.id.edit_tombstone_input_son_type_3) {
                    defStyleOneRecyclerTips = "孝子女";
                    defModeOneSonType = 3;
                }
                updateView();
            }
        });

        // The son, in-law and grandchild inputs are parsed on Done or on focus loss. Those parse
        // methods call updateView themselves.
        inputStyleOneSon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getInputSon();
                }
                return false;
            }
        });
        inputStyleOneSon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputSon();
                }
            }
        });

        inputSonWife.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getInputSonWife();
                }
                return false;
            }
        });
        inputSonWife.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputSonWife();
                }
            }
        });
        inputGrandson.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getInputGrandson();
                }
                return false;
            }
        });
        inputGrandson.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getInputGrandson();
                }
            }
        });

        // Every input is re-read before saving, so text still being edited, whose focus-loss
        // handler has not run, is included. The re-read also refreshes the preview.
        saveTombstoneInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInputTombstoneName();
                getInputTitle();
                getInputFriendTips();
                getInputFriendName();
                getInputSon();
                getInputSonWife();
                getInputGrandson();
                getInputCreate();
                saveTombstoneInfo();
            }
        });


        // An existing tombstone is loaded from the server. A new one in styles other than 5 is
        // prefilled with the deceased person's relatives, and style 5 has nothing to fetch.
        if (!TextUtils.isEmpty(tombstoneId)) {
            getTombstoneBackgroundData();
        } else {
            if (MODEL != 5) {
                getSonAndMoreData();
            } else {
                updateView();
            }
        }

        // Length caps: 6 characters for the name, 4 for the title and 4 for the friend title, each
        // combined with the punctuation filter.
        inputName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(6)});
        inputTitle.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(4)});
        inputFriendTips.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(4)});
    }

    /**
     * Builds a year/month/day picker whose default is today. Its range runs from year 0 up to
     * today, so future dates cannot be picked. On selection the date is formatted as yyyy-MM-dd,
     * passed through formatDate, which stores it according to chooseTimeModeType, and the preview
     * is redrawn.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this start is year 0, January 1.
        startDate.set(0, 0, 1);
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = format.format(date);
                formatDate(time);
                updateView();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setBackgroundId(0x1A000000)//设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Turns "yyyy-MM-dd" into the display form for the current style and stores it by
     * chooseTimeModeType. For styles other than 3, "2019-03-25" becomes 二零一九年 + 三月 + 廿十五日, that is
     * "二零一九年三月廿十五日". For style 3 it becomes "2019年03月25日" through toYearMothDay.
     */
    private void formatDate(String date) {
        if (MODEL != 3) {
            String[] ymd = date.split("-");
            StringBuilder chineseDate = new StringBuilder();
            for (int i = 0; i < ymd.length; i++) {
                String num = ymd[i];
                // Month and day are parsed as integers, so "03" and "3" give the same result. A
                // tens prefix is built first: 十 for 10 to 19, 廿十 for 20 to 29, 三十 for 30 and
                // above. The units digit follows, except at 10, 20 and 30. For example, 14 gives
                // "十四" and 30 gives "三十".
                if (i != 0) {
                    int newNum = Integer.parseInt(num);
                    if (newNum < 10) {
                        toChineseNum(String.valueOf(newNum), chineseDate);
                    } else if (newNum == 10) {
                        chineseDate.append("十");
                    } else if (newNum < 20) {
                        chineseDate.append("十");
                        toChineseNum(String.valueOf(newNum - 10), chineseDate);
                    } else if (newNum == 20) {
                        chineseDate.append("廿十");
                    } else if (newNum < 30) {
                        chineseDate.append("廿十");
                        toChineseNum(String.valueOf(newNum - 20), chineseDate);
                    } else if (newNum == 30) {
                        chineseDate.append("三十");
                    } else {
                        chineseDate.append("三十");
                        toChineseNum(String.valueOf(newNum - 30), chineseDate);
                    }
                    // Index 1 is the month; any later index is treated as the day.
                    if (i == 1) {
                        chineseDate.append("月");
                    } else {
                        chineseDate.append("日");
                    }
                } else {
                    // The year is spelled digit by digit rather than as a number, so 1950 becomes
                    // "一九五零".
                    for (int j = 0; j < num.length(); j++) {
                        toChineseNum(String.valueOf(num.charAt(j)), chineseDate);
                    }
                }
                if (i == 0) {
                    chineseDate.append("年");
                }
            }
            if (chooseTimeModeType == 0) {
                defBornDate = chineseDate.toString();
            } else if (chooseTimeModeType == 1) {
                defDeathDate = chineseDate.toString();
            } else if (chooseTimeModeType == 2) {
                defCreateDate = chineseDate.toString();
                inputCreate.setText(defCreateDate);
            }
        } else {
            if (chooseTimeModeType == 0) {
                defBornDate = toYearMothDay(date).toString();
            } else if (chooseTimeModeType == 1) {
                defDeathDate = toYearMothDay(date).toString();
            } else if (chooseTimeModeType == 2) {
                defCreateDate = toYearMothDay(date).toString();
                inputCreate.setText(defCreateDate);
            }
        }
    }


    /**
     * Appends the Chinese numeral for a single digit string from "0" to "9". Any other input
     * appends nothing. The same builder is returned, so calls can be chained.
     */
    private StringBuilder toChineseNum(String num, StringBuilder builder) {
        if (TextUtils.equals(num, "0")) {
            builder.append("零");
        } else if (TextUtils.equals(num, "1")) {
            builder.append("一");
        } else if (TextUtils.equals(num, "2")) {
            builder.append("二");
        } else if (TextUtils.equals(num, "3")) {
            builder.append("三");
        } else if (TextUtils.equals(num, "4")) {
            builder.append("四");
        } else if (TextUtils.equals(num, "5")) {
            builder.append("五");
        } else if (TextUtils.equals(num, "6")) {
            builder.append("六");
        } else if (TextUtils.equals(num, "7")) {
            builder.append("七");
        } else if (TextUtils.equals(num, "8")) {
            builder.append("八");
        } else if (TextUtils.equals(num, "9")) {
            builder.append("九");
        }

        return builder;
    }

    /**
     * Joins dash-separated parts with 年, 月 and 日, keeping the digits as given: "1950-02-03"
     * becomes "1950年02月03日". Text without a dash is returned unchanged, and parts after the third
     * are ignored.
     */
    private StringBuilder toYearMothDay(String date) {
        StringBuilder chineseDate = new StringBuilder();
        if (!date.contains("-")) {
            chineseDate.append(date);
        } else {
            String[] ymd = date.split("-");
            for (int i = 0; i < ymd.length; i++) {
                if (i == 0) {
                    chineseDate.append(ymd[i]);
                    chineseDate.append("年");
                } else if (i == 1) {
                    chineseDate.append(ymd[i]);
                    chineseDate.append("月");
                } else if (i == 2) {
                    chineseDate.append(ymd[i]);
                    chineseDate.append("日");
                }
            }
        }
        return chineseDate;
    }

    /**
     * Reverses toYearMothDay and then reformats: "1950年02月03日" becomes "1950-02-03", which
     * formatDate spells out for the current style. The caller must set chooseTimeModeType first.
     * When 日 is present, the last character is dropped on the assumption that 日 is last.
     */
    private void toChineseYearMothDay(String date) {
        if (date.contains("年")) {
            date = date.replace("年", "-");
        }
        if (date.contains("月")) {
            date = date.replace("月", "-");
        }

        if (date.contains("日")) {
            date = date.substring(0, date.length() - 1);
        }
        formatDate(date);
    }

    /**
     * Turns a Chinese-numeral date back into digits with zero-padded month and day. For example,
     * "二零一九年三月廿十五日" splits on 年 into "二零一九", which gives 2019. The month "三" becomes "03". The day
     * "廿十五" maps to "2105", and its first and last characters give "25". The result is
     * "2019年03月25日". Empty input gives an empty builder, and text without 年 is returned as given.
     */
    private StringBuilder toNumYearMothDay(String date) {
        StringBuilder numDate = new StringBuilder();
        if (TextUtils.isEmpty(date)) {
            return numDate;
        }
        String newDate;
        if (date.contains("年")) {
            String[] ymd = date.split("年");
            numDate.append(dateIsHaveChineseNum(ymd[0]));
            numDate.append("年");
            if (!TextUtils.isEmpty(ymd[1])) {
                String[] md = ymd[1].split("月");
                newDate = dateIsHaveChineseNum(md[0]);
                // A one-character result is zero-padded, so "3" becomes "03". Longer results keep
                // only their first and last characters: "102" (from 十二) becomes "12", "10" (十)
                // stays "10", and "310" (三十) becomes "30".
                if (newDate.length() < 2) {
                    numDate.append("0");
                    numDate.append(newDate);
                    numDate.append("月");
                } else {
                    numDate.append(newDate.charAt(0));
                    numDate.append(newDate.charAt(newDate.length() - 1));
                    numDate.append("月");
                }
                if (md.length >= 2) {
                    if (!TextUtils.isEmpty(md[1])) {
                        String[] dd = md[1].split("日");
                        if (!TextUtils.isEmpty(dd[0])) {
                            newDate = dateIsHaveChineseNum(dd[0]);
                            if (newDate.length() < 2) {
                                numDate.append("0");
                                numDate.append(newDate);
                                numDate.append("日");
                            } else {
                                numDate.append(newDate.charAt(0));
                                numDate.append(newDate.charAt(newDate.length() - 1));
                                numDate.append("日");
                            }
                        }
                    } else {
                        // When nothing follows 月, the whole original date is appended after what
                        // was already built.
                        numDate.append(date);
                    }
                }
            } else {
                numDate.append(date);
            }

        } else {
            numDate.append(date);
        }
        return numDate;
    }

    /**
     * Replaces each Chinese numeral with digits. 廿 is replaced before 十, so "廿十" becomes "2十" and
     * then "210". 十 expands to "10", which is why toNumYearMothDay keeps only the first and last
     * characters.
     */
    private String dateIsHaveChineseNum(String str) {
        if (str.contains("零")) {
            str = str.replace("零", "0");
        }
        if (str.contains("一")) {
            str = str.replace("一", "1");
        }
        if (str.contains("二")) {
            str = str.replace("二", "2");
        }
        if (str.contains("三")) {
            str = str.replace("三", "3");
        }
        if (str.contains("四")) {
            str = str.replace("四", "4");
        }
        if (str.contains("五")) {
            str = str.replace("五", "5");
        }
        if (str.contains("六")) {
            str = str.replace("六", "6");
        }
        if (str.contains("七")) {
            str = str.replace("七", "7");
        }
        if (str.contains("八")) {
            str = str.replace("八", "8");
        }
        if (str.contains("九")) {
            str = str.replace("九", "9");
        }
        if (str.contains("廿")) {
            str = str.replace("廿", "2");
        }
        if (str.contains("十")) {
            str = str.replace("十", "10");
        }
        return str;
    }

    /**
     * A blank friend title is stored as "", which makes updateView hide the style 5 title row.
     */
    private void getInputFriendTips() {
        String tips = inputFriendTips.getText().toString();
        if (!TextUtils.isEmpty(tips)) {
            defFriendTips = tips;
        } else {
            defFriendTips = "";
        }
    }

    /**
     * Splits friend names on commas. Full-width commas are converted to ASCII and the converted
     * text is written back into the field. For example, "A，B" displays as "A,B" and gives the list
     * [A, B]. Without a comma the list holds one name, and blank input gives an empty list.
     */
    private void getInputFriendName() {
        String name = inputFriendName.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("，") && name.contains(",")) {
                name = name.replace("，", ",");
                inputFriendName.setText(name);
                styleFriendNameData = Arrays.asList(name.split(","));
            } else {
                if (name.contains(",")) {
                    styleFriendNameData = Arrays.asList(name.split(","));
                } else if (name.contains("，")) {
                    name = name.replace("，", ",");
                    inputFriendName.setText(name);
                    styleFriendNameData = Arrays.asList(name.split(","));
                } else {
                    styleFriendNameData = Arrays.asList(name);
                }
            }
        } else {
            styleFriendNameData = new ArrayList<String>();
        }
    }

    /**
     * Blank input stores the "某某某之墓" placeholder. updateView recognises the placeholder by its
     * prefix and shows an empty name input.
     */
    private void getInputTombstoneName() {
        String name = inputName.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            defTombstoneName = name + "之墓";
        } else {
            defTombstoneName = "某某某之墓";
        }
    }

    private void getInputTitle() {
        String name = inputTitle.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            defTitle = name;
        } else {
            defTitle = "";
        }
    }

    /**
     * When both comma kinds appear, full-width commas become ASCII and the field is rewritten:
     * "A,B，C" gives [A, B, C]. A single comma kind is split directly and the field is left as
     * typed. Ends with updateView, so the preview follows every parse.
     */
    private void getInputSon() {
        String son = inputStyleOneSon.getText().toString();
        if (!TextUtils.isEmpty(son)) {
            if (son.contains("，") && son.contains(",")) {
                son = son.replace("，", ",");
                inputStyleOneSon.setText(son);
                styleSonData = Arrays.asList(son.split(","));
            } else {
                if (son.contains(",")) {
                    styleSonData = Arrays.asList(son.split(","));
                } else if (son.contains("，")) {
                    styleSonData = Arrays.asList(son.split("，"));
                } else {
                    styleSonData = Arrays.asList(son);
                }
            }
        } else {
            styleSonData = new ArrayList<String>();
        }
        updateView();
    }

    /**
     * Splits on commas in the same way as getInputSon, but the field is never rewritten, and the
     * preview is refreshed at the end.
     */
    private void getInputSonWife() {
        String sonWife = inputSonWife.getText().toString();
        if (!TextUtils.isEmpty(sonWife)) {
            if (sonWife.contains("，") && sonWife.contains(",")) {
                sonWife = sonWife.replace("，", ",");
                styleSonwifeData = Arrays.asList(sonWife.split(","));
            } else {
                if (sonWife.contains("，")) {
                    styleSonwifeData = Arrays.asList(sonWife.split("，"));
                } else if (sonWife.contains(",")) {
                    styleSonwifeData = Arrays.asList(sonWife.split(","));
                } else {
                    styleSonwifeData = Arrays.asList(sonWife);
                }
            }

        } else {
            styleSonwifeData = new ArrayList<String>();
        }
        updateView();
    }

    /**
     * Works like getInputSonWife on the grandchildren field: it splits on either comma kind,
     * leaves the field as typed and refreshes the preview.
     */
    private void getInputGrandson() {
        String grandson = inputGrandson.getText().toString();
        if (!TextUtils.isEmpty(grandson)) {
            if (grandson.contains(",") && grandson.contains("，")) {
                grandson = grandson.replace("，", ",");
                styleGrandsonData = Arrays.asList(grandson.split(","));
            } else {
                if (grandson.contains("，")) {
                    styleGrandsonData = Arrays.asList(grandson.split("，"));
                } else if (grandson.contains(",")) {
                    styleGrandsonData = Arrays.asList(grandson.split(","));
                } else {
                    styleGrandsonData = Arrays.asList(grandson);
                }
            }

        } else {
            styleGrandsonData = new ArrayList<String>();
        }
        updateView();
    }

    /**
     * A blank field becomes the "xxxx" placeholder, which saveTombstoneInfo leaves out of the
     * request.
     */
    private void getInputCreate() {
        String create = inputCreate.getText().toString();
        if (!TextUtils.isEmpty(create)) {
            defCreateDate = create;
        } else {
            defCreateDate = "xxxx";
        }
        updateView();
    }

    /**
     * Pushes all shared state into the views on the UI thread, so it can be called from dialog and
     * network callbacks. The name, title and date texts are written to the views of all five
     * styles, even the hidden ones. Backgrounds, adapters and colors are applied only to the
     * current MODEL.
     */
    private void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                styleOneName.setText(defTombstoneName);
                styleTwoName.setText(defTombstoneName);
                styleThrName.setText(defTombstoneName);
                styleForName.setText(defTombstoneName);
                styleFivName.setText(defTombstoneName);
                titleOne.setText(defTitle);
                titleTwo.setText(defTitle);
                titleThr.setText(defTitle);
                titleFor.setText(defTitle);
                titleFiv.setText(defTitle);

                // The style 5 friend title row is shown only when the title is nonempty.
                if (MODEL == 5) {
                    if (!TextUtils.isEmpty(defFriendTips)) {
                        styleFivRecyclerTips.setVisibility(View.VISIBLE);
                        styleFivRecyclerTips.setText(defFriendTips);
                    } else {
                        styleFivRecyclerTips.setVisibility(View.GONE);
                    }
                }
                // Writes the name back into the input without its two-character "之墓" suffix, so
                // "X之墓" is shown as "X" and the placeholder is shown as empty. A name without the
                // suffix is shown whole.
                if (!TextUtils.isEmpty(defTombstoneName)) {
                    if (defTombstoneName.endsWith("之墓")) {
                        if (defTombstoneName.startsWith("某某某")) {
                            inputName.setText("");
                        } else {
                            inputName.setText(defTombstoneName.substring(0, defTombstoneName.length() - 2));
                        }

                    } else {
                        inputName.setText(defTombstoneName);
                    }
                }
                inputTitle.setText(defTitle);
                // Previews prefix "生于" to the birth date and "故于" to the death date, except style
                // 3, which shows the bare date. An empty date leaves the previous text in place.
                if (!TextUtils.isEmpty(defBornDate)) {
                    styleOneBorn.setText("生于" + defBornDate);
                    styleTwoBorn.setText("生于" + defBornDate);
                    styleFivBorn.setText("生于" + defBornDate);
                    styleThrBorn.setText(defBornDate);
                    styleForBorn.setText("生于" + defBornDate);
                    inputBorn.setText(defBornDate);
                }
                if (!TextUtils.isEmpty(defDeathDate)) {
                    styleOneDeath.setText("故于" + defDeathDate);
                    styleTwoDeath.setText("故于" + defDeathDate);
                    styleFivDeath.setText("故于" + defDeathDate);
                    styleThrDeath.setText(defDeathDate);
                    styleForDeath.setText("故于" + defDeathDate);
                    inputDeath.setText(defDeathDate);
                }
                // Every style except 5 appends "立" to the erection date. The "xxxx" placeholder is
                // shown as is.
                if (!TextUtils.isEmpty(defCreateDate)) {
                    styleOneCreate.setText(defCreateDate + "立");
                    styleTwoCreate.setText(defCreateDate + "立");
                    styleThrCreate.setText(defCreateDate + "立");
                    styleForCreate.setText(defCreateDate + "立");
                    styleFivCreate.setText(defCreateDate);
                }

                if (!TextUtils.isEmpty(defStyleOneRecyclerTips)) {
                    styleOneRecyclerTips.setText(defStyleOneRecyclerTips);
                }

                // The selector swatch and the current style's preview show the background only
                // when an id is set; otherwise both are hidden.
                if (defTombstoneBackgroundId != 0) {
                    tombstoneImageView.setVisibility(View.VISIBLE);
                    FuneralImageUtils.loadOriginalImg(tombstoneImageView, "tombstone/background/", defTombstoneBackgroundId);
                    if (MODEL == 1) {
                        styleOneTombstoneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(styleOneTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (MODEL == 2) {
                        styleTwoTombstoneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(styleTwoTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (MODEL == 3) {
                        styleThrTombstoneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(styleThrTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (MODEL == 4) {
                        styleForTombstoneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(styleForTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
                    } else if (MODEL == 5) {
                        styleFivTombstoneBG.setVisibility(View.VISIBLE);
                        FuneralImageUtils.loadOriginalImg(styleFivTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
                    }
                } else {
                    tombstoneImageView.setVisibility(View.GONE);
                    if (MODEL == 1) {
                        styleOneTombstoneBG.setVisibility(View.GONE);
                    } else if (MODEL == 2) {
                        styleTwoTombstoneBG.setVisibility(View.GONE);
                    } else if (MODEL == 3) {
                        styleThrTombstoneBG.setVisibility(View.GONE);
                    } else if (MODEL == 4) {
                        styleForTombstoneBG.setVisibility(View.GONE);
                    } else if (MODEL == 5) {
                        styleFivTombstoneBG.setVisibility(View.GONE);
                    }
                }


                //儿子
                if (MODEL == 1) {
                    if (styleOneSonAdapter == null) {
                        styleOneSonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonData, 0);
                        styleOneSonRecycler.setAdapter(styleOneSonAdapter);
                    } else {
                        styleOneSonAdapter.setNewData(styleSonData, 0);
                    }

                } else if (MODEL == 2) {
                    if (styleTwoSonAdapter == null) {
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonData, 0);
                        styleTwoSonRecycler.setAdapter(styleTwoSonAdapter);
                    } else {
                        styleTwoSonAdapter.setNewData(styleSonData, 0);
                    }
                } else if (MODEL == 3) {
                    if (styleTwoSonAdapter == null) {
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonData, 1);
                        styleThrSonRecycler.setAdapter(styleTwoSonAdapter);
                    } else {
                        styleTwoSonAdapter.setNewData(styleSonData, 1);
                    }
                } else if (MODEL == 4) {
                    if (styleTwoSonAdapter == null) {
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonData, 1);
                        styleForSonRecycler.setAdapter(styleTwoSonAdapter);
                    } else {
                        styleTwoSonAdapter.setNewData(styleSonData, 1);
                    }
                }
                //友人
                if (MODEL == 5) {
                    if (styleFivNameAdapter == null) {
                        styleFivNameAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleFriendNameData, 0);
                        styleFivSonRecycler.setAdapter(styleFivNameAdapter);
                    } else {
                        styleFivNameAdapter.setNewData(styleFriendNameData, 0);
                    }
                    if (!TextUtils.isEmpty(defFriendTips)) {
                        styleFivRecyclerTips.setText(defFriendTips);
                    }
                }
                //媳妇
                if (MODEL == 2) {
                    if (styleTwoSonWifeAdapter == null) {
                        styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonwifeData, 0);
                        styleTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    } else {
                        styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 0);
                    }
                } else if (MODEL == 3) {
                    if (styleTwoSonWifeAdapter == null) {
                        styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonwifeData, 1);
                        styleThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    } else {
                        styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                    }
                } else if (MODEL == 4) {
                    if (styleTwoSonWifeAdapter == null) {
                        styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleSonwifeData, 1);
                        styleForSonwifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    } else {
                        styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                    }
                }
                //孙子
                if (MODEL == 2) {
                    if (styleTwoGrandsonAdapter == null) {
                        styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleGrandsonData, 0);
                        styleTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    } else {
                        styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 0);
                    }
                } else if (MODEL == 3) {
                    if (styleTwoGrandsonAdapter == null) {
                        styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleGrandsonData, 1);
                        styleThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    } else {
                        styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                    }
                } else if (MODEL == 4) {
                    if (styleTwoGrandsonAdapter == null) {
                        styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(EditTombstoneActivity.this, styleGrandsonData, 1);
                        styleForGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    } else {
                        styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                    }
                }

                // With a color chosen, the swatch is shown, and the adapters and text views of the
                // current style are recolored.
                if (defColor != 0) {
                    selectorColorRL.setVisibility(View.VISIBLE);
                    selectorTextColor.setBackgroundColor(defColor);
                    if (MODEL == 1) {
                        if (styleOneSonAdapter != null) {
                            styleOneSonAdapter.setNewColor(defColor);
                        }
                        //所有的name
                        styleOneName.setTextColor(defColor);
                        //所有的生卒
                        styleOneBorn.setTextColor(defColor);
                        styleOneDeath.setTextColor(defColor);
                        styleOneRecyclerTips.setTextColor(defColor);
                        styleOneCreate.setTextColor(defColor);
                        styleOneRecyclerEnd.setTextColor(defColor);
                        titleOne.setTextColor(defColor);
                        // Style 1 also re-syncs its radio buttons from defModeOneSonType. Checking
                        // a different button fires the group listener, which calls updateView
                        // again; that second pass finds the buttons already set, so no further
                        // change event follows.
                        if (defModeOneSonType == 2) {
                            radioButton2.setChecked(true);
                            radioButton1.setChecked(false);
                            radioButton3.setChecked(false);
                        } else if (defModeOneSonType == 3) {
                            radioButton3.setChecked(true);
                            radioButton2.setChecked(false);
                            radioButton1.setChecked(false);
                        } else {
                            radioButton1.setChecked(true);
                            radioButton2.setChecked(false);
                            radioButton3.setChecked(false);
                        }
                    } else {
                        if (styleTwoSonAdapter != null) {
                            styleTwoSonAdapter.setNewColor(defColor);
                        }
                        if (styleTwoSonWifeAdapter != null) {
                            styleTwoSonWifeAdapter.setNewColor(defColor);
                        }
                        if (styleTwoGrandsonAdapter != null) {
                            styleTwoGrandsonAdapter.setNewColor(defColor);
                        }
                        if (styleFivNameAdapter != null) {
                            styleFivNameAdapter.setNewColor(defColor);
                        }
                        if (MODEL == 2) {
                            //所有的name
                            styleTwoName.setTextColor(defColor);
                            //所有的生卒
                            styleTwoBorn.setTextColor(defColor);
                            styleTwoDeath.setTextColor(defColor);
                            styleTwoCreate.setTextColor(defColor);
                            //所有的头
                            styleTwoSonTips.setTextColor(defColor);
                            styleTwoSonWifeTips.setTextColor(defColor);
                            styleTwoGrandsonTips.setTextColor(defColor);

                            titleTwo.setTextColor(defColor);
                        } else if (MODEL == 3) {
                            styleThrName.setTextColor(defColor);
                            styleThrBorn.setTextColor(defColor);
                            styleThrDeath.setTextColor(defColor);
                            styleThrLetter.setTextColor(defColor);
                            styleThrSonTips.setTextColor(defColor);
                            styleThrSonwifeTips.setTextColor(defColor);
                            styleThrGrandsonTips.setTextColor(defColor);
                            styleThrCreate.setTextColor(defColor);
                            titleThr.setTextColor(defColor);
                        } else if (MODEL == 4) {
                            styleForName.setTextColor(defColor);
                            styleForBorn.setTextColor(defColor);
                            styleForDeath.setTextColor(defColor);
                            styleForCreate.setTextColor(defColor);

                            styleForSonTips.setTextColor(defColor);
                            styleForSonwifeTips.setTextColor(defColor);
                            styleForGrandsonTips.setTextColor(defColor);

                            titleFor.setTextColor(defColor);
                        } else if (MODEL == 5) {
                            styleFivName.setTextColor(defColor);
                            styleFivBorn.setTextColor(defColor);
                            styleFivDeath.setTextColor(defColor);
                            styleFivCreate.setTextColor(defColor);
                            styleFivRecyclerTips.setTextColor(defColor);
                            titleFiv.setTextColor(defColor);
                            styleFivRecyclerEnd.setTextColor(defColor);
                        }
                    }

                } else {
                    selectorColorRL.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackgroundSelector(TombstoneBackGroundBean idBackgroundId) {
        if (idBackgroundId != null) {
            defTombstoneBackgroundId = idBackgroundId.getId();
        } else {
            defTombstoneBackgroundId = 0;
        }
        updateView();
    }

    @Override
    public void selectorTextColor(String textColor) {
        defColor = Color.parseColor(textColor);
        defStringColor = textColor;
        updateView();
    }

    /**
     * Fetches the saved tombstone by id and fills the state from it, but only when the response
     * code is 200. Dates are converted to match the current style, and each name list is filled by
     * whichever field suits the current style. Finally the background and erection time are copied
     * and the preview is redrawn.
     */
    private void getTombstoneBackgroundData() {
        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.SAVE_TOMBSTONE_INFO + "/" + tombstoneId)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        if (response.body().code == 200) {
                            EditTombstoneBackgroundBean data = response.body().data;
                            if (!TextUtils.isEmpty(data.getFontColor())) {
                                defStringColor = data.getFontColor();
                                defColor = Color.parseColor(defStringColor);
                            }
                            if (!TextUtils.isEmpty(data.getTombName())) {
                                parseTombstoneName(data.getTombName());
                            }

                            if (!TextUtils.isEmpty(data.getBorn())) {
                                // A tombstone saved in style 3 holds digit dates. In another style
                                // they are spelled in Chinese numerals through
                                // toChineseYearMothDay, which stores the result through
                                // chooseTimeModeType, so the type is set first. A tombstone saved
                                // in another style holds Chinese numerals, which style 3 converts
                                // back to digits through toNumYearMothDay.
                                if (data.getTombType() == 3) {
                                    chooseTimeModeType = 0;
                                    if (MODEL != 3) {
                                        toChineseYearMothDay(data.getBorn());
                                    } else {
                                        defBornDate = data.getBorn();
                                    }
                                } else {
                                    if (MODEL != 3) {
                                        defBornDate = data.getBorn();
                                    } else {
                                        defBornDate = toNumYearMothDay(data.getBorn()).toString();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(data.getDie())) {
                                if (data.getTombType() == 3) {
                                    chooseTimeModeType = 1;
                                    if (MODEL != 3) {
                                        toChineseYearMothDay(data.getDie());
                                    } else {
                                        defDeathDate = data.getDie();
                                    }
                                } else {
                                    if (MODEL != 3) {
                                        defDeathDate = data.getDie();
                                    } else {
                                        defDeathDate = toNumYearMothDay(data.getDie()).toString();
                                    }
                                }
                            }
                            // Style 1 takes "sonOrDaughter" and checks the matching radio button,
                            // which also updates the label through the group listener. Type 1
                            // leaves the default first button in place.
                            if (MODEL == 1) {
                                defModeOneSonType = data.getSonOrDaughter();
                                if (defModeOneSonType == 2) {
                                    radioButton2.setChecked(true);
                                } else if (defModeOneSonType == 3) {
                                    radioButton3.setChecked(true);
                                }
                                // A tombstone saved in style 1 stores its list as "sonDauName".
                                // One saved in any other style stores it as "chilName", so opening
                                // that tombstone in style 1 still shows its children.
                                if (data.getTombType() == 1) {
                                    if (!TextUtils.isEmpty(data.getSonDauName())) {
                                        inputStyleOneSon.setText(data.getSonDauName());
                                        if (data.getSonDauName().contains(",")) {
                                            styleSonData = Arrays.asList(data.getSonDauName().split(","));
                                        } else if (data.getSonDauName().contains("，")) {
                                            styleSonData = Arrays.asList(data.getSonDauName().split("，"));
                                        } else {
                                            styleSonData = Collections.singletonList(data.getSonDauName());
                                        }

                                    }
                                } else {
                                    if (!TextUtils.isEmpty(data.getChilName())) {
                                        inputStyleOneSon.setText(data.getChilName());
                                        if (data.getChilName().contains(",")) {
                                            styleSonData = Arrays.asList(data.getChilName().split(","));
                                        } else if (data.getChilName().contains("，")) {
                                            styleSonData = Arrays.asList(data.getChilName().split("，"));
                                        } else {
                                            styleSonData = Collections.singletonList(data.getChilName());
                                        }
                                    }
                                }
                            } else {
                                // Style 5 restores the friend names and the friend title. Every
                                // other style restores children, in-laws and grandchildren from
                                // their own fields.
                                if (MODEL == 5) {
                                    if (!TextUtils.isEmpty(data.getRafName())) {
                                        inputFriendName.setText(data.getRafName());
                                        if (data.getRafName().contains(",")) {
                                            styleFriendNameData = Arrays.asList(data.getRafName().split(","));
                                        } else if (data.getRafName().contains("，")) {
                                            styleFriendNameData = Arrays.asList(data.getRafName().split("，"));
                                        } else {
                                            styleFriendNameData = Collections.singletonList(data.getRafName());
                                        }
                                    }
                                    if (!TextUtils.isEmpty(data.getRafCalled())) {
                                        defFriendTips = data.getRafCalled();
                                        inputFriendTips.setText(data.getRafCalled());
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(data.getChilName())) {
                                        inputStyleOneSon.setText(data.getChilName());
                                        if (data.getChilName().contains(",")) {
                                            styleSonData = Arrays.asList(data.getChilName().split(","));
                                        } else if (data.getChilName().contains("，")) {
                                            styleSonData = Arrays.asList(data.getChilName().split("，"));
                                        } else {
                                            styleSonData = Collections.singletonList(data.getChilName());
                                        }
                                    }
                                    if (!TextUtils.isEmpty(data.getSonDauInLaw())) {
                                        inputSonWife.setText(data.getSonDauInLaw());
                                        if (data.getSonDauInLaw().contains(",")) {
                                            styleSonwifeData = Arrays.asList(data.getSonDauInLaw().split(","));
                                        } else if (data.getSonDauInLaw().contains("，")) {
                                            styleSonwifeData = Arrays.asList(data.getSonDauInLaw().split("，"));
                                        } else {
                                            styleSonwifeData = Collections.singletonList(data.getSonDauInLaw());
                                        }
                                    }
                                    if (!TextUtils.isEmpty(data.getGrandchildren())) {
                                        inputGrandson.setText(data.getGrandchildren());
                                        if (data.getGrandchildren().contains(",")) {
                                            styleGrandsonData = Arrays.asList(data.getGrandchildren().split(","));
                                        } else if (data.getGrandchildren().contains("，")) {
                                            styleGrandsonData = Arrays.asList(data.getGrandchildren().split("，"));
                                        } else {
                                            styleGrandsonData = Collections.singletonList(data.getGrandchildren());
                                        }
                                    }
                                }

                            }
                            // The background id is copied unconditionally, so a saved 0 clears any
                            // background.
                            defTombstoneBackgroundId = data.getTombstoneBgId();
                            // The erection time is placed both in state and in the input field, so
                            // a later getInputCreate reads it back unchanged.
                            if (!TextUtils.isEmpty(data.getErectionTime())) {
                                defCreateDate = data.getErectionTime();
                                inputCreate.setText(defCreateDate);
                            }
                            updateView();
                        }
                    }
                });
    }

    /**
     * Requires a name and builds the request map from the current inputs. It checks the size limit
     * for the style and posts the map as JSON. Nothing is sent if the name is empty or a limit is
     * exceeded.
     */
    private void saveTombstoneInfo() {
        if (TextUtils.isEmpty(inputName.getText().toString())) {
            ToastUtils.showLong("碑名不能为空");
            return;
        }
        Map<String, String> infoMap = new HashMap<>();
        if (!TextUtils.isEmpty(tombstoneId)) {
            infoMap.put("id", tombstoneId);
        }
        infoMap.put("deadId", deathPersonId);
        // Title and name are joined with a comma, so "T" and "N" give "T,N" and an empty title
        // gives ",N". parseTombstoneName splits this value back apart when the tombstone is
        // loaded.
        infoMap.put("tombName", inputTitle.getText().toString() + "," + inputName.getText().toString());
        infoMap.put("deadName", inputName.getText().toString());
        infoMap.put("born", defBornDate);
        infoMap.put("die", defDeathDate);
        if (MODEL == 1) {
            infoMap.put("sonOrDaughter", String.valueOf(defModeOneSonType));
            // Each relative list is sent only when it is nonempty, and it is sent as the raw field
            // text rather than the parsed list.
            if (styleSonData != null && !styleSonData.isEmpty()) {
                infoMap.put("sonDauName", inputStyleOneSon.getText().toString());
            }
        } else if (MODEL != 5) {
            if (styleSonData != null && !styleSonData.isEmpty()) {
                infoMap.put("chilName", inputStyleOneSon.getText().toString());
            }
            if (styleSonwifeData != null && !styleSonwifeData.isEmpty()) {
                infoMap.put("sonDauInLaw", inputSonWife.getText().toString());
            }
            if (styleGrandsonData != null && !styleGrandsonData.isEmpty()) {
                infoMap.put("grandchildren", inputGrandson.getText().toString());
            }
        }

        // Styles 1, 2 and 5 send directionType "1", and styles 3 and 4 send "0".
        if (MODEL == 1 || MODEL == 2 || MODEL == 5) {
            infoMap.put("directionType", "1");
        } else if (MODEL == 3 || MODEL == 4) {
            infoMap.put("directionType", "0");
        }
        if (MODEL == 5) {
            infoMap.put("rafCalled", inputFriendTips.getText().toString());
            infoMap.put("rafName", inputFriendName.getText().toString());
        }
        if (!TextUtils.equals("xxxx", defCreateDate)) {
            infoMap.put("erectionTime", defCreateDate);
        }
        infoMap.put("tombstoneBgId", String.valueOf(defTombstoneBackgroundId));
        infoMap.put("fontColor", defStringColor);

        infoMap.put("tombType", String.valueOf(MODEL));
        infoMap.put("toType", "1");
        // The limits are checked after the map is built but before any request. Styles 1 and 2 are
        // limited by grid rows through beyondMaxRow. Style 5 allows at most 16 friends, and the
        // remaining styles allow at most 16 relatives across all three lists.
        if (MODEL == 1 || MODEL == 2) {
            if (beyondMaxRow()) {
                ToastUtils.showShort("碑文展示人数超过限制，最多展示4排");
                return;
            }
        } else if (MODEL == 5) {
            if (styleFriendNameData.size() > 16) {
                ToastUtils.showShort("碑文展示人数超过限制，最多展示16人");
                return;
            }
        } else {
            if ((styleSonData.size() + styleSonwifeData.size() + styleGrandsonData.size()) > 16) {
                ToastUtils.showShort("碑文展示人数超过限制，最多展示16人");
                return;
            }
        }

        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>post(HttpPathJava.SAVE_TOMBSTONE_INFO)
                .tag(this)
                .upJson(new Gson().toJson(infoMap))
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        if (response.body().code == 200) {
                            if (!TextUtils.isEmpty(tombstoneId)) {
                                setResult(9040);
                                finish();
                            } else {
                                setResult(9040);
                                finish();
                            }
                        }
                    }
                });
    }

    // Counts grid rows (4 names per row); only model 1 ignores daughters-in-law and grandchildren
    private boolean beyondMaxRow() {
        // Rows are counted by ceiling division. For example, 5 sons need 2 rows, 4 in-laws need 1
        // and 3 grandchildren need 1, for 4 rows in total, which is allowed. With 5 grandchildren,
        // they need 2 rows and the total of 5 exceeds the limit.
        int maxNum = 4;
        int son = styleSonData.size() / maxNum;
        if (styleSonData.size() % maxNum != 0) {
            son++;
        }
        if (MODEL != 1) {
            int sonWife = styleSonwifeData.size() / maxNum;
            if (styleSonwifeData.size() % maxNum != 0) {
                sonWife++;
            }
            int grandson = styleGrandsonData.size() / maxNum;
            if (styleGrandsonData.size() % maxNum != 0) {
                grandson++;
            }
            son = son + sonWife + grandson;
        }
        return son > 4;
    }

    /**
     * Splits the stored "title,name" value. For example, "T,N" sets the title to T and the name to
     * "N之墓". Without a comma the whole text becomes the name plus the suffix. For ",N" the first
     * part is empty, so the title is kept, and the second part sets the name, replacing what the
     * startsWith branch stored.
     */
    private void parseTombstoneName(String tombstoneName) {
        if (!TextUtils.isEmpty(tombstoneName)) {
            if (tombstoneName.startsWith(",")) {
                defTombstoneName = tombstoneName.substring(1, tombstoneName.length() - 1);
            }
            if (tombstoneName.contains(",")) {
                String[] split = tombstoneName.split(",");
                if (!TextUtils.isEmpty(split[0])) {
                    defTitle = split[0];
                }
                if (!TextUtils.isEmpty(split[1])) {
                    defTombstoneName = split[1] + "之墓";
                }
            } else {
                defTombstoneName = tombstoneName + "之墓";
            }
        }
    }

    /**
     * Prefills the three relative lists from the deceased person's family data. Each name is
     * appended to its list, and the names are joined with commas into the matching input, with the
     * trailing comma trimmed. Only a non-null data body is required; the response code is not
     * checked.
     */
    private void getSonAndMoreData() {
        OkGo.<FamilyResponse<TombstoneSonAndOtherBean>>get(HttpPathJava.GET_DEATH_PERSON_SON_AND_OTHER + deathPersonId)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<TombstoneSonAndOtherBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<TombstoneSonAndOtherBean>> response) {
                        if (response.body().data != null) {
                            List<TombstoneSonAndOtherBean.ChildrenBean> children = response.body().data.getChildren();
                            List<TombstoneSonAndOtherBean.SonAndDuaInLawBean> sonAndDuaInLaw = response.body().data.getSonAndDuaInLaw();
                            List<TombstoneSonAndOtherBean.GrandchildrenBean> grandchildren = response.body().data.getGrandchildren();
                            if (children != null && !children.isEmpty()) {
                                String string;
                                StringBuilder stringBuilder = new StringBuilder();
                                for (TombstoneSonAndOtherBean.ChildrenBean bean : children) {
                                    styleSonData.add(bean.getName());
                                    stringBuilder.append(bean.getName());
                                    stringBuilder.append(",");
                                }
                                string = stringBuilder.substring(0, stringBuilder.length() - 1);
                                inputStyleOneSon.setText(string);
                            }
                            if (sonAndDuaInLaw != null && !sonAndDuaInLaw.isEmpty()) {
                                String string;
                                StringBuilder stringBuilder = new StringBuilder();
                                for (TombstoneSonAndOtherBean.SonAndDuaInLawBean bean : sonAndDuaInLaw) {
                                    styleSonwifeData.add(bean.getName());
                                    stringBuilder.append(bean.getName());
                                    stringBuilder.append(",");
                                }
                                string = stringBuilder.substring(0, stringBuilder.length() - 1);
                                inputSonWife.setText(string);
                            }

                            if (grandchildren != null && !grandchildren.isEmpty()) {
                                String string;
                                StringBuilder stringBuilder = new StringBuilder();
                                for (TombstoneSonAndOtherBean.GrandchildrenBean bean : grandchildren) {
                                    styleGrandsonData.add(bean.getName());
                                    stringBuilder.append(bean.getName());
                                    stringBuilder.append(",");
                                }
                                string = stringBuilder.substring(0, stringBuilder.length() - 1);
                                inputGrandson.setText(string);
                            }
                            updateView();
                        }
                    }
                });
    }

    // Hides the save bar while the soft keyboard is shown
    private void setKeywordListener() {
        // Compares each layout pass's visible window height with the stored baseline. The first
        // pass only records the baseline, and an unchanged height returns at once.
        allView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                allView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println("" + visibleHeight);
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                } else if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A shrink of more than 200 pixels hides the save bar and a growth of more than
                // 200 shows it again, each time moving the baseline. Smaller changes are ignored
                // and leave the baseline as it was.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    saveTombstoneInfo.setVisibility(View.GONE);
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    saveTombstoneInfo.setVisibility(View.VISIBLE);
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

            }
        });
    }

}
