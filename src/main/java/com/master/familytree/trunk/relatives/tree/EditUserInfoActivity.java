/*
 * Lets a user edit one family-tree member's profile and shows a preview of that member's tombstone
 * inscription. The member comes in as a TreeUserInfo parcelable in the launching intent, with
 * family and genealogy ids. setData copies it into the form, and the title-bar save button posts
 * the whole form to the update endpoint. The date picker and the photo flows each send a smaller
 * upload as soon as they finish. Tombstone data is fetched on its own into the def* and style*
 * fields, then drawn by updataView and one of two view updaters. Fields such as chooseTimeModeType
 * and chooseImageType tell later asynchronous callbacks which date field or which upload a result
 * belongs to, and RxBus tells other screens about changes.
 */
package com.master.familytree.trunk.relatives.tree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.activity.EditTombstoneActivity;
import com.master.familytree.dynamic.activity.EditTombstoneMergeActivity;
import com.master.familytree.dynamic.activity.TombstoneStyleHomeActivity;
import com.master.familytree.dynamic.adapter.TombstoneRelativeAdapter;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.SeletPutPricturePopu;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.input.BirthdayDialog;
import com.master.familytree.widget.input.BirthdayInputView;
import com.master.familytree.worship.WorshipImageEditActivity;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserInfoActivity extends BaseFamilyTitleActivity {
    /**
     * Wraps the whole tombstone section. setDeadView hides and shows it together with the other
     * rows that only apply to a deceased member.
     */
    @BindView(R.id.user_edit_tombstone_ll)
    LinearLayout allTombstoneLL;


    @BindView(R.id.userNameEdit)
    EditText userNameEdit;
    @BindView(R.id.userbirthday)
    EditText userbirthday;
    @BindView(R.id.mobileEditView)
    EditText mobileEditView;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.alive)
    RadioButton alive;
    @BindView(R.id.dead)
    RadioButton dead;
    @BindView(R.id.aliasNameEdit)
    EditText aliasNameEdit;
    @BindView(R.id.posthumousEdit)
    EditText posthumousEdit;
    @BindView(R.id.posthumousView)
    LinearLayout posthumousView;
    @BindView(R.id.posthumousLine)
    View posthumousLine;
    @BindView(R.id.seniorityEdit)
    EditText seniorityEdit;
    @BindView(R.id.amongEdit)
    EditText amongEdit;
    @BindView(R.id.oldeLocaEdit)
    EditText oldeLocaEdit;
    @BindView(R.id.placeOfBirthEdit)
    EditText placeOfBirthEdit;
    @BindView(R.id.nowLocaEdit)
    EditText nowLocaEdit;
    @BindView(R.id.deadTimeEdit)
    EditText deadTimeEdit;
    @BindView(R.id.deadTimeView)
    LinearLayout deadTimeView;
    @BindView(R.id.deadTimeLine)
    View deadTimeLine;
    @BindView(R.id.cemeteryLocaEdit)
    EditText cemeteryLocaEdit;
    @BindView(R.id.cemeteryLocaView)
    LinearLayout cemeteryLocaView;
    @BindView(R.id.cemeteryLocaLine) View cemeteryLocaLine;
    @BindView(R.id.relationshipView)
    LinearLayout relationshipView;
    @BindView(R.id.relationshipLine)
    View relationshipLine;
    @BindView(R.id.educationEdit)
    EditText educationEdit;
    @BindView(R.id.workEdit)
    EditText workEdit;
    @BindView(R.id.medicalEdit)
    EditText medicalEdit;
    @BindView(R.id.toChooseTime)
    ImageView toChooseTime;
    @BindView(R.id.toChooseDeadTime)
    ImageView toChooseDeadTime;
    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.setGraveyardPhotoImage)
    TextView setGraveyardPhotoImage;
    @BindView(R.id.deitGraveyardPhotoImage)
    TextView deitGraveyardPhotoImage;
    @BindView(R.id.graveyardPhotoImage)
    ImageView graveyardPhotoImage;
    @BindView(R.id.graveyardView)
    RelativeLayout graveyardView;
    @BindView(R.id.graveyardPhotoView)
    RelativeLayout graveyardPhotoView;
    @BindView(R.id.toMobileList)
    ImageView toMobileList;


    /**
     * One button for both choosing and changing the inscription style. initTombstoneView labels it
     * "选择碑文样式" (choose a style) and updataView labels it "更换碑文样式" (change the style). Its click
     * opens the style chooser with request code 8191, and onActivityResult reloads the tombstone
     * for that code.
     */
    @BindView(R.id.create_or_change_tombstone_style)
    TextView createChangeTombstone;
    /**
     * Opens the tombstone editor with request code 8192. initTombstoneView hides it when the
     * server returns no tombstone, and updataView shows it once one exists.
     */
    @BindView(R.id.edit_tombstone_info)
    TextView editTombstoneInfo;

    /**
     * Views for tombstone model 1, the single-person style (单人). updataView makes this layout
     * visible only when tombstoneModel is 1.
     */
    @BindView(R.id.tombstone_one_ll) LinearLayout modelOneLL;
    @BindView(R.id.tombstone_style_one_title) TextView titleOne;
    @BindView(R.id.tombstone_style_one_name) TextView styleOneName;
    @BindView(R.id.tombstone_style_one_recycler) RecyclerView styleOneSonRecycler;
    @BindView(R.id.tombstone_style_one_recycler_end) TextView styleOneRecyclerEnd;
    @BindView(R.id.tombstone_style_one_create) TextView styleOneCreate;
    @BindView(R.id.tombstone_style_one_bg) ImageView styleOneTombstoneBG;
    @BindView(R.id.tombstone_style_one_born) TextView styleOneBorn;
    @BindView(R.id.tombstone_style_one_death) TextView styleOneDeath;
    @BindView(R.id.tombstone_style_one_recycler_tips) TextView styleOneRecyclerTips;
    /**
     * Adapter used only by model 1. It is created on the first model-1 draw and then kept, and
     * later draws refill it with setNewData.
     */
    private TombstoneRelativeAdapter styleOneSonAdapter;


    /**
     * Views for tombstone model 2, the first family style, which lists sons, sons' wives and
     * grandsons in separate grids.
     */
    @BindView(R.id.tombstone_two_ll) LinearLayout modelTwoLL;
    @BindView(R.id.tombstone_style_two_title) TextView titleTwo;
    @BindView(R.id.tombstone_style_two_name) TextView styleTwoName;
    @BindView(R.id.tombstone_style_two_bg) ImageView styleTwoTombstoneBG;
    @BindView(R.id.tombstone_style_two_born) TextView styleTwoBorn;
    @BindView(R.id.tombstone_style_two_death) TextView styleTwoDeath;
    @BindView(R.id.tombstone_style_two_son_recycler) RecyclerView styleTwoSonRecycler;
    @BindView(R.id.tombstone_style_two_son_wife_recycler) RecyclerView styleTwoSonWifeRecycler;
    @BindView(R.id.tombstone_style_two_grandson_recycler) RecyclerView styleTwoGrandsonRecycler;
    @BindView(R.id.tombstone_style_two_create) TextView styleTwoCreate;
    @BindView(R.id.tombstone_style_two_son_recycler_tips) TextView styleTwoSonTips;
    @BindView(R.id.tombstone_style_two_son_wife_recycler_tips) TextView styleTwoSonWifeTips;
    @BindView(R.id.tombstone_style_two_grandson_recycler_tips) TextView styleTwoGrandsonTips;
    /**
     * These three adapters are shared by models 2, 3, 4, 6, 7 and 8. Each model attaches the same
     * instance to its own recycler. The list and mode given at creation stay in place until a
     * later setNewData call replaces them.
     */
    private TombstoneRelativeAdapter styleTwoSonAdapter;
    private TombstoneRelativeAdapter styleTwoSonWifeAdapter;
    private TombstoneRelativeAdapter styleTwoGrandsonAdapter;


    /**
     * Views for tombstone model 3, the second family style. Its born and death lines get the bare
     * date with no "生于"/"故于" prefix (see updatePersonTombstoneView).
     */
    @BindView(R.id.tombstone_thr_ll) LinearLayout modelThrLL;
    @BindView(R.id.tombstone_style_thr_title) TextView titleThr;
    @BindView(R.id.tombstone_style_thr_name)TextView styleThrName;
    @BindView(R.id.tombstone_style_thr_born)TextView styleThrBorn;
    @BindView(R.id.tombstone_style_thr_death)TextView styleThrDeath;
    @BindView(R.id.tombstone_style_thr_born_letter)TextView styleThrLetter;
    @BindView(R.id.tombstone_style_thr_create)TextView styleThrCreate;
    @BindView(R.id.tombstone_style_thr_son_recycler)RecyclerView styleThrSonRecycler;
    @BindView(R.id.tombstone_style_thr_son_wife_recycler)RecyclerView styleThrSonWifeRecycler;
    @BindView(R.id.tombstone_style_thr_grandson_recycler)RecyclerView styleThrGrandsonRecycler;
    @BindView(R.id.tombstone_style_thr_bg)ImageView styleThrTombstoneBG;
    @BindView(R.id.tombstone_style_thr_son_recycler_tips)TextView styleThrSonTips;
    @BindView(R.id.tombstone_style_thr_grandson_recycler_tips)TextView styleThrGrandsonTips;
    @BindView(R.id.tombstone_style_thr_son_wife_recycler_tips)TextView styleThrSonwifeTips;


    /**
     * Views for tombstone model 4, the third family style. It shares the styleTwo* adapters with
     * models 2 and 3.
     */
    @BindView(R.id.tombstone_for_ll) LinearLayout modelForLL;
    @BindView(R.id.tombstone_style_for_title) TextView titleFor;
    @BindView(R.id.tombstone_style_for_name) TextView styleForName;
    @BindView(R.id.tombstone_style_for_born) TextView styleForBorn;
    @BindView(R.id.tombstone_style_for_death)TextView styleForDeath;
    @BindView(R.id.tombstone_style_for_create)TextView styleForCreate;
    @BindView(R.id.tombstone_style_for_bg)ImageView styleForTombstoneBG;
    @BindView(R.id.tombstone_style_for_son_recycler)RecyclerView styleForSonRecycler;
    @BindView(R.id.tombstone_style_for_son_wife_recycler)RecyclerView styleForSonwifeRecycler;
    @BindView(R.id.tombstone_style_for_grandson_recycler)RecyclerView styleForGrandsonRecycler;
    @BindView(R.id.tombstone_style_for_son_recycler_tips)TextView styleForSonTips;
    @BindView(R.id.tombstone_style_for_grandson_recycler_tips)TextView styleForGrandsonTips;
    @BindView(R.id.tombstone_style_for_son_wife_recycler_tips)TextView styleForSonwifeTips;


    /**
     * Views for tombstone model 5, the friend style (朋友). Its tip line is filled from getRafCalled
     * in getTombstoneInfo rather than from a default.
     */
    @BindView(R.id.tombstone_fiv_ll) LinearLayout modelFivLL;
    @BindView(R.id.tombstone_style_fiv_title) TextView titleFiv;
    @BindView(R.id.tombstone_style_fiv_name) TextView styleFivName;
    @BindView(R.id.tombstone_style_fiv_born) TextView styleFivBorn;
    @BindView(R.id.tombstone_style_fiv_death) TextView styleFivDeath;
    @BindView(R.id.tombstone_style_fiv_create) TextView styleFivCreate;
    @BindView(R.id.tombstone_style_fiv_bg) ImageView styleFivTombstoneBG;
    @BindView(R.id.tombstone_style_fiv_recycler) RecyclerView styleFivSonRecycler;
    @BindView(R.id.tombstone_style_fiv_recycler_end)TextView styleFivRecyclerEnd;
    @BindView(R.id.tombstone_style_fiv_recycler_tips)TextView styleFivRecyclerTips;
    /**
     * Adapter for the model-5 friend-name grid. It is created only when the friend list is
     * non-empty.
     */
    private TombstoneRelativeAdapter styleFivNameAdapter;


    /**
     * Views for model 6, the first joint-burial style (合葬). Male and female names and dates sit
     * side by side here.
     */
    @BindView(R.id.tombstone_merge_one_rl) LinearLayout oneRL;
    @BindView(R.id.tombstone_merge_one_title) TextView mergeOneTombstoneTitle;
    @BindView(R.id.tombstone_merge_one_female) TextView mergeOneFemaleName;
    @BindView(R.id.tombstone_merge_one_male) TextView mergeOneMaleName;
    @BindView(R.id.tombstone_merge_one_name_end) TextView mergeOneTombstoneEnd;
    @BindView(R.id.tombstone_merge_one_born_title) TextView mergeOneBornTitle;
    @BindView(R.id.tombstone_merge_one_female_born) TextView mergeOneFemaleBornDate;
    @BindView(R.id.tombstone_merge_one_male_born) TextView mergeOneMaleBornDate;
    @BindView(R.id.tombstone_merge_one_death_title)TextView mergeOneDeathTitle;
    @BindView(R.id.tombstone_merge_one_female_death) TextView mergeOneFemaleDeathDate;
    @BindView(R.id.tombstone_merge_one_male_death) TextView mergeOneMaleDeathDate;
    @BindView(R.id.tombstone_merge_one_son_recycler_title) TextView mergeOneSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_one_son_recycler) RecyclerView mergeOneSonRecycler;
    @BindView(R.id.tombstone_merge_one_son_recycler_end) TextView getMergeOneSonRecyclerEnd;
    @BindView(R.id.tombstone_merge_one_create) TextView mergeOneTombstoneCreate;
    @BindView(R.id.tombstone_merge_one_bg) ImageView mergeOneBG;


    /**
     * Views for model 7, the second joint-burial style, with separate grids for sons, sons' wives
     * and grandsons.
     */
    @BindView(R.id.tombstone_merge_two_rl) LinearLayout twoRL;
    @BindView(R.id.tombstone_merge_two_title) TextView mergeTwoTombstoneTitle;
    @BindView(R.id.tombstone_merge_two_female) TextView mergeTwoFemaleName;
    @BindView(R.id.tombstone_merge_two_male) TextView mergeTwoMaleName;
    @BindView(R.id.tombstone_merge_two_tombstone_end) TextView mergeTwoTombstoneEnd;
    @BindView(R.id.tombstone_merge_two_born_title) TextView mergeTwoBornTitle;
    @BindView(R.id.tombstone_merge_two_female_born) TextView mergeTwoFemaleBornDate;
    @BindView(R.id.tombstone_merge_two_male_born) TextView mergeTwoMaleBornDate;
    @BindView(R.id.tombstone_merge_two_death_title)TextView mergeTwoDeathTitle;
    @BindView(R.id.tombstone_merge_two_female_death) TextView mergeTwoFemaleDeathDate;
    @BindView(R.id.tombstone_merge_two_male_death) TextView mergeTwoMaleDeathDate;
    @BindView(R.id.tombstone_merge_two_son_recycler_title) TextView mergeTwoSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_son_recycler) RecyclerView mergeTwoSonRecycler;
    @BindView(R.id.tombstone_merge_two_son_wife_recycler_title) TextView mergeTwoSonWifeRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_son_wife_recycler) RecyclerView mergeTwoSonWifeRecycler;
    @BindView(R.id.tombstone_merge_two_grandson_recycler_title) TextView mergeTwoGrandsonRecyclerTitle;
    @BindView(R.id.tombstone_merge_two_grandson_recycler) RecyclerView mergeTwoGrandsonRecycler;
    @BindView(R.id.tombstone_merge_two_create) TextView mergeTwoTombstoneCreate;
    @BindView(R.id.tombstone_merge_two_bg) ImageView mergeTwoBG;


    /**
     * Views for model 8, the third joint-burial style. Its date lines get "父 生于" / "母 生于" prefixes
     * (father born / mother born) in updateMergeTombstoneView.
     */
    @BindView(R.id.tombstone_merge_thr_rl) LinearLayout thrRL;
    @BindView(R.id.tombstone_merge_thr_title) TextView mergeThrTombstoneTitle;
    @BindView(R.id.tombstone_merge_thr_female) TextView mergeThrFemaleName;
    @BindView(R.id.tombstone_merge_thr_male) TextView mergeThrMaleName;
    @BindView(R.id.tombstone_merge_thr_end) TextView mergeThrTombstoneEnd;
    @BindView(R.id.tombstone_merge_thr_female_bron) TextView mergeThrFemaleBorn;
    @BindView(R.id.tombstone_merge_thr_male_bron) TextView mergeThrMaleBorn;
    @BindView(R.id.tombstone_merge_thr_female_death) TextView mergeThrFemaleDeath;
    @BindView(R.id.tombstone_merge_thr_male_death) TextView mergeThrMaleDeath;
    @BindView(R.id.tombstone_merge_thr_son_recycle_title) TextView mergeThrSonRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_son_recycle) RecyclerView mergeThrSonRecycler;
    @BindView(R.id.tombstone_merge_thr_son_wife_recycle_title) TextView mergeThrSonWifeRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_son_wife_recycle) RecyclerView mergeThrSonWifeRecycler;
    @BindView(R.id.tombstone_merge_thr_grandson_recycle_title) TextView mergeThrGrandsonRecyclerTitle;
    @BindView(R.id.tombstone_merge_thr_grandson_recycle) RecyclerView mergeThrGrandsonRecycler;
    @BindView(R.id.tombstone_merge_thr_create) TextView mergeThrTombstoneCreate;
    @BindView(R.id.tombstone_merge_thr_bg) ImageView mergeThrBG;


    /**
     * The member being edited. It is read from the extras in both initTitle and init. onResume
     * updates its graveyard photo, and it is the payload of every EDITOR_TREE_USER_INFO event this
     * screen posts.
     */
    private TreeUserInfo treeUserInfo;
    /**
     * Sent as family_id with every update and upload, and passed to the tombstone screens as
     * "fid".
     */
    private String familyId;
    /**
     * The member's record id. It is sent as genealogy_id, appended to the tombstone lookup path,
     * and passed to the tombstone screens as "deathId".
     */
    private String genealogy_id;
    /**
     * Zero-pads month and day, so the picker always writes dates of the form yyyy-MM-dd, with the
     * third month shown as 03.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A single picker shared by the birthday and death-date buttons. chooseTimeModeType, set just
     * before show(), decides which field a selection lands in.
     */
    private TimePickerView helpTimePickerView;
    /**
     * 0 targets the birthday field and any other value targets the death-date field. The date
     * callbacks and postDate all read it.
     */
    private int chooseTimeModeType = 0;
    /**
     * Set when the user taps a photo control or when save() starts a re-crop. The popup listener,
     * the compressor callback and the request-code 203 branch of onActivityResult all read it
     * later, so it must still hold the right value when those asynchronous results arrive.
     */
    private int chooseImageType = 0;//0 头像，1墓碑
    /**
     * Request code for the contact picker, which onPermissionsGranted starts once
     * REQUEST_READ_CONTACTS is granted.
     */
    private int CONTENT_REQUEST_CODE = 1457;
    private int REQUEST_READ_CONTACTS = 1458;
    /**
     * One picker serves both the avatar and the graveyard photo. The callback passed to
     * startGallery or startCamera decides which flow runs. setCropImage(true) is set again before
     * each use.
     */
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Avatar flow: a 1:1 crop, then JPEG compression and upload.
     */
    private ImagePicker.Callback callback;
    /**
     * Graveyard flow: a 57:60 crop. Its onCropImage is empty, so any further handling of a
     * graveyard crop happens in onActivityResult.
     */
    private ImagePicker.Callback graveyardCallback;


    /**
     * Builds the date text by joining year, month and day with hyphens as given, without the
     * zero-padding that format applies. chooseTimeModeType picks the birthday or death field.
     * Invalid input is ignored.
     */
    private BirthdayInputView.InputCompleteListener inputCompleteListener = new BirthdayInputView.InputCompleteListener() {
        @Override
        public void invalidContent() {

        }

        @Override
        public void inputComplete(String year, String month, String day) {

            if (chooseTimeModeType == 0) {
                userbirthday.setText(year + "-" + month + "-" + day);
            } else {
                deadTimeEdit.setText(year + "-" + month + "-" + day);
            }


        }
    };
    /**
     * Always writes into the birthday field, whatever chooseTimeModeType holds, and then hides the
     * keyboard.
     */
    private BirthdayDialog.OnClickListener onClickListener = new BirthdayDialog.OnClickListener() {
        @Override
        public void onClick(String year, String month, String day) {
            userbirthday.setText(year + "-" + month + "-" + day);
            StringUtils.hideInputMethod(userbirthday);
        }
    };
    /**
     * The last UP_GENEALOG_IMAGE message from RxBus. It is not cleared after use, so each later
     * onResume applies it again.
     */
    private Msg msg;
    /**
     * Holds the single RxBus subscription. rxBusReceive skips subscribing while it is non-null,
     * and onDestroy unregisters it.
     */
    private Disposable disposable;
    /**
     * Both radio buttons share this listener, and it acts only on the button that became checked.
     * The one being unchecked in the same switch therefore does not toggle the death rows a second
     * time.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking "alive" hides the death-only rows; checking "dead" (below) shows them
            // again.
            if (buttonView.getId() == R.id.alive) {
                if (isChecked) {
                    //存活
                    setDeadView(View.GONE);
                }
            }
            if (buttonView.getId() == R.id.dead) {
                if (isChecked) {
                    //亡故
                    setDeadView(View.VISIBLE);
                }
            }
        }
    };

    /**
     * URL of the current graveyard photo, recorded by toGraveyarShow. save() does nothing while it
     * is empty.
     */
    String tombsImage="";


    @Override
    protected void initTitle() {
        // The launching intent must carry extras holding a "treeUserInfo" parcelable, because
        // getName is called on the result directly.
        treeUserInfo = getIntent().getExtras().getParcelable("treeUserInfo"); // the title is set before init()
        // The title reads "编辑<name>信息" (edit <name>'s info). The right-hand button "保存" (save)
        // leads to onClickTitleRight.
        setTitleMiddle("编辑" + treeUserInfo.getName() + "信息");
        setTitleLeftBack();
        setTitleRight("保存", 15, getResources().getColor(R.color.textBlack));
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    /**
     * Each optional field is handled the same way. A non-empty value is sent. An empty value is
     * sent as "" only when the loaded member had a value, which clears it on the server. When both
     * are empty the key is left out. For example, erasing an existing job sends job="", while
     * leaving an always-empty job blank sends no job key.
     */
    @Override
    protected void onClickTitleRight() {

        Map<String, String> params = new HashMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);
        String name = userNameEdit.getText().toString().trim();

        if (!StringUtils.isEmpty(name)) {
            params.put("name", name);
        }
        // Spaces are stripped as well as trimmed, so "12 34 56" becomes "123456". This matches
        // numbers copied from the contact picker that contain spaces.
        String phone = mobileEditView.getText().toString().trim().replaceAll(" ", "");

        if (!StringUtils.isEmpty(phone)) {
            params.put("phone", phone);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getPhone())) {
            params.put("phone", "");
        }
        String born_time = userbirthday.getText().toString().trim();

        if (!StringUtils.isEmpty(born_time)) {
            params.put("born_time", born_time);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getBorn_time())) {
            params.put("born_time", "");
        }


        // Sex is always "1" or "2": any state other than male checked sends "2". The emptiness
        // check below therefore always passes.
        String sex = "";
        if (male.isChecked()) {
            sex = "1";
        } else {
            sex = "2";
        }

        if (!StringUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        // is_dead is "0" only when "alive" is checked and "1" otherwise, so this key is also
        // always sent.
        String is_dead = "";
        if (alive.isChecked()) {
            is_dead = "0";
        } else {
            is_dead = "1";
        }

        if (!StringUtils.isEmpty(is_dead)) {
            params.put("is_dead", is_dead);
        }


        String word = aliasNameEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(word)) {
            params.put("word", word);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getWord())) {
            params.put("word", "");
        }

        String nickname = posthumousEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getNickname())) {
            params.put("nickname", "");
        }

        String seniority = seniorityEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(seniority)) {
            params.put("seniority", seniority);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getSeniority())) {
            params.put("seniority", "");
        }

        // Unlike the other fields, a cleared ranking that the member used to have is sent as "1",
        // not "".
        String ranking = amongEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(ranking)) {
            params.put("ranking", ranking);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getRanking())) {
            params.put("ranking", "1");
        }

        String original_origin = oldeLocaEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(original_origin)) {
            params.put("original_origin", original_origin);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getOriginal_origin())) {
            params.put("original_origin", "");
        }

        String place_of_birth = placeOfBirthEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(place_of_birth)) {
            params.put("place_of_birth", place_of_birth);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getPlace_of_birth())) {
            params.put("place_of_birth", "");
        }


        String now_origin = nowLocaEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(now_origin)) {
            params.put("now_origin", now_origin);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getNow_origin())) {
            params.put("now_origin", "");
        }

        String education = educationEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(education)) {
            params.put("education", education);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getEducation())) {
            params.put("education", "");
        }

        String dead_time = deadTimeEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(dead_time)) {
            params.put("dead_time", dead_time);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getDead_time())) {
            params.put("dead_time", "");
        }

        String job = workEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(job)) {
            params.put("job", job);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getJob())) {
            params.put("job", "");
        }

        String graveyard_location = cemeteryLocaEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(graveyard_location)) {
            params.put("graveyard_location", graveyard_location);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getGraveyard_location())) {
            params.put("graveyard_location", "");
        }

        String medical_history = medicalEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(medical_history)) {
            params.put("medical_history", medical_history);
        } else if (treeUserInfo != null && !StringUtils.isEmpty(treeUserInfo.getMedical_history())) {
            params.put("medical_history", "");
        }


        // The update goes to GENEALOG_UPDATE under this activity's tag, so onDestroy can cancel
        // it. On success, getTreeUserInfo announces the change and closes the screen.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENEALOG_UPDATE)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改成功");
                        getTreeUserInfo();
                    }
                });
    }

    /**
     * The order matters. The dictionary request starts first, so its result can be ready before
     * the tombstone response needs it in getTombstoneInfo. The click handlers are wired before
     * setData fills the form. getTombstoneInfo runs after the form is set up.
     */
    @Override
    protected void init() {
        //获取墓碑模版标题
        getMergeTombstoneTitleDic();
        // The three extras are read again here: familyId and genealogy_id are first set in this
        // method, and treeUserInfo is read again.
        familyId = getIntent().getExtras().getString("familyId");
        genealogy_id = getIntent().getExtras().getString("genealogy_id");
        treeUserInfo = getIntent().getExtras().getParcelable("treeUserInfo");
        // Avatar: chooseImageType is set to 0 before the popup opens, so the album or camera
        // choice routes to callback. The popup is anchored under the title line.
        RxUtil.click(userPhoto).subscribe((unused) -> {
            StringUtils.hideInputMethod(userNameEdit);
            chooseImageType = 0;
            imagePicker.setCropImage(true);
            new SeletPutPricturePopu(this, findViewById(R.id.titleLine),
                    onClickSeletPutPricturePopuListener);
        });

        // Graveyard photo: the same popup with chooseImageType 1, which routes to
        // graveyardCallback.
        RxUtil.click(setGraveyardPhotoImage).subscribe((unused) -> {
            StringUtils.hideInputMethod(userNameEdit);
            chooseImageType = 1;
            imagePicker.setCropImage(true);
            new SeletPutPricturePopu(this, findViewById(R.id.titleLine),
                    onClickSeletPutPricturePopuListener);
        });

        // Re-edits the graveyard photo that is already stored, through save(), which downloads it
        // and opens the crop screen.
        RxUtil.click(deitGraveyardPhotoImage).subscribe((unused) -> {
            save();
        });
        // Birthday button: mode 0 tells the picker callback and postDate to use the birthday
        // field.
        RxUtil.click(toChooseTime).subscribe((unused) -> {
            StringUtils.hideInputMethod(userNameEdit);
            chooseTimeModeType = 0;
            helpTimePickerView.show();
        });
        // Death-date button: mode 1 sends the selection and the immediate upload to the death-date
        // field.
        RxUtil.click(toChooseDeadTime).subscribe((unused) -> {
            StringUtils.hideInputMethod(userNameEdit);

            chooseTimeModeType = 1;
            helpTimePickerView.show();
        });

        // Passes the values now in the form, saved or not, so the style screen starts from what
        // the user sees. The existing tombstone id is sent only if one was loaded. getSex requires
        // treeUserInfo to be non-null.
        RxUtil.click(createChangeTombstone).subscribe((unused) -> {
            //选择或更换碑文样式
            Intent intent = new Intent(EditUserInfoActivity.this, TombstoneStyleHomeActivity.class);
            if (!TextUtils.isEmpty(tombstoneId)){
                intent.putExtra("tombstone", tombstoneId);
            }
            if (!TextUtils.isEmpty(userbirthday.getText().toString())){
                intent.putExtra("initBron",userbirthday.getText().toString());
            }
            if (!TextUtils.isEmpty(deadTimeEdit.getText().toString())){
                intent.putExtra("initDeath",deadTimeEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(userNameEdit.getText().toString())){
                intent.putExtra("initDeathName",userNameEdit.getText().toString());
            }
            intent.putExtra("deathId", genealogy_id);
            intent.putExtra("init",true);
            intent.putExtra("fid", familyId);
            intent.putExtra("gender", treeUserInfo.getSex());
            startActivityForResult(intent, 8191 );
        });

        // Models 6, 7 and 8 are the joint-burial styles and open the merge editor. Every other
        // model opens the single editor. Both get the tombstone id, model number and current
        // dates, and return under request code 8192.
        RxUtil.click(editTombstoneInfo).subscribe((unused) -> {
            //编辑墓碑信息
            Intent intent = new Intent();
            if (tombstoneModel == 6 || tombstoneModel == 7 || tombstoneModel == 8){
                intent.setClass(EditUserInfoActivity.this,EditTombstoneMergeActivity.class);
            }else {
                intent.setClass(EditUserInfoActivity.this,EditTombstoneActivity.class);
            }
            intent.putExtra("tombstone", tombstoneId);
            intent.putExtra("model", tombstoneModel);
            intent.putExtra("deathId", genealogy_id);
            if (!TextUtils.isEmpty(userbirthday.getText().toString())){
                intent.putExtra("initBron",userbirthday.getText().toString());
            }
            if (!TextUtils.isEmpty(deadTimeEdit.getText().toString())){
                intent.putExtra("initDeath",deadTimeEdit.getText().toString());
            }
            intent.putExtra("fid", familyId);
            intent.putExtra("gender", treeUserInfo.getSex());
            startActivityForResult(intent, 8192 );
        });



        // Both radio buttons report to the same listener, which filters them by view id.
        alive.setOnCheckedChangeListener(onCheckedChangeListener);
        dead.setOnCheckedChangeListener(onCheckedChangeListener);

        // The picker title reads "设置头像" (set avatar). It is set once and also shown for graveyard
        // photos.
        imagePicker.setTitle("设置头像");
        //裁剪图片
        imagePicker.setCropImage(true);
        callback = new ImagePicker.Callback() {
            @Override
            //选择图片后的回调
            public void onPickImage(Uri imageUri) {
            }

            @Override
            //裁剪图片后的回调
            public void onCropImage(Uri imageUri) {
                // The circular preview is shown from the local file at once and does not wait for
                // the upload. imageCompress reads chooseImageType, which is 0 here, and so leads
                // to upImage.
                String filePath = FileUtil.getFileAbsolutePath(EditUserInfoActivity.this, imageUri);
                imageCompress(filePath);
                ImageUtil.loadImg(userPhoto, filePath, new CropCircleTransformation());
            }

            @Override
            //自定义裁剪配置
            public void cropConfig(CropImage.ActivityBuilder builder) {

                // The avatar is cropped square with single-touch gestures and no guidelines.
                builder

                        //修改裁剪框的的宽高比
                        .setMultiTouchEnabled(false)//多点触摸
                        .setGuidelines(CropImageView.Guidelines.OFF)//不显示裁剪框辅助线
                        .setAspectRatio(1, 1);
            }
        };
        graveyardCallback = new ImagePicker.Callback() {
            @Override
            //自定义裁剪配置
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // 57:60 matches the ratio cropImage uses when an existing graveyard photo is
                // re-edited, so both paths give the same shape.
                builder

                        //修改裁剪框的的宽高比
                        .setMultiTouchEnabled(false)//多点触摸
                        .setGuidelines(CropImageView.Guidelines.OFF)//不显示裁剪框辅助线
                        .setAspectRatio(57, 60);
            }

            @Override
            //裁剪图片后的回调
            public void onCropImage(Uri imageUri) {

            }

            @Override
            //选择图片后的回调
            public void onPickImage(Uri imageUri) {

            }
        };

        // initTimePicker must run before either date button can be tapped, since those handlers
        // call show() on the picker it builds.
        setData();
        initTimePicker();
        getTombstoneInfo();
        rxBusReceive();
    }

    /**
     * Downloads the stored graveyard photo to a local file with Glide and hands it to the crop
     * screen. chooseImageType is set back to 1 when the file arrives, so the crop result in
     * onActivityResult follows the graveyard flow even if another flow changed the value in
     * between.
     */
    private void save() {
        if (StringUtils.isEmpty(tombsImage)){
            return;
        }
        Glide.with(this)
                .asFile()
                .load(tombsImage)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        chooseImageType = 1;
                        cropImage(resource.getAbsolutePath());
                    }
                });

    }

    /**
     * Opens the crop screen on a local file at the 57:60 graveyard ratio with PNG output. The
     * result comes back through onActivityResult and the request-code 203 branch.
     */
    private void cropImage(String filePath) {
        CropImage.ActivityBuilder builder = CropImage.activity(pathToUri(filePath));
        builder
                //修改裁剪框的的宽高比
                .setMultiTouchEnabled(false)//多点触摸
                .setGuidelines(CropImageView.Guidelines.OFF)//不显示裁剪框辅助线
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setAspectRatio(57, 60);
        builder.start(this);
    }

    /**
     * On API 23 and below a plain file Uri is returned. On later versions a FileProvider content
     * Uri with the authority "<package>.FileProvider" is returned, because file Uris handed to
     * another activity are rejected there. The manifest must declare a provider with that
     * authority.
     */
    public Uri pathToUri(String filePath) {
        if (Build.VERSION.SDK_INT <= 23) {
            return Uri.fromFile(new File(filePath));
        } else {
            return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".FileProvider", new File(filePath));
        }
    }



    /**
     * The null check keeps repeated calls from stacking subscriptions. Only messages whose code is
     * UP_GENEALOG_IMAGE are kept.
     */
    private void rxBusReceive() {
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg message) throws Exception {
                        // The message is stored, not applied, and onResume applies it when this
                        // screen is visible again.
                        if (message.code == StateCode.UP_GENEALOG_IMAGE.code.intValue()) {
                            //墓地照片修改成功
                            msg = message;
                        }
                    }
                });
    }

    /**
     * Copies the new graveyard photo URL from the stored message into treeUserInfo and refreshes
     * the label, the re-edit button and the viewer click. The image view itself is not reloaded
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (msg != null && msg.code == StateCode.UP_GENEALOG_IMAGE.code.intValue()) {
            treeUserInfo.setGraveyard_photo((String) msg.object);
            toGraveyarShow(treeUserInfo.getGraveyard_photo());
        }
    }

    /**
     * Unregisters the RxBus subscription and cancels pending OkGo requests tagged with this
     * activity. Every request in this class uses that tag, so no response callback touches views
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * chooseImageType, set by the tap that opened the popup, picks the callback. Any value other
     * than 0 or 1 makes both actions do nothing.
     */
    private SeletPutPricturePopu.OnClickSeletPutPricturePopuListener onClickSeletPutPricturePopuListener = new SeletPutPricturePopu.OnClickSeletPutPricturePopuListener() {
        @Override
        public void album() {
            if (chooseImageType == 0) {
                //相册
                imagePicker.startGallery(EditUserInfoActivity.this, callback);
            } else if (chooseImageType == 1) {
                //相册
                imagePicker.startGallery(EditUserInfoActivity.this, graveyardCallback);
            }
        }

        @Override
        public void takePicture() {
            if (chooseImageType == 0) {
                //拍照
                imagePicker.startCamera(EditUserInfoActivity.this, callback);
            } else if (chooseImageType == 1) {
                //拍照
                imagePicker.startCamera(EditUserInfoActivity.this, graveyardCallback);
            }
        }
    };

    /**
     * Converts the content Uri to a file path and delegates to the path overload.
     */
    private void editPhoto(Uri uri) {

        editPhoto(FileUtil.getFileAbsolutePath(EditUserInfoActivity.this, uri));
    }

    /**
     * Opens the image editor on the given file. Its output path is always the same "editimage"
     * file in the external cache dir, so each edit overwrites the last. onActivityResult reads
     * that path back under request code 1000.
     */
    private void editPhoto(String path) {

        Intent intent = new Intent(EditUserInfoActivity.this, WorshipImageEditActivity.class);
        intent.putExtra("path","" + path);
        intent.putExtra("IMAGE_SAVE_PATH", new File(getExternalCacheDir(),"editimage").getAbsolutePath());
        startActivityForResult(intent, 1000);
    }

    /**
     * The parameter is a View visibility constant (GONE or VISIBLE), not a flag. It is applied to
     * every death-only row, its divider and the tombstone section.
     */
    private void setDeadView(int gone) {
        posthumousView.setVisibility(gone);
        posthumousLine.setVisibility(gone);
        deadTimeView.setVisibility(gone);
        deadTimeLine.setVisibility(gone);
        cemeteryLocaView.setVisibility(gone);
        cemeteryLocaLine.setVisibility(gone);
        graveyardView.setVisibility(gone);
        graveyardPhotoView.setVisibility(gone);
        allTombstoneLL.setVisibility(gone);
    }

    /**
     * Switches the label to "更换墓碑照片" (change tombstone photo), shows the re-edit button and
     * records the URL for save(). Tapping the image opens ShowTombsImageActivity with a one-item
     * list holding this URL, along with the ids it needs.
     */
    private void toGraveyarShow(String graveyard_photo) {
        setGraveyardPhotoImage.setText("更换墓碑照片");
        deitGraveyardPhotoImage.setVisibility(View.VISIBLE);
        this.tombsImage = graveyard_photo;
        RxUtil.click(graveyardPhotoImage).subscribe((unused -> {
            StringUtils.hideInputMethod(userNameEdit);
            List<ImageInfo> names = new ArrayList<>();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImg_url(graveyard_photo+"");
            names.add(imageInfo);
            startActivity(new Intent(EditUserInfoActivity.this
                    , ShowTombsImageActivity.class)
                    .putExtra("genealogy_id", genealogy_id)
                    .putExtra("family_id", familyId)
                    .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) names));

        }));

    }


    /**
     * Only the contacts permission is handled here. Once it is granted, the system contact picker
     * opens and its result arrives under CONTENT_REQUEST_CODE.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_READ_CONTACTS) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, CONTENT_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the image picker can continue a camera or gallery request that was waiting
        // on a permission.
        imagePicker.onRequestPermissionsResult(EditUserInfoActivity.this, requestCode, permissions, grantResults);

    }

    /**
     * Steps run in order. The image picker sees every result first. The tombstone reload and the
     * crop branch run before the null-data check, so they still run when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        imagePicker.onActivityResult(EditUserInfoActivity.this, requestCode, resultCode, data);

        // resultCode is not checked, so the tombstone reloads even when the style or edit screen
        // was cancelled.
        if (requestCode == 8191||requestCode == 8192){
            //刷新墓碑信息
            getTombstoneInfo();
        }
        // Only a successful crop in the graveyard flow (chooseImageType 1) goes on to the image
        // editor. An avatar crop result here is left to the image picker.
        if (requestCode ==  203&&chooseImageType ==1){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result!=null&&result.getError() == null) {
                editPhoto(FileUtil.getFileAbsolutePath(EditUserInfoActivity.this, result.getUri()));
            }
        }
        // The contact and editor branches below both need the returned intent.
        if (data == null) {
            return;
        }
        // The first element of the returned array fills the name, but only when the name box is
        // empty. The second element always replaces the phone.
        if (requestCode == CONTENT_REQUEST_CODE) {
            String[] contacts = StringUtils.getPhoneContacts(data.getData(), this);
            if (StringUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                userNameEdit.setText(contacts[0]);
            }
            mobileEditView.setText(contacts[1]);

        } else if (requestCode == 1000) {
            imageCompress(data.getExtras().getString("IMAGE_SAVE_PATH"), Bitmap.CompressFormat.PNG);
        }
    }


    /**
     * A sex of 1 checks male and any other value checks female. An is_dead of 1 checks dead and
     * shows the death rows; any other value hides them. setDeadView is called explicitly because
     * setChecked fires the listener only when a button's state actually changes.
     */
    private void setData() {
        if (treeUserInfo != null) {
            ImageUtil.loadImg(userPhoto, treeUserInfo.getPhoto(), new CropCircleTransformation());
            userNameEdit.setText(treeUserInfo.getName() + "");
            mobileEditView.setText(treeUserInfo.getPhone() + "");
            userbirthday.setText(treeUserInfo.getBorn_time() + "");
            if (treeUserInfo.getSex() == 1) {
                male.setChecked(true);
                female.setChecked(false);
            } else

            {
                male.setChecked(false);
                female.setChecked(true);
            }

            if (treeUserInfo.getIs_dead() == 1) {
                alive.setChecked(false);
                dead.setChecked(true);
                setDeadView(View.VISIBLE);
            } else {
                alive.setChecked(true);
                dead.setChecked(false);
                setDeadView(View.GONE);
            }
            aliasNameEdit.setText(treeUserInfo.getWord() + "");
            posthumousEdit.setText(treeUserInfo.getNickname() + "");
            seniorityEdit.setText(treeUserInfo.getSeniority() + "");
            amongEdit.setText(treeUserInfo.getRanking() + "");
            oldeLocaEdit.setText(treeUserInfo.getOriginal_origin() + "");
            placeOfBirthEdit.setText(treeUserInfo.getPlace_of_birth() + "");
            nowLocaEdit.setText(treeUserInfo.getNow_origin() + "");
            educationEdit.setText(treeUserInfo.getEducation() + "");
            workEdit.setText(treeUserInfo.getJob() + "");
            deadTimeEdit.setText(treeUserInfo.getDead_time() + "");
            medicalEdit.setText(treeUserInfo.getMedical_history() + "");
            cemeteryLocaEdit.setText(treeUserInfo.getGraveyard_location() + "");

            // The graveyard photo is loaded only when one exists. Otherwise the set-photo label
            // and hidden re-edit button from the layout stay as they are.
            if (!StringUtils.isEmpty(treeUserInfo.getGraveyard_photo())) {
                ImageUtil.loadImg(graveyardPhotoImage, treeUserInfo.getGraveyard_photo());
                toGraveyarShow(treeUserInfo.getGraveyard_photo());
            }

        }
    }


    /**
     * The selectable range runs from the start date set below up to the moment the picker is
     * built. The initial selection is also that moment. Only year, month and day columns are
     * shown.
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        //注意月份需要-1
        Calendar beginCalendar = Calendar.getInstance();
        // Month 0 is January in Calendar, so this sets the earliest date to year 0, first month,
        // first day.
        beginCalendar.set(0, 0, 1);
        Calendar finalCalendar = calendar;
        helpTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The selection is formatted with zero-padding and written to the field chosen by
                // chooseTimeModeType.
                if (chooseTimeModeType == 0) {
                    userbirthday.setText(format.format(date));
                } else {
                    deadTimeEdit.setText(format.format(date));
                }

                // The date is saved immediately, without waiting for the title-bar save.
                postDate();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(Color.parseColor("#00c8e6"))
                .setCancelColor(Color.parseColor("#00c8e6"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#e5e5e5"))
                .setContentSize(21)
                .setDate(calendar)
                .setRangDate(beginCalendar, finalCalendar)
                .setBackgroundId(0x1A000000)
                .setDecorView(null)
                .build();

    }

    /**
     * Sends only the date just picked, plus the name, to GENEALOG_UPDATE_NOTNULL. Empty values are
     * left out rather than sent as "", so this call can set a date but never clear one.
     */
    private void postDate() {
        Map<String, String> params = new HashMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);

        if (chooseTimeModeType == 0) {
            String born_time = userbirthday.getText().toString().trim();
            if (!StringUtils.isEmpty(born_time)) {
                params.put("born_time", born_time);
            }
        } else {
            String dead_time = deadTimeEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(dead_time)) {
                params.put("dead_time", dead_time);
            }
        }
        String name = userNameEdit.getText().toString().trim();

        if (!StringUtils.isEmpty(name)) {
            params.put("name", name);
        }
        // On success other screens are told through RxBus, but this screen stays open, unlike the
        // full save.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENEALOG_UPDATE_NOTNULL)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改成功");
                        RxBus.getInstance().post(StateCode.EDITOR_TREE_USER_INFO.code.intValue(), treeUserInfo, familyId);

                    }
                });
    }

    /**
     * 压缩图片
     *
     * @param sourcePath
     */
    private void imageCompress(String sourcePath) {
        // The avatar flow compresses to JPEG. The edited graveyard image uses the PNG overload.
        imageCompress(sourcePath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The single path is wrapped in a list for the compressor. chooseImageType is read when
     * compression finishes, not when it starts, so it decides between upImage and upGraveyard at
     * that moment. Compression errors are dropped silently.
     */
    private void imageCompress(String sourcePath, Bitmap.CompressFormat jpeg) {
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(sourcePath);
        ToolsUtils.compressorImage(this, sourcePaths, jpeg, new OnPictureCompressorListener() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void compressorSuccess(List<File> list) {
                if (chooseImageType == 0) {
                    upImage(list);
                } else if (chooseImageType == 1) {
                    upGraveyard(list);
                }

            }
        });
    }

    /**
     * Uploads the compressed files as multipart "graveyard_photo" with the member ids. The
     * response data is the new photo URL.
     */
    private void upGraveyard(List<File> list) {
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);


        OkGo.<FamilyResponse<String>>post(HttpPathJava.GENEALOG_UPDATE_CEMETERY)
                .tag(this)
                .params(params)
                .addFileParams("graveyard_photo", list)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新墓地照片成功");
                        // The view shows the server copy, and toGraveyarShow records the same URL
                        // for later re-edits and the viewer.
                        ImageUtil.loadImg(graveyardPhotoImage, response.body().data);
                        toGraveyarShow(response.body().data);
                        RxBus.getInstance().post(StateCode.EDITOR_TREE_USER_INFO.code.intValue(), treeUserInfo, familyId);
                    }
                });
    }

    /**
     * Uploads the compressed avatar as multipart "photo". The local preview was already shown in
     * onCropImage, so on success it only notifies other screens.
     */
    private void upImage(List<File> list) {

        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", genealogy_id);
        params.put("family_id", familyId);


        OkGo.<FamilyResponse<String>>post(HttpPathJava.UOLOAD_PHOTO)
                .tag(this)
                .params(params)
                .addFileParams("photo", list)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("更新头像成功");
                        RxBus.getInstance().post(StateCode.EDITOR_TREE_USER_INFO.code.intValue(), treeUserInfo, familyId);
                    }
                });
    }

    /**
     * Nothing is fetched here. It posts the EDITOR_TREE_USER_INFO event with the member and family
     * id, then closes the screen.
     */
    private void getTreeUserInfo() {

        RxBus.getInstance().post(StateCode.EDITOR_TREE_USER_INFO.code.intValue(), treeUserInfo, familyId);
        finish();
    }

    /**
     * The server's tombstone id as text. It stays null until a response with a non-zero id
     * arrives, and the style chooser receives it only when set.
     */
    private String tombstoneId;
    /**
     * The inscription style from the server. The code's own labels are: 1 single person, 2 to 4
     * family, 5 friend, 6 to 8 joint burial. It stays 0 until a tombstone loads.
     */
    private int tombstoneModel;
    /**
     * Background image id. 0 hides the background of the visible model.
     */
    private int defTombstoneBackgroundId;
    private String defBornDate;
    private String defDeathDate;
    /**
     * Name lists drawn into the grids. Each is replaced as a whole on every load, by a split
     * array, a singleton or a new empty list.
     */
    private List<String> styleSonData = new ArrayList<String>();
    private List<String> styleSonwifeData = new ArrayList<>();
    private List<String> styleGrandsonData = new ArrayList<>();
    private List<String> styleFriendNameData = new ArrayList<>();
    /**
     * Text color string for Color.parseColor, which accepts #RRGGBB, #AARRGGBB or one of its color
     * names.
     */
    private String defStringColor;
    private String defCreateDate;
    private String defTombstoneName;
    private String defTitle;
    /**
     * Joint-burial data. The "male" fields take the main person's name and dates, and the "female"
     * fields take the second person's M-suffixed fields.
     */
    private String defMaleName;
    private String defFemaleName;
    private String defFemaleBornDate;
    private String defFemaleDeathDate;
    private String defMaleBornDate;
    private String defMaleDeathDate;
    /**
     * Value looked up in the dictionary by splitData to find the joint-burial title pieces.
     */
    private String defTombstoneTitleTag;
    /**
     * Title pieces filled by splitData. The two name prefixes start as "" so that concatenation
     * before a dictionary match adds nothing.
     */
    private String defMergeTombstoneTitle;
    private String defMergeMaleNameTitle = "";
    private String defMergeFemaleNameTitle = "";
    /**
     * Default tip over the model-1 grid, "孝子" (filial son).
     */
    private String defStyleOneRecyclerTips = "孝子";

    /**
     * Loads the tombstone for this member by appending genealogy_id to the lookup path. Several
     * values (color, id, name, dates, erection time) are overwritten only when the server sends
     * them non-empty or non-zero. A reload after such a value is cleared keeps the previous one.
     */
    private void getTombstoneInfo() {
        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.GET_TOMBSTONE_INFO_BY_DEATH + genealogy_id)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        if (response.body().data != null) {
                            EditTombstoneBackgroundBean data = response.body().data;
                            //获取墓碑模版信息以及祭祀碑文相关内容
                            tombstoneModel = data.getTombType();
                            //碑文样式颜色修改
                            if (!TextUtils.isEmpty(data.getFontColor())) {
                                defStringColor = data.getFontColor();
                            }

                            if (data.getId() != 0) {
                                tombstoneId = String.valueOf(data.getId());
                            }
                            if (!TextUtils.isEmpty(data.getTombName())) {
                                parseTombstoneName(data.getTombName());
                            }

                            if (!TextUtils.isEmpty(data.getBorn())) {
                                defBornDate = data.getBorn();
                            }
                            if (!TextUtils.isEmpty(data.getDie())) {
                                defDeathDate = data.getDie();
                            }

                            // Splits on the ASCII comma if there is one, otherwise on the
                            // full-width comma "，", otherwise keeps the whole string as one name.
                            // For example "A,B,C" gives [A, B, C] and "A，B" gives [A, B]. A mixed
                            // "A,B，C" splits only on the ASCII comma and gives [A, B，C].
                            if (tombstoneModel == 1) {
                                //单人
                                if (!TextUtils.isEmpty(data.getSonDauName())) {
                                    if (data.getSonDauName().contains(",")) {
                                        styleSonData = Arrays.asList(data.getSonDauName().split(","));
                                    } else if (data.getSonDauName().contains("，")) {
                                        styleSonData = Arrays.asList(data.getSonDauName().split("，"));
                                    } else {
                                        styleSonData = Collections.singletonList(data.getSonDauName());
                                    }
                                } else {
                                    styleSonData = new ArrayList<>();
                                }
                            } else {
                                //家族
                                //儿子数据
                                if (!TextUtils.isEmpty(data.getChilName())) {
                                    // Every model other than 1, including 5 and the joint-burial
                                    // models, takes the son, son's-wife and grandson lists from
                                    // the family fields, using the same comma rule as model 1.
                                    if (data.getChilName().contains(",")) {
                                        styleSonData = Arrays.asList(data.getChilName().split(","));
                                    } else if (data.getChilName().contains("，")) {
                                        styleSonData = Arrays.asList(data.getChilName().split("，"));
                                    } else {
                                        styleSonData = Collections.singletonList(data.getChilName());
                                    }
                                } else {
                                    styleSonData = new ArrayList<>();
                                }

                                if (!TextUtils.isEmpty(data.getSonDauInLaw())) {
                                    if (data.getSonDauInLaw().contains(",")) {
                                        styleSonwifeData = Arrays.asList(data.getSonDauInLaw().split(","));
                                    } else if (data.getSonDauInLaw().contains("，")) {
                                        styleSonwifeData = Arrays.asList(data.getSonDauInLaw().split("，"));
                                    } else {
                                        styleSonwifeData = Collections.singletonList(data.getSonDauInLaw());
                                    }
                                } else {
                                    styleSonwifeData = new ArrayList<>();
                                }


                                if (!TextUtils.isEmpty(data.getGrandchildren())) {
                                    if (data.getGrandchildren().contains(",")) {
                                        styleGrandsonData = Arrays.asList(data.getGrandchildren().split(","));
                                    } else if (data.getGrandchildren().contains("，")) {
                                        styleGrandsonData = Arrays.asList(data.getGrandchildren().split("，"));
                                    } else {
                                        styleGrandsonData = Collections.singletonList(data.getGrandchildren());
                                    }
                                } else {
                                    styleGrandsonData = new ArrayList<>();
                                }
                            }

                            // Model 5 also fills the friend-name list with the same comma rule.
                            // Its tip is set straight from getRafCalled, or to "" when that is
                            // empty.
                            if (tombstoneModel == 5) {
                                //好友
                                if (!TextUtils.isEmpty(data.getRafName())) {
                                    if (data.getRafName().contains(",")) {
                                        styleFriendNameData = Arrays.asList(data.getRafName().split(","));
                                    } else if (data.getRafName().contains("，")) {
                                        styleFriendNameData = Arrays.asList(data.getRafName().split("，"));
                                    } else {
                                        styleFriendNameData = Collections.singletonList(data.getRafName());
                                    }
                                } else {
                                    styleFriendNameData = new ArrayList<>();
                                }

                                if (!TextUtils.isEmpty(data.getRafCalled())) {
                                    styleFivRecyclerTips.setText(data.getRafCalled());
                                } else {
                                    styleFivRecyclerTips.setText("");
                                }
                            }

                            // Copied as received, so a 0 from the server hides the background on
                            // the next draw.
                            defTombstoneBackgroundId = data.getTombstoneBgId();

                            if (!TextUtils.isEmpty(data.getErectionTime())) {
                                defCreateDate = data.getErectionTime();
                            }

                            // Joint-burial models read both people's names and dates without empty
                            // checks, so missing values come through as null or empty. The view
                            // updater then skips them.
                            if (tombstoneModel >= 6) {
                                defTombstoneTitleTag = data.getCalled();
                                defMaleName = data.getDeadName();
                                defFemaleName = data.getDeadNameM();
                                defFemaleBornDate = data.getBornM();
                                defFemaleDeathDate = data.getDieM();
                                defMaleBornDate = data.getBorn();
                                defMaleDeathDate = data.getDie();
                                // The title pieces can be found only if the dictionary request has
                                // already answered. If it has not, splitData is skipped and the
                                // merge titles keep their previous values.
                                if (!TextUtils.isEmpty(defTombstoneTitleTag)) {
                                    if (!dictBeans.isEmpty()) {
                                        splitData(dictBeans);
                                    }

                                }
                            }
                            // A response without data means the member has no tombstone yet, so
                            // only the choose-style button is shown.
                            updataView();
                        } else {
                            //未设置墓碑样式
                            initTombstoneView();
                        }
                    }
                });
    }

    /**
     * Hides the edit button and labels the remaining button "选择碑文样式" (choose a style).
     */
    private void initTombstoneView() {
        try {
            editTombstoneInfo.setVisibility(View.GONE);
            createChangeTombstone.setVisibility(View.VISIBLE);
            createChangeTombstone.setText("选择碑文样式");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Names that contain a comma are read as "title,name". For example "T,N" sets defTitle to T
     * and defTombstoneName to "N之墓" (tomb of N). A name without a comma becomes "<name>之墓". For
     * ",N," the leading-comma branch first sets "N", but the comma split then gives ["", "N"],
     * which leaves defTitle unchanged and sets the name to "N之墓".
     */
    private void parseTombstoneName(String tombName) {
        if (!TextUtils.isEmpty(tombName)) {
            if (tombName.startsWith(",")) {
                defTombstoneName = tombName.substring(1, tombName.length() - 1);
            }

            if (tombName.contains(",")) {
                String[] split = tombName.split(",");
                if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
                    defTitle = split[0];
                }
                if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                    defTombstoneName = split[1] + "之墓";
                }
            } else {
                defTombstoneName = tombName + "之墓";
            }
        }
    }

    /**
     * Shows the edit button, relabels the style button, makes exactly one of the eight layouts
     * visible and gives its recyclers grid managers. setTombstoneViewData then fills in the
     * content.
     */
    private void updataView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editTombstoneInfo.setVisibility(View.VISIBLE);
                createChangeTombstone.setVisibility(View.VISIBLE);
                createChangeTombstone.setText("更换碑文样式");
                editTombstoneInfo.setText("编辑墓碑信息");
                if (tombstoneModel == 1) {
                    //单人
                    modelOneLL.setVisibility(View.VISIBLE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    // Grid columns per model: 4 for models 1, 2 and 5, 2 for models 3, 4 and 8,
                    // and 3 for models 6 and 7.
                    GridLayoutManager sonManager = new GridLayoutManager(EditUserInfoActivity.this, 4);
                    styleOneSonRecycler.setLayoutManager(sonManager);
                } else if (tombstoneModel == 2) {
                    //家族1
                    modelTwoLL.setVisibility(View.VISIBLE);
                    modelOneLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager sonManager = new GridLayoutManager(EditUserInfoActivity.this, 4);
                    styleTwoSonRecycler.setLayoutManager(sonManager);
                    GridLayoutManager sonWifeManager = new GridLayoutManager(EditUserInfoActivity.this, 4);
                    styleTwoSonWifeRecycler.setLayoutManager(sonWifeManager);
                    GridLayoutManager grandsonManager = new GridLayoutManager(EditUserInfoActivity.this, 4);
                    styleTwoGrandsonRecycler.setLayoutManager(grandsonManager);

                } else if (tombstoneModel == 3) {
                    //家族2
                    modelThrLL.setVisibility(View.VISIBLE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelOneLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager sonManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleThrSonRecycler.setLayoutManager(sonManager);
                    GridLayoutManager sonWifeManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleThrSonWifeRecycler.setLayoutManager(sonWifeManager);
                    GridLayoutManager grandsonManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleThrGrandsonRecycler.setLayoutManager(grandsonManager);
                } else if (tombstoneModel == 4) {
                    //家族3
                    modelForLL.setVisibility(View.VISIBLE);
                    modelThrLL.setVisibility(View.GONE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelOneLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager sonManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleForSonRecycler.setLayoutManager(sonManager);
                    GridLayoutManager sonWifeManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleForSonwifeRecycler.setLayoutManager(sonWifeManager);
                    GridLayoutManager grandsonManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    styleForGrandsonRecycler.setLayoutManager(grandsonManager);
                } else if (tombstoneModel == 5) {
                    //朋友
                    modelFivLL.setVisibility(View.VISIBLE);
                    modelOneLL.setVisibility(View.GONE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager sonManager = new GridLayoutManager(EditUserInfoActivity.this, 4);
                    styleFivSonRecycler.setLayoutManager(sonManager);
                } else if (tombstoneModel == 6) {
                    //合葬1
                    modelOneLL.setVisibility(View.GONE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.VISIBLE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager manager = new GridLayoutManager(EditUserInfoActivity.this, 3);
                    mergeOneSonRecycler.setLayoutManager(manager);
                    //初始化适配器
                    if (styleTwoSonAdapter == null) {
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleSonData, 0);
                    }
                    mergeOneSonRecycler.setAdapter(styleTwoSonAdapter);

                } else if (tombstoneModel == 7) {
                    //合葬2
                    modelOneLL.setVisibility(View.GONE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.VISIBLE);
                    thrRL.setVisibility(View.GONE);
                    GridLayoutManager manager = new GridLayoutManager(EditUserInfoActivity.this, 3);
                    mergeTwoSonRecycler.setLayoutManager(manager);
                    GridLayoutManager sonWifeManager = new GridLayoutManager(EditUserInfoActivity.this, 3);
                    mergeTwoSonWifeRecycler.setLayoutManager(sonWifeManager);
                    GridLayoutManager grandsonManager = new GridLayoutManager(EditUserInfoActivity.this, 3);
                    mergeTwoGrandsonRecycler.setLayoutManager(grandsonManager);
                    //初始化适配器
                    if (styleTwoSonAdapter == null) {
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleSonData, 0);
                    }
                    mergeTwoSonRecycler.setAdapter(styleTwoSonAdapter);

                    //初始化适配器
                    if (styleTwoSonWifeAdapter == null) {
                        styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleSonwifeData, 0);
                    }
                    mergeTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    //初始化适配器
                    if (styleTwoGrandsonAdapter == null) {
                        styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleGrandsonData, 0);
                    }
                    mergeTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);

                } else if (tombstoneModel == 8) {
                    //合葬3
                    modelOneLL.setVisibility(View.GONE);
                    modelTwoLL.setVisibility(View.GONE);
                    modelThrLL.setVisibility(View.GONE);
                    modelForLL.setVisibility(View.GONE);
                    modelFivLL.setVisibility(View.GONE);
                    oneRL.setVisibility(View.GONE);
                    twoRL.setVisibility(View.GONE);
                    thrRL.setVisibility(View.VISIBLE);
                    GridLayoutManager manager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    mergeThrSonRecycler.setLayoutManager(manager);

                    GridLayoutManager sonWifeManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    mergeThrSonWifeRecycler.setLayoutManager(sonWifeManager);

                    GridLayoutManager grandsonManager = new GridLayoutManager(EditUserInfoActivity.this, 2);
                    mergeThrGrandsonRecycler.setLayoutManager(grandsonManager);

                    //初始化适配器
                    if (styleTwoSonAdapter == null) {
                        // Model 8 creates its adapters with mode 1, while models 6 and 7 use 0.
                        // updateMergeTombstoneView applies the same split when it refills them.
                        styleTwoSonAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleSonData, 1);
                    }
                    mergeThrSonRecycler.setAdapter(styleTwoSonAdapter);
                    //初始化适配器
                    if (styleTwoSonWifeAdapter == null) {
                        styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleSonwifeData, 1);
                    }
                    mergeThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    //初始化适配器
                    if (styleTwoGrandsonAdapter == null) {
                        styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(EditUserInfoActivity.this, styleGrandsonData, 1);
                    }
                    mergeThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);

                }
                // Runs after the layout switch and managers are set, so the content lands in
                // recyclers that already have a layout manager.
                setTombstoneViewData();
            }
        });
    }


    /**
     * Starts empty and is replaced as a whole when the dictionary request returns code 200.
     */
    private List<DictBean> dictBeans = new ArrayList<>();

    /**
     * 获取合葬墓碑标题字典
     */
    private void getMergeTombstoneTitleDic() {
        Map<String, String> params = new HashMap<>();
        // Asks the dictionary endpoint for the entries under code "bomb_called". splitData
        // searches these by value.
        params.put("code","bomb_called");
        OkGo.<FamilyResponse<List<DictBean>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<DictBean>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<DictBean>>> response) {
                        // Any other response code leaves the current list, possibly empty, in
                        // place.
                        if (response.body().code == 200) {
                            dictBeans = response.body().data;
                        }
                    }
                });
    }


    /**
     * 拆分数据
     *
     * @param dictBeans
     */
    private void splitData(List<DictBean> dictBeans) {
        // Finds the first entry whose value equals defTombstoneTitleTag and reads its name as
        // comma-separated pieces of the form a*b. For example "T*M,F*W" gives the pieces "T,M" and
        // "F,W" after '*' becomes ','. The first piece sets the title to T and the male prefix to
        // M, and each later piece sets the female prefix to its second part, here W. A name
        // without a comma changes nothing.
        for (int i = 0; i < dictBeans.size(); i++) {
            DictBean bean = dictBeans.get(i);
            if (TextUtils.equals(bean.getValue(), defTombstoneTitleTag)) {
                String name = bean.getName();

                if (name.contains(",")){
                    String[] split = name.split(",");
                    for (int j =0;j<split.length;j++){
                        String replace = split[j].replace("*", ",");
                        if (j ==0){
                            defMergeTombstoneTitle = replace.split(",")[0];
                            defMergeMaleNameTitle = replace.split(",")[1];
                        }else {
                            defMergeFemaleNameTitle = replace.split(",")[1];
                        }
                    }
                }
                // The loop stops at the first match, so duplicate values after it are never read.
                break;
            }
        }
    }


    /**
     * 更新普通墓碑视图
     */
    private void updatePersonTombstoneView() {
        // Name, title and date texts are written to all five single-style layouts whatever the
        // model, since only the visible one matters. Background, adapters and colors are applied
        // to the current model only. "生于" means born and "故于" means died.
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
        if (!TextUtils.isEmpty(defBornDate)) {
            styleOneBorn.setText("生于" + defBornDate);
            styleTwoBorn.setText("生于" + defBornDate);
            // Model 3 shows the bare date, with no born or died prefix.
            styleThrBorn.setText(defBornDate);
            styleForBorn.setText("生于" + defBornDate);
            styleFivBorn.setText("生于" + defBornDate);
        }
        if (!TextUtils.isEmpty(defDeathDate)) {
            styleOneDeath.setText("故于" + defDeathDate);
            styleTwoDeath.setText("故于" + defDeathDate);
            styleThrDeath.setText(defDeathDate);
            styleForDeath.setText("故于" + defDeathDate);
            styleFivDeath.setText("故于" + defDeathDate);
        }
        if (!TextUtils.isEmpty(defCreateDate)) {
            styleOneCreate.setText(defCreateDate + "立");
            styleTwoCreate.setText(defCreateDate + "立");
            styleThrCreate.setText(defCreateDate + "立");
            styleForCreate.setText(defCreateDate + "立");
            // The friend layout shows the erection date without the "立" (erected) suffix that the
            // others get.
            styleFivCreate.setText(defCreateDate);
        }
        if (!TextUtils.isEmpty(defStyleOneRecyclerTips)) {
            styleOneRecyclerTips.setText(defStyleOneRecyclerTips);
        }
        // Backgrounds load from the "tombstone/background/" folder by id. In the non-zero case any
        // model other than 1 to 4 falls through to the friend layout's background.
        if (defTombstoneBackgroundId != 0) {
            if (tombstoneModel == 1) {
                styleOneTombstoneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(styleOneTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
            } else if (tombstoneModel == 2) {
                styleTwoTombstoneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(styleTwoTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);

            } else if (tombstoneModel == 3) {
                styleThrTombstoneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(styleThrTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);

            } else if (tombstoneModel == 4) {
                styleForTombstoneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(styleForTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
            } else {
                styleFivTombstoneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(styleFivTombstoneBG, "tombstone/background/", defTombstoneBackgroundId);
            }
        } else {
            if (tombstoneModel == 1) {
                styleOneTombstoneBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 2) {
                styleTwoTombstoneBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 3) {
                styleThrTombstoneBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 4) {
                styleForTombstoneBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 5) {
                styleFivTombstoneBG.setVisibility(View.GONE);
            }
        }

        //儿孙数据
        if (tombstoneModel == 1) {
            // The first draw creates the adapter with the current list. Later draws re-attach it
            // to this recycler and replace its data, so a model change still shows the latest
            // list.
            if (styleOneSonAdapter == null) {
                styleOneSonAdapter = new TombstoneRelativeAdapter(this, styleSonData, 0);
                styleOneSonRecycler.setAdapter(styleOneSonAdapter);
            } else {
                styleOneSonRecycler.setAdapter(styleOneSonAdapter);
                styleOneSonAdapter.setNewData(styleSonData, 0);
            }

        } else if (tombstoneModel == 2) {
            //初始化适配器
            if (styleTwoSonAdapter == null) {
                // Models 2, 3 and 4 share one son adapter. Model 2 uses mode 0 and models 3 and 4
                // use mode 1, and setNewData switches the mode again when the adapter is reused.
                styleTwoSonAdapter = new TombstoneRelativeAdapter(this, styleSonData, 0);
                styleTwoSonRecycler.setAdapter(styleTwoSonAdapter);
            } else {

                styleTwoSonRecycler.setAdapter(styleTwoSonAdapter);
                styleTwoSonAdapter.setNewData(styleSonData, 0);
            }
        } else if (tombstoneModel == 3) {
            //初始化适配器
            if (styleTwoSonAdapter == null) {
                styleTwoSonAdapter = new TombstoneRelativeAdapter(this, styleSonData, 1);
                styleThrSonRecycler.setAdapter(styleTwoSonAdapter);
            } else {

                styleThrSonRecycler.setAdapter(styleTwoSonAdapter);
                styleTwoSonAdapter.setNewData(styleSonData, 1);
            }
        } else if (tombstoneModel == 4) {
            //初始化适配器
            if (styleTwoSonAdapter == null) {
                styleTwoSonAdapter = new TombstoneRelativeAdapter(this, styleSonData, 1);
                styleForSonRecycler.setAdapter(styleTwoSonAdapter);
            } else {

                styleForSonRecycler.setAdapter(styleTwoSonAdapter);
                styleTwoSonAdapter.setNewData(styleSonData, 1);
            }

        }

        //儿媳数据
        if (tombstoneModel != 1) {
            // Son's-wife and grandson grids exist only in the family layouts 2 to 4, with the same
            // create-or-refill pattern and mode split as the son grid.
            if (tombstoneModel == 2) {
                //初始化适配器
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(this, styleSonwifeData, 0);
                    styleTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {

                    styleTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 0);
                }
            } else if (tombstoneModel == 3) {
                //初始化适配器
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(this, styleSonwifeData, 1);
                    styleThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {

                    styleThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                }
            } else if (tombstoneModel == 4) {
                //初始化适配器
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(this, styleSonwifeData, 1);
                    styleForSonwifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {

                    styleForSonwifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                }
            }


            //孙数据

            if (tombstoneModel == 2) {
                //初始化适配器
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(this, styleGrandsonData, 0);
                    styleTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 0);
                }
            } else if (tombstoneModel == 3) {
                //初始化适配器
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(this, styleGrandsonData, 1);
                    styleThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                }
            } else if (tombstoneModel == 4) {
                //初始化适配器
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(this, styleGrandsonData, 1);
                    styleForGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleForGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                }
            }
        }


        if (tombstoneModel == 5) {
            //初始化适配器
            if (!styleFriendNameData.isEmpty()) {
                // An empty friend list leaves the adapter untouched, so an earlier list, if any,
                // stays on screen.
                if (styleFivNameAdapter == null) {
                    styleFivNameAdapter = new TombstoneRelativeAdapter(this, styleFriendNameData, 0);
                    styleFivSonRecycler.setAdapter(styleFivNameAdapter);
                } else {

                    styleFivSonRecycler.setAdapter(styleFivNameAdapter);
                    styleFivNameAdapter.setNewData(styleFriendNameData, 0);

                }
            }

        }
        // The color is parsed again for each view. Every adapter that exists gets the color, even
        // one not attached to the visible layout.
        if (!TextUtils.isEmpty(defStringColor)) {
            if (tombstoneModel == 1) {
                if (styleOneSonAdapter != null) {
                    styleOneSonAdapter.setNewColor(Color.parseColor(defStringColor));
                }

                styleOneName.setTextColor(Color.parseColor(defStringColor));
                styleOneBorn.setTextColor(Color.parseColor(defStringColor));
                styleOneDeath.setTextColor(Color.parseColor(defStringColor));
                styleOneRecyclerTips.setTextColor(Color.parseColor(defStringColor));
                styleOneCreate.setTextColor(Color.parseColor(defStringColor));
                styleOneRecyclerEnd.setTextColor(Color.parseColor(defStringColor));
                titleOne.setTextColor(Color.parseColor(defStringColor));
            } else {
                if (styleTwoSonAdapter != null) {
                    styleTwoSonAdapter.setNewColor(Color.parseColor(defStringColor));
                }

                if (styleTwoSonWifeAdapter != null) {
                    styleTwoSonWifeAdapter.setNewColor(Color.parseColor(defStringColor));
                }
                if (styleTwoGrandsonAdapter != null) {
                    styleTwoGrandsonAdapter.setNewColor(Color.parseColor(defStringColor));
                }
                if (styleFivNameAdapter != null) {
                    styleFivNameAdapter.setNewColor(Color.parseColor(defStringColor));
                }

                if (tombstoneModel == 2) {
                    //家族1
                    styleTwoName.setTextColor(Color.parseColor(defStringColor));

                    styleTwoBorn.setTextColor(Color.parseColor(defStringColor));
                    styleTwoDeath.setTextColor(Color.parseColor(defStringColor));
                    styleTwoCreate.setTextColor(Color.parseColor(defStringColor));
                    styleTwoSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleTwoSonWifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleTwoGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    titleTwo.setTextColor(Color.parseColor(defStringColor));

                } else if (tombstoneModel == 3) {
                    //家族2
                    styleThrName.setTextColor(Color.parseColor(defStringColor));
                    styleThrBorn.setTextColor(Color.parseColor(defStringColor));
                    styleThrDeath.setTextColor(Color.parseColor(defStringColor));
                    styleThrLetter.setTextColor(Color.parseColor(defStringColor));
                    styleThrSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrSonwifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrCreate.setTextColor(Color.parseColor(defStringColor));
                    titleThr.setTextColor(Color.parseColor(defStringColor));

                } else if (tombstoneModel == 4) {
                    //家族3
                    styleForName.setTextColor(Color.parseColor(defStringColor));
                    styleForBorn.setTextColor(Color.parseColor(defStringColor));
                    styleForDeath.setTextColor(Color.parseColor(defStringColor));
                    styleForCreate.setTextColor(Color.parseColor(defStringColor));
                    styleForSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleForSonwifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleForGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    titleFor.setTextColor(Color.parseColor(defStringColor));
                } else if (tombstoneModel == 5) {
                    //好友
                    styleFivName.setTextColor(Color.parseColor(defStringColor));
                    styleFivBorn.setTextColor(Color.parseColor(defStringColor));
                    styleFivDeath.setTextColor(Color.parseColor(defStringColor));
                    styleFivCreate.setTextColor(Color.parseColor(defStringColor));
                    styleFivRecyclerTips.setTextColor(Color.parseColor(defStringColor));
                    titleFiv.setTextColor(Color.parseColor(defStringColor));
                    styleFivRecyclerEnd.setTextColor(Color.parseColor(defStringColor));
                }


            }

        }

    }

    /**
     * 更新合葬墓碑视图
     */

    private void updateMergeTombstoneView() {
        // Applies color to the visible joint-burial layout and its adapters, then writes the
        // title, names and dates into all three joint layouts. The grids are refilled only for
        // lists that are not empty.
        if (!TextUtils.isEmpty(defStringColor)) {
            if (tombstoneModel == 6) {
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

                if (styleTwoSonAdapter != null) {
                    styleTwoSonAdapter.setNewColor(Color.parseColor(defStringColor));
                }

            } else if (tombstoneModel == 7) {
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
                if (styleTwoSonAdapter != null) {
                    styleTwoSonAdapter.setNewColor(Color.parseColor(defStringColor));
                }
                if (styleTwoSonWifeAdapter != null) {
                    styleTwoSonWifeAdapter.setNewColor(Color.parseColor(defStringColor));
                }
                if (styleTwoGrandsonAdapter != null) {
                    styleTwoGrandsonAdapter.setNewColor(Color.parseColor(defStringColor));
                }
            } else if (tombstoneModel == 8) {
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
                if (styleTwoSonAdapter != null) {
                    styleTwoSonAdapter.setNewColor(Color.parseColor(defStringColor));
                }
                if (styleTwoSonWifeAdapter != null) {
                    styleTwoSonWifeAdapter.setNewColor(Color.parseColor(defStringColor));
                }

                if (styleTwoGrandsonAdapter != null) {
                    styleTwoGrandsonAdapter.setNewColor(Color.parseColor(defStringColor));
                }

            }
        }
        // Same rule as the single styles: a non-zero id loads the background into the current
        // joint layout, and 0 hides it.
        if (defTombstoneBackgroundId != 0) {
            if (tombstoneModel == 6) {
                mergeOneBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(mergeOneBG, "tombstone/background/", defTombstoneBackgroundId);
            } else if (tombstoneModel == 7) {
                mergeTwoBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(mergeTwoBG, "tombstone/background/", defTombstoneBackgroundId);
            } else if (tombstoneModel == 8) {
                mergeThrBG.setVisibility(View.VISIBLE);
                FuneralImageUtils.loadOriginalImg(mergeThrBG, "tombstone/background/", defTombstoneBackgroundId);
            }
        } else {
            if (tombstoneModel == 6) {
                mergeOneBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 7) {
                mergeTwoBG.setVisibility(View.GONE);
            } else if (tombstoneModel == 8) {
                mergeThrBG.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(defMergeTombstoneTitle)) {
            mergeOneTombstoneTitle.setText(defMergeTombstoneTitle);
            mergeTwoTombstoneTitle.setText(defMergeTombstoneTitle);
            mergeThrTombstoneTitle.setText(defMergeTombstoneTitle);
        }
        if (!TextUtils.isEmpty(defMaleName)) {
            // Each name gets the prefix splitData chose, for example "M" plus the name. Model 8
            // puts a space between them. With no dictionary match the prefix is "" and only the
            // name shows.
            mergeOneMaleName.setText(defMergeMaleNameTitle + defMaleName);
            mergeTwoMaleName.setText(defMergeMaleNameTitle + defMaleName);
            mergeThrMaleName.setText(defMergeMaleNameTitle + " " + defMaleName);
        }
        if (!TextUtils.isEmpty(defFemaleName)) {
            mergeOneFemaleName.setText(defMergeFemaleNameTitle + defFemaleName);
            mergeTwoFemaleName.setText(defMergeFemaleNameTitle + defFemaleName);
            mergeThrFemaleName.setText(defMergeFemaleNameTitle + " " + defFemaleName);
        }
        if (!TextUtils.isEmpty(defMaleBornDate)) {
            mergeOneMaleBornDate.setText(defMaleBornDate);
            mergeTwoMaleBornDate.setText(defMaleBornDate);
            // Only model 8 adds prefixes: "父 生于" (father born), "母 生于" (mother born) and "故于"
            // (died). Models 6 and 7 show bare dates next to their own title views.
            mergeThrMaleBorn.setText("父 生于" + defMaleBornDate);
        }
        if (!TextUtils.isEmpty(defMaleDeathDate)) {
            mergeOneMaleDeathDate.setText(defMaleDeathDate);
            mergeTwoMaleDeathDate.setText(defMaleDeathDate);
            mergeThrMaleDeath.setText("故于" + defMaleDeathDate);
        }
        if (!TextUtils.isEmpty(defFemaleBornDate)) {
            mergeOneFemaleBornDate.setText(defFemaleBornDate);
            mergeTwoFemaleBornDate.setText(defFemaleBornDate);
            mergeThrFemaleBorn.setText("母 生于" + defFemaleBornDate);
        }
        if (!TextUtils.isEmpty(defFemaleDeathDate)) {
            mergeOneFemaleDeathDate.setText(defFemaleDeathDate);
            mergeTwoFemaleDeathDate.setText(defFemaleDeathDate);
            mergeThrFemaleDeath.setText("故于" + defFemaleDeathDate);
        }


        // An empty list skips the refill, so the adapter keeps what it was created with. Model 8
        // refills in mode 1 and the other joint models in mode 0.
        if (!styleSonData.isEmpty()) {
            if (styleTwoSonAdapter != null) {
                styleTwoSonAdapter.setNewData(styleSonData, tombstoneModel == 8 ? 1 : 0);
            }
        }

        if (!styleSonwifeData.isEmpty()) {

            if (styleTwoSonWifeAdapter != null) {
                styleTwoSonWifeAdapter.setNewData(styleSonwifeData, tombstoneModel == 8 ? 1 : 0);
            }
        }
        if (!styleGrandsonData.isEmpty()) {
            if (styleTwoGrandsonAdapter != null) {
                styleTwoGrandsonAdapter.setNewData(styleGrandsonData, tombstoneModel == 8 ? 1 : 0);
            }
        }
        // All three joint layouts get "<date>立" (erected on <date>), as the visible one does.
        if (!TextUtils.isEmpty(defCreateDate)) {
            mergeOneTombstoneCreate.setText(defCreateDate + "立");
            mergeTwoTombstoneCreate.setText(defCreateDate + "立");
            mergeThrTombstoneCreate.setText(defCreateDate + "立");
        }
    }

    /**
     * Picks the drawing routine by model: 6 and above are joint burials, and everything below,
     * including 0, uses the single-style updater.
     */
    private void setTombstoneViewData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tombstoneModel >= 6) {
                    //合葬墓碑
                    updateMergeTombstoneView();
                } else {
                    //普通墓碑
                    updatePersonTombstoneView();
                }
            }
        });
    }

    /**
     * Names the layout that holds every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user;
    }
}
