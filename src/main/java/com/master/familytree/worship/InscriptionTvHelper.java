/*
 * Renders a tombstone inscription preview inside one container view, choosing among five
 * single-person layouts (models 1 to 5) and three joint-burial layouts (models 6 to 8). All eight
 * layouts are bound up front and switched only by visibility. Construction binds the views and
 * starts an asynchronous dictionary request; its entries later supply the joint-burial heading and
 * the two name prefixes. Each setInscription call sizes and scales the container, copies the
 * bean's non-empty values into fields, splits comma-separated name lists, and then calls
 * updataView. updataView shows one layout, attaches grid managers, and fills its texts, colours,
 * background and name adapters. Fields and the three shared relative-list adapters persist between
 * calls, so an empty value keeps an earlier one and one adapter can move from one layout's list to
 * another's.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.dynamic.adapter.TombstoneRelativeAdapter;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on mContext, proportion and findViewById inherited from BaseWorshipHelper; the
 * constructor hands that base the activity, the size and the proportion.
 */
public class InscriptionTvHelper extends BaseWorshipHelper {

    private int INSCRIPTION_WIDTH = 210;
    private int INSCRIPTION_HEIGHT = 300;
    private int INSCRIPTION_TOP_MARGEN = 120;

    /**
     * Root container holding all eight layouts; setTombstoneSize gives it a fixed size, and zoom
     * scales it and computes its top margin.
     */
    private RelativeLayout inscriptionTv;

    //模板1
    LinearLayout modelOneLL;
    TextView styleOneName;
    TextView styleOneBorn;
    TextView styleOneDeath;
    TextView styleOneCreate;
    TextView styleOneRecyclerTips;
    RecyclerView styleOneSonRecycler;
    /**
     * Belongs to layout 1's child list alone; it is created the first time model 1 has children to
     * show, and only model 1 recolours it.
     */
    private TombstoneRelativeAdapter styleOneSonAdapter;
    TextView styleOneRecyclerEnd;
    ImageView styleOneTombstoneBG;
    /**
     * Fixed, non-empty heading for layout 1's list, so updatePersonTombstoneView rewrites that
     * heading on every single-person refresh.
     */
    private String defStyleOneRecyclerTips = "孝子";
    TextView titleOne;
    //模板2
    LinearLayout modelTwoLL;
    TextView styleTwoName;
    TextView styleTwoBorn;
    TextView styleTwoDeath;
    TextView styleTwoCreate;
    TextView styleTwoSonTips;
    TextView styleTwoSonWifeTips;
    TextView styleTwoGrandsonTips;
    RecyclerView styleTwoSonRecycler;
    RecyclerView styleTwoSonWifeRecycler;
    RecyclerView styleTwoGrandsonRecycler;
    /**
     * Shared by the child lists of models 2, 3 and 4 and of all three joint layouts; whichever
     * path first finds it null creates it with that path's item type, and later paths push new
     * data and reattach it to their own RecyclerView.
     */
    private TombstoneRelativeAdapter styleTwoSonAdapter;
    /**
     * Shared in the same way as styleTwoSonAdapter, for the daughter-in-law lists of models 2 to 4
     * and of joint layouts 2 and 3.
     */
    private TombstoneRelativeAdapter styleTwoSonWifeAdapter;
    /**
     * Shared in the same way as styleTwoSonAdapter, for the grandchild lists of models 2 to 4 and
     * of joint layouts 2 and 3.
     */
    private TombstoneRelativeAdapter styleTwoGrandsonAdapter;
    ImageView styleTwoTombstoneBG;
    TextView titleTwo;
    //模板3
    LinearLayout modelThrLL;
    TextView styleThrName;
    TextView styleThrBorn;
    TextView styleThrDeath;
    TextView styleThrCreate;
    TextView styleThrSonTips;
    TextView styleThrSonwifeTips;
    TextView styleThrGrandsonTips;
    TextView styleThrLetter;
    RecyclerView styleThrSonRecycler;
    RecyclerView styleThrSonWifeRecycler;
    RecyclerView styleThrGrandsonRecycler;
    ImageView styleThrTombstoneBG;
    TextView titleThr;
    //模板4
    LinearLayout modelForLL;
    TextView styleForName;
    TextView styleForBorn;
    TextView styleForDeath;
    TextView styleForCreate;
    TextView styleForSonTips;
    TextView styleForSonwifeTips;
    TextView styleForGrandsonTips;
    RecyclerView styleForSonRecycler;
    RecyclerView styleForSonwifeRecycler;
    RecyclerView styleForGrandsonRecycler;
    ImageView styleForTombstoneBG;
    TextView titleFor;
    //模板5
    LinearLayout modelFivLL;
    TextView styleFivName;
    TextView styleFivBorn;
    TextView styleFivDeath;
    TextView styleFivCreate;
    TextView styleFivRecyclerTips;
    RecyclerView styleFivSonRecycler;
    /**
     * Used only by model 5, for the name list parsed from getRafName.
     */
    private TombstoneRelativeAdapter styleFivNameAdapter;
    TextView styleFivRecyclerEnd;
    ImageView styleFivTombstoneBG;
    TextView titleFiv;

    //墓碑合并
    LinearLayout oneRL;
    ImageView mergeOneBG;
    //模块1
    TextView mergeOneTombstoneTitle;//墓碑title
    TextView mergeOneFemaleName;//母姓名
    TextView mergeOneMaleName;//父姓名
    TextView mergeOneTombstoneEnd;//墓碑 之墓
    TextView mergeOneBornTitle;//立，之墓一下的title
    TextView mergeOneFemaleBornDate;//母出生日期
    TextView mergeOneMaleBornDate;//父出生日期
    TextView mergeOneDeathTitle;//享年title
    TextView mergeOneFemaleDeathDate; //母死亡日期
    TextView mergeOneMaleDeathDate; //父死亡日期
    TextView mergeOneTombstoneCreate;//立墓日期
    TextView mergeOneSonRecyclerTitle;//儿女title
    RecyclerView mergeOneSonRecycler;//儿女列表
    TextView getMergeOneSonRecyclerEnd;//右下角title
    //模板2
    LinearLayout twoRL;
    ImageView mergeTwoBG;
    TextView mergeTwoTombstoneTitle;//墓碑title
    TextView mergeTwoMaleName;//父姓名
    TextView mergeTwoFemaleName;//母姓名
    TextView mergeTwoTombstoneEnd;//墓碑之墓
    TextView mergeTwoBornTitle;//立，之墓一下的title
    TextView mergeTwoMaleBornDate;//父出生日期
    TextView mergeTwoFemaleBornDate;//母出生日期
    TextView mergeTwoDeathTitle;//享年title
    TextView mergeTwoMaleDeathDate; //父死亡日期
    TextView mergeTwoFemaleDeathDate; //母死亡日期
    TextView mergeTwoSonRecyclerTitle;//儿女title
    RecyclerView mergeTwoSonRecycler;
    TextView mergeTwoSonWifeRecyclerTitle;//儿媳title
    RecyclerView mergeTwoSonWifeRecycler;
    TextView mergeTwoGrandsonRecyclerTitle;//孙辈title
    RecyclerView mergeTwoGrandsonRecycler;
    TextView mergeTwoTombstoneCreate;//立墓日期
    //模板3
    LinearLayout thrRL;
    ImageView mergeThrBG;
    TextView mergeThrTombstoneTitle;//墓碑title
    TextView mergeThrMaleName;//父姓名
    TextView mergeThrFemaleName;//母姓名
    TextView mergeThrTombstoneEnd;//墓碑之墓
    TextView mergeThrMaleBorn;//生年
    TextView mergeThrMaleDeath;//卒年
    TextView mergeThrFemaleBorn;//生年
    TextView mergeThrFemaleDeath;//卒年
    TextView mergeThrSonRecyclerTitle;//儿女title
    RecyclerView mergeThrSonRecycler;
    TextView mergeThrSonWifeRecyclerTitle;//儿媳title
    RecyclerView mergeThrSonWifeRecycler;
    TextView mergeThrGrandsonRecyclerTitle;//孙辈title
    RecyclerView mergeThrGrandsonRecycler;
    TextView mergeThrTombstoneCreate;//立墓日期

    /**
     * Child names from the last inscription whose child field was non-empty; an empty field leaves
     * the previous list in place, so stale names can reappear on a later inscription.
     */
    private List<String> styleSonData = new ArrayList<>();
    /**
     * Daughter-in-law names; parsed only when the child field is non-empty as well, otherwise the
     * previous list stays.
     */
    private List<String> styleSonwifeData = new ArrayList<>();
    /**
     * Grandchild names; parsed under the same condition as the daughter-in-law list.
     */
    private List<String> styleGrandsonData = new ArrayList<>();
    /**
     * Names for model 5's list, parsed from getRafName only when the model is 5.
     */
    private List<String> styleFriendNameData = new ArrayList<>();

    private String deathPersonId;//死者id
    /**
     * Set from the bean id only when that id is non-zero; otherwise the previous id stays.
     */
    private String tombstoneId;//墓碑id

    /**
     * Built by parseTombstoneName with the suffix "之墓" appended, and shown by all five single
     * layouts.
     */
    private String defTombstoneName;//墓碑名
    private String defTitle;//抬头
    private String defBornDate;//生日期
    private String defDeathDate;//死亡日期
    private String defCreateDate;//立碑日期

    /**
     * Zero means no background: the active layout's image view is hidden instead of loaded. Unlike
     * most text fields it is overwritten on every call, even with zero.
     */
    private int defTombstoneBackgroundId;//墓碑背景id mediaid
    /**
     * Passed to Color.parseColor, so it must be a format that method accepts, such as #RRGGBB, or
     * every colouring step throws IllegalArgumentException.
     */
    private String defStringColor;//字体颜色

    /**
     * Selects the layout: 1 to 5 are single-person layouts and 6, 7 and 8 are joint layouts; every
     * branch in this class compares against these values.
     */
    private int tombstoneModel;//墓碑模板

    private int defModeOneSonType = 1;//默认模块一的类型

    /**
     * Matched against DictBean.getValue in splitData to pick the dictionary entry that carries the
     * joint heading and prefixes.
     */
    private String defTombstoneTitleTag;//墓碑类型标签
    private String defMaleName;//男性姓名
    private String defFemaleName;//女性姓名
    private String defMaleBornDate;//男性出生日期
    private String defFemaleBornDate;//女性出生日期
    private String defMaleDeathDate;//男性死亡日期
    private String defFemaleDeathDate;//女性死亡日期

    /**
     * Prefix put before the male name on the joint layouts; it starts empty, so without a matching
     * dictionary entry only the bare name is shown.
     */
    private String defMergeMaleNameTitle = "";
    /**
     * Prefix put before the female name; splitData takes it from the last comma-separated segment
     * of the matching dictionary name.
     */
    private String defMergeFemaleNameTitle = "";

    /**
     * First part of the first segment of the matching dictionary name; written into the heading of
     * all three joint layouts when non-empty.
     */
    private String defMergeTombstoneTitle;//合葬的标题

    /**
     * Starts empty and is replaced only by a dictionary response whose body code is 200;
     * setInscription skips splitData while it is still empty.
     */
    private List<DictBean> dictBeans = new ArrayList<>();

    /**
     * Binds views before starting the dictionary request, so the helper can render at once. A
     * setInscription call made before the response arrives runs without the joint heading and
     * prefixes.
     */
    public InscriptionTvHelper(Activity activity, int width, int height, float proportion) {
        super(activity, width, height, proportion);
        initViews();
        initViewSize();
    }

    /**
     * Looks up every view of all eight layouts in one pass, so changing model later only needs
     * visibility changes and no further lookup.
     */
    @Override
    protected void initViews() {
        inscriptionTv = findViewById(R.id.inscriptionTv);
        //模板1
        modelOneLL = findViewById(R.id.tombstone_one_ll);
        styleOneName = findViewById(R.id.tombstone_style_one_name);
        styleOneBorn = findViewById(R.id.tombstone_style_one_born);
        styleOneDeath = findViewById(R.id.tombstone_style_one_death);
        styleOneCreate = findViewById(R.id.tombstone_style_one_create);
        styleOneRecyclerTips = findViewById(R.id.tombstone_style_one_recycler_tips);
        styleOneSonRecycler = findViewById(R.id.tombstone_style_one_recycler);
        styleOneRecyclerEnd = findViewById(R.id.tombstone_style_one_recycler_end);
        styleOneTombstoneBG = findViewById(R.id.tombstone_style_one_bg);
        titleOne = findViewById(R.id.tombstone_style_one_title);
        //模板2
        modelTwoLL = findViewById(R.id.tombstone_two_ll);
        styleTwoName = findViewById(R.id.tombstone_style_two_name);
        styleTwoBorn = findViewById(R.id.tombstone_style_two_born);
        styleTwoDeath = findViewById(R.id.tombstone_style_two_death);
        styleTwoCreate = findViewById(R.id.tombstone_style_two_create);
        styleTwoSonTips = findViewById(R.id.tombstone_style_two_son_recycler_tips);
        styleTwoSonWifeTips = findViewById(R.id.tombstone_style_two_son_wife_recycler_tips);
        styleTwoGrandsonTips = findViewById(R.id.tombstone_style_two_grandson_recycler_tips);
        styleTwoSonRecycler = findViewById(R.id.tombstone_style_two_son_recycler);
        styleTwoSonWifeRecycler = findViewById(R.id.tombstone_style_two_son_wife_recycler);
        styleTwoGrandsonRecycler = findViewById(R.id.tombstone_style_two_grandson_recycler);
        styleTwoTombstoneBG = findViewById(R.id.tombstone_style_two_bg);
        titleTwo = findViewById(R.id.tombstone_style_two_title);
        //模板3
        modelThrLL = findViewById(R.id.tombstone_thr_ll);
        styleThrName = findViewById(R.id.tombstone_style_thr_name);
        styleThrBorn = findViewById(R.id.tombstone_style_thr_born);
        styleThrDeath = findViewById(R.id.tombstone_style_thr_death);
        styleThrCreate = findViewById(R.id.tombstone_style_thr_create);
        styleThrSonRecycler = findViewById(R.id.tombstone_style_thr_son_recycler);
        styleThrSonWifeRecycler = findViewById(R.id.tombstone_style_thr_son_wife_recycler);
        styleThrGrandsonRecycler = findViewById(R.id.tombstone_style_thr_grandson_recycler);
        styleThrLetter = findViewById(R.id.tombstone_style_thr_born_letter);
        styleThrSonTips = findViewById(R.id.tombstone_style_thr_son_recycler_tips);
        styleThrSonwifeTips = findViewById(R.id.tombstone_style_thr_son_wife_recycler_tips);
        styleThrGrandsonTips = findViewById(R.id.tombstone_style_thr_grandson_recycler_tips);
        styleThrTombstoneBG = findViewById(R.id.tombstone_style_thr_bg);
        titleThr = findViewById(R.id.tombstone_style_thr_title);
        //模板4
        modelForLL = findViewById(R.id.tombstone_for_ll);
        styleForName = findViewById(R.id.tombstone_style_for_name);
        styleForBorn = findViewById(R.id.tombstone_style_for_born);
        styleForDeath = findViewById(R.id.tombstone_style_for_death);
        styleForSonTips = findViewById(R.id.tombstone_style_for_son_recycler_tips);
        styleForSonwifeTips = findViewById(R.id.tombstone_style_for_son_wife_recycler_tips);
        styleForGrandsonTips = findViewById(R.id.tombstone_style_for_grandson_recycler_tips);
        styleForCreate = findViewById(R.id.tombstone_style_for_create);
        styleForSonRecycler = findViewById(R.id.tombstone_style_for_son_recycler);
        styleForSonwifeRecycler = findViewById(R.id.tombstone_style_for_son_wife_recycler);
        styleForGrandsonRecycler = findViewById(R.id.tombstone_style_for_grandson_recycler);
        styleForTombstoneBG = findViewById(R.id.tombstone_style_for_bg);
        titleFor = findViewById(R.id.tombstone_style_for_title);
        //模板5
        modelFivLL = findViewById(R.id.tombstone_fiv_ll);
        styleFivName = findViewById(R.id.tombstone_style_fiv_name);
        styleFivBorn = findViewById(R.id.tombstone_style_fiv_born);
        styleFivDeath = findViewById(R.id.tombstone_style_fiv_death);
        styleFivCreate = findViewById(R.id.tombstone_style_fiv_create);
        styleFivRecyclerTips = findViewById(R.id.tombstone_style_fiv_recycler_tips);
        styleFivSonRecycler = findViewById(R.id.tombstone_style_fiv_recycler);
        styleFivRecyclerEnd = findViewById(R.id.tombstone_style_fiv_recycler_end);
        styleFivTombstoneBG = findViewById(R.id.tombstone_style_fiv_bg);
        titleFiv = findViewById(R.id.tombstone_style_fiv_title);

        // Joint layouts start here: model 6 uses oneRL, model 7 twoRL and model 8 thrRL.
        oneRL = findViewById(R.id.tombstone_merge_one_rl);
        mergeOneBG = findViewById(R.id.tombstone_merge_one_bg);
        mergeOneTombstoneTitle = findViewById(R.id.tombstone_merge_one_title);
        mergeOneFemaleName = findViewById(R.id.tombstone_merge_one_female);
        mergeOneMaleName = findViewById(R.id.tombstone_merge_one_male);
        mergeOneTombstoneEnd = findViewById(R.id.tombstone_merge_one_name_end);
        mergeOneBornTitle = findViewById(R.id.tombstone_merge_one_born_title);
        mergeOneFemaleBornDate = findViewById(R.id.tombstone_merge_one_female_born);
        mergeOneMaleBornDate = findViewById(R.id.tombstone_merge_one_male_born);
        mergeOneDeathTitle = findViewById(R.id.tombstone_merge_one_death_title);
        mergeOneFemaleDeathDate = findViewById(R.id.tombstone_merge_one_female_death);
        mergeOneMaleDeathDate = findViewById(R.id.tombstone_merge_one_male_death);
        mergeOneTombstoneCreate = findViewById(R.id.tombstone_merge_one_create);
        mergeOneSonRecyclerTitle = findViewById(R.id.tombstone_merge_one_son_recycler_title);
        mergeOneSonRecycler = findViewById(R.id.tombstone_merge_one_son_recycler);
        getMergeOneSonRecyclerEnd = findViewById(R.id.tombstone_merge_one_son_recycler_end);
        //模板2
        twoRL = findViewById(R.id.tombstone_merge_two_rl);
        mergeTwoBG = findViewById(R.id.tombstone_merge_two_bg);
        mergeTwoTombstoneTitle = findViewById(R.id.tombstone_merge_two_title);
        mergeTwoMaleName = findViewById(R.id.tombstone_merge_two_male);
        mergeTwoFemaleName = findViewById(R.id.tombstone_merge_two_female);
        mergeTwoTombstoneEnd = findViewById(R.id.tombstone_merge_two_tombstone_end);
        mergeTwoBornTitle = findViewById(R.id.tombstone_merge_two_born_title);
        mergeTwoMaleBornDate = findViewById(R.id.tombstone_merge_two_male_born);
        mergeTwoFemaleBornDate = findViewById(R.id.tombstone_merge_two_female_born);
        mergeTwoDeathTitle = findViewById(R.id.tombstone_merge_two_death_title);
        mergeTwoMaleDeathDate = findViewById(R.id.tombstone_merge_two_male_death);
        mergeTwoFemaleDeathDate = findViewById(R.id.tombstone_merge_two_female_death);
        mergeTwoSonRecyclerTitle = findViewById(R.id.tombstone_merge_two_son_recycler_title);
        mergeTwoSonRecycler = findViewById(R.id.tombstone_merge_two_son_recycler);
        mergeTwoSonWifeRecyclerTitle = findViewById(R.id.tombstone_merge_two_son_wife_recycler_title);
        mergeTwoSonWifeRecycler = findViewById(R.id.tombstone_merge_two_son_wife_recycler);
        mergeTwoGrandsonRecyclerTitle = findViewById(R.id.tombstone_merge_two_grandson_recycler_title);
        mergeTwoGrandsonRecycler = findViewById(R.id.tombstone_merge_two_grandson_recycler);
        mergeTwoTombstoneCreate = findViewById(R.id.tombstone_merge_two_create);
        //模板3
        thrRL = findViewById(R.id.tombstone_merge_thr_rl);
        mergeThrBG = findViewById(R.id.tombstone_merge_thr_bg);
        mergeThrTombstoneTitle = findViewById(R.id.tombstone_merge_thr_title);
        mergeThrMaleName = findViewById(R.id.tombstone_merge_thr_male);
        mergeThrFemaleName = findViewById(R.id.tombstone_merge_thr_female);
        mergeThrTombstoneEnd = findViewById(R.id.tombstone_merge_thr_end);
        mergeThrMaleBorn = findViewById(R.id.tombstone_merge_thr_male_bron);
        mergeThrMaleDeath = findViewById(R.id.tombstone_merge_thr_male_death);
        mergeThrFemaleBorn = findViewById(R.id.tombstone_merge_thr_female_bron);
        mergeThrFemaleDeath = findViewById(R.id.tombstone_merge_thr_female_death);
        mergeThrSonRecyclerTitle = findViewById(R.id.tombstone_merge_thr_son_recycle_title);
        mergeThrSonRecycler = findViewById(R.id.tombstone_merge_thr_son_recycle);
        mergeThrSonWifeRecyclerTitle = findViewById(R.id.tombstone_merge_thr_son_wife_recycle_title);
        mergeThrSonWifeRecycler = findViewById(R.id.tombstone_merge_thr_son_wife_recycle);
        mergeThrGrandsonRecyclerTitle = findViewById(R.id.tombstone_merge_thr_grandson_recycle_title);
        mergeThrGrandsonRecycler = findViewById(R.id.tombstone_merge_thr_grandson_recycle);
        mergeThrTombstoneCreate = findViewById(R.id.tombstone_merge_thr_create);
    }

    /**
     * Sets no view sizes; it requests the dictionary entries that splitData later searches for the
     * joint heading and name prefixes.
     */
    @Override
    protected void initViewSize() {
        //获取墓碑模板标题
        Map<String, Object> params = new HashMap<>();
        // Dictionary code sent as the only query parameter; the entries returned are later matched
        // by value against the inscription's getCalled tag.
        String code = "bomb_called";
        params.put("code", code);

        // Tagging the request with this helper lets OkGo cancel it by tag. The callback is built
        // with mContext cast to Activity, so mContext must be an Activity or the cast throws
        // ClassCastException.
        OkGo.<FamilyResponse<List<DictBean>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<List<DictBean>>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<DictBean>>> response) {
                        // Only a body code of 200 replaces dictBeans; any other code keeps the
                        // previous list, which is empty before the first success.
                        if (response.body().code == 200) {
                            dictBeans = response.body().data;
                        }
                    }
                });
    }

    /**
     * Scales the container uniformly and computes a top margin for the scaled content. Here
     * screenHeight receives the container height from setTombstoneSize, not the screen height. The
     * scale is the truncated horizontal move times proportion, divided by that height: proportion
     * 0.5, moveDistanceX 440 and height 440 give 220 / 440 = 0.5.
     */
    public void zoom(float screenHeight, float screenWidth, int screenCenterLineMargen, int moveDistanceX, int moveDistanceY) {
        float tempScale = proportion;
        // The int casts drop the fraction before the division, so a move of 3 at proportion 0.5
        // becomes 1, not 1.5.
        float tempXDistacne = (int) (moveDistanceX * proportion);
        float tempYDistance = (int) (moveDistanceY * proportion);
        float scale = tempXDistacne / screenHeight;
        inscriptionTv.setScaleX(scale);
        // With the default centre pivot, scaling shrinks the content toward the middle.
        // Subtracting half the lost height moves it back up, and then the scaled vertical move is
        // added. For height 440 and scale 0.5, 440/2 - 220/2 = 110, so topMargin = -110 +
        // tempYDistance, and a tempYDistance of 50 gives -60.
        float topMargin = (float) (int) (-(float) (int) (screenHeight / 2 - (screenHeight * scale / 2)) + tempYDistance);//截取float[0,0.99]都是0.
        inscriptionTv.setScaleY(scale);
        // The cast assumes the container's parent is a FrameLayout; the computed margin is written
        // into these params.
        FrameLayout.LayoutParams paramsfl = (FrameLayout.LayoutParams) inscriptionTv.getLayoutParams();
        paramsfl.topMargin = (int) topMargin;
    }

    /**
     * Gives the container one of two fixed dp sizes and then scales it through zoom. directionType
     * 0 gives 335 x 220 dp and any other value gives 230 x 345 dp. directionType is unboxed for
     * the comparison, so null throws NullPointerException. The new height goes to zoom as its
     * screenHeight argument.
     */
    public void setTombstoneSize(Integer directionType, int screenHeight, int moveDistanceX, int moveDistanceY) {
        float screenWidth = 0f;
        float newHeight = 0f;
        if (directionType == 0) {
            screenWidth = DisplayUtil.dip2px(mContext, 335f);
            newHeight = DisplayUtil.dip2px(mContext, 220f);
        } else {
            screenWidth = DisplayUtil.dip2px(mContext, 230f);
            newHeight = DisplayUtil.dip2px(mContext, 345f);
        }
        FrameLayout.LayoutParams paramsTombstone = (FrameLayout.LayoutParams) inscriptionTv.getLayoutParams();
        paramsTombstone.width = (int) screenWidth;
        paramsTombstone.height = (int) newHeight;
        // The params are reassigned before zoom runs, so the fixed size is already in place when
        // zoom reads the same params object.
        inscriptionTv.setLayoutParams(paramsTombstone);
        zoom(newHeight, screenWidth, screenHeight, moveDistanceX, moveDistanceY);
    }

    /**
     * Entry point for each inscription: it sizes the container, merges the bean's values into the
     * fields and redraws through updataView. Most values are copied only when non-empty, and the
     * id only when non-zero, so a value the bean leaves empty keeps the earlier one. The
     * background id and the joint-burial fields for models 6 to 8 are overwritten even when empty.
     */
    public void setInscription(EditTombstoneBackgroundBean inscription, int screenHeight, int moveDistanceX, int moveDistanceY) {
        setTombstoneSize(inscription.getDirectionType(), screenHeight, moveDistanceX, moveDistanceY);
        // Read before any parsing, because which bean getter holds the child names depends on the
        // model.
        tombstoneModel = inscription.getTombType();
        if (!TextUtils.isEmpty(inscription.getFontColor())) {
            defStringColor = inscription.getFontColor();
        }
        //墓碑id
        if (inscription.getId() != 0) {
            tombstoneId = String.valueOf(inscription.getId());
        }
        //墓碑名
        if (!TextUtils.isEmpty(inscription.getTombName())) {
            parseTombstoneName(inscription.getTombName());
        }
        //生日期
        if (!TextUtils.isEmpty(inscription.getBorn())) {
            defBornDate = inscription.getBorn();
        }
        //死亡日期
        if (!TextUtils.isEmpty(inscription.getDie())) {
            defDeathDate = inscription.getDie();
        }

        //儿女名字
        if (tombstoneModel == 1) {
            // Model 1 takes its only list from getSonDauName; every other model, including 5 and
            // the joint models, reads children from getChilName.
            if (!TextUtils.isEmpty(inscription.getSonDauName())) {
                // ASCII commas are tried before full-width ones, so a string that mixes both
                // splits only on ASCII: "A,B，C" gives ["A", "B，C"]. Without either separator the
                // whole string becomes a one-item list.
                if (inscription.getSonDauName().contains(",")) {
                    styleSonData = Arrays.asList(inscription.getSonDauName().split(","));
                } else if (inscription.getSonDauName().contains("，")) {
                    styleSonData = Arrays.asList(inscription.getSonDauName().split("，"));
                } else {
                    styleSonData = Collections.singletonList(inscription.getSonDauName());
                }
            }
        } else {
            // Child names come from getChilName here. The daughter-in-law and grandchild lists
            // below are parsed only inside this check, so they keep their old values when the
            // child field is empty.
            if (!TextUtils.isEmpty(inscription.getChilName())) {
                if (inscription.getChilName().contains(",")) {
                    styleSonData = Arrays.asList(inscription.getChilName().split(","));
                } else if (inscription.getChilName().contains("，")) {
                    styleSonData = Arrays.asList(inscription.getChilName().split("，"));
                } else {
                    styleSonData = Collections.singletonList(inscription.getChilName());
                }
                //儿媳
                if (!TextUtils.isEmpty(inscription.getSonDauInLaw())) {
                    // Same separator rule as the child list. Java's split drops trailing empty
                    // strings, so "A,B," yields two names, while "A,,B" keeps an empty middle
                    // entry.
                    if (inscription.getSonDauInLaw().contains(",")) {
                        styleSonwifeData = Arrays.asList(inscription.getSonDauInLaw().split(","));
                    } else if (inscription.getSonDauInLaw().contains("，")) {
                        styleSonwifeData = Arrays.asList(inscription.getSonDauInLaw().split("，"));
                    } else {
                        styleSonwifeData = Collections.singletonList(inscription.getSonDauInLaw());
                    }
                }
                //孙辈
                if (!TextUtils.isEmpty(inscription.getGrandchildren())) {
                    // Grandchildren follow the same comma rule as the lists above.
                    if (inscription.getGrandchildren().contains(",")) {
                        styleGrandsonData = Arrays.asList(inscription.getGrandchildren().split(","));
                    } else if (inscription.getGrandchildren().contains("，")) {
                        styleGrandsonData = Arrays.asList(inscription.getGrandchildren().split("，"));
                    } else {
                        styleGrandsonData = Collections.singletonList(inscription.getGrandchildren());
                    }
                }
            }
        }
        //模板5 名字
        if (tombstoneModel == 5) {
            // Model 5 also reads a separate name list; layout 5 has no child-list branch in
            // updatePersonTombstoneView, so the child list parsed above is not shown on it.
            if (!TextUtils.isEmpty(inscription.getRafName())) {
                if (inscription.getRafName().contains(",")) {
                    styleFriendNameData = Arrays.asList(inscription.getRafName().split(","));
                } else if (inscription.getRafName().contains("，")) {
                    styleFriendNameData = Arrays.asList(inscription.getRafName().split("，"));
                } else {
                    styleFriendNameData = Collections.singletonList(inscription.getRafName());
                }
            }
            //模板五 名单称谓
            if (!TextUtils.isEmpty(inscription.getRafCalled())) {
                // Layout 5's list heading is written straight to its view rather than kept in a
                // field, so an empty getRafCalled leaves whatever text the view already holds.
                styleFivRecyclerTips.setText(inscription.getRafCalled());
            }
        }
        //墓碑背景id
        defTombstoneBackgroundId = inscription.getTombstoneBgId();
        //立碑日期
        if (!TextUtils.isEmpty(inscription.getErectionTime())) {
            defCreateDate = inscription.getErectionTime();
        }
        // Joint models take both persons' data: getDeadName, getBorn and getDie fill the male
        // fields, and the getters ending in M fill the female fields. All of them are assigned
        // without empty checks.
        if (tombstoneModel >= 6) {

            //墓碑合葬标题标签
            defTombstoneTitleTag = inscription.getCalled();
            //表示男性
            defMaleName = inscription.getDeadName();
            defFemaleName = inscription.getDeadNameM();
            defFemaleBornDate = inscription.getBornM();
            defFemaleDeathDate = inscription.getDieM();
            defMaleBornDate = inscription.getBorn();
            defMaleDeathDate = inscription.getDie();
            // The heading and prefixes are resolved only when both a tag and the dictionary are
            // present; otherwise the earlier heading and prefixes stay.
            if (!TextUtils.isEmpty(defTombstoneTitleTag) && !dictBeans.isEmpty()) {
                splitData(dictBeans);
            }
        }
        // The redraw runs last, so every field above is settled before any view reads it.
        updataView();
    }

    /**
     * 将标题文字分割出来
     */
    private void splitData(List<DictBean> dictBeans) {
        // Finds the first dictionary entry whose value equals defTombstoneTitleTag and splits its
        // name. Each comma segment has its asterisks turned into commas. For "H*P,Q*R", segment 0
        // becomes "H,P", giving heading H and male prefix P; segment 1 becomes "Q,R", giving
        // female prefix R. Every segment needs an asterisk so that index 1 exists. Later segments
        // overwrite the female prefix, so the last one wins.
        for (int i = 0; i < dictBeans.size(); i++) {
            DictBean dictBean = dictBeans.get(i);
            String value = dictBean.getValue();
            // The loop returns at the first match, so when several entries share a value the
            // earliest one is used. A matching name without a comma sets nothing.
            if (TextUtils.equals(value, defTombstoneTitleTag)) {
                String name = dictBean.getName();
                //按“,”分割，各段再按“*”分割标题
                if (name.contains(",")) {
                    String[] split = name.split(",");
                    for (int j = 0; j < split.length; j++) {
                        String s = split[j].replace("*", ",");
                        if (j == 0) {
                            defMergeTombstoneTitle = s.split(",")[0];//墓碑合葬注解说明
                            defMergeMaleNameTitle = s.split(",")[1];//父名字前添加标注
                        } else {
                            defMergeFemaleNameTitle = s.split(",")[1];//母名字前添加标志
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * 将墓碑名分割为抬头和名字
     */
    private void parseTombstoneName(String tombName) {
        // Splits "title,name" into the title line and the name, with "之墓" appended. "T,N" sets
        // defTitle to T and defTombstoneName to "N之墓". "N" sets only the name and keeps the
        // earlier title. For "T," Java drops the trailing empty piece, so split has length 1 and
        // only the title changes; the length check covers that case.
        if (!TextUtils.isEmpty(tombName)) {
            // A leading comma first sets the name from the inner substring. The comma branch below
            // then replaces it whenever the part after the comma is non-empty, and leaves the
            // title alone because split[0] is empty.
            if (tombName.startsWith(",")) {
                defTombstoneName = tombName.substring(1, tombName.length() - 1);
            }
            if (tombName.contains(",")) {
                String[] split = tombName.split(",");
                if (!TextUtils.isEmpty(split[0])) {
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
     * 控制墓碑类型的显示
     */
    private void updataView() {
        // For models 1 to 8 this shows exactly one of the eight layouts, gives its lists fresh
        // GridLayoutManagers and then fills it through setTombstoneViewData. Column counts are 4
        // for models 1, 2 and 5, 2 for models 3, 4 and 8, and 3 for models 6 and 7. A value
        // outside 1 to 8 matches no branch and leaves the single layouts as they were; values
        // below 6 still hide the joint layouts here.
        if (tombstoneModel < 6) {
            oneRL.setVisibility(View.GONE);
            twoRL.setVisibility(View.GONE);
            thrRL.setVisibility(View.GONE);
        }
        if (tombstoneModel == 1) {
            modelOneLL.setVisibility(View.VISIBLE);
            modelTwoLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 4);
            // A new manager is created on every call because a layout manager can belong to only
            // one RecyclerView, and setLayoutManager replaces the previous one.
            styleOneSonRecycler.setLayoutManager(subEventLayoutManager);
        } else if (tombstoneModel == 2) {
            modelTwoLL.setVisibility(View.VISIBLE);
            modelOneLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 4);
            styleTwoSonRecycler.setLayoutManager(subEventLayoutManager);
            GridLayoutManager subWifeEventLayoutManager = new GridLayoutManager(mContext, 4);
            styleTwoSonWifeRecycler.setLayoutManager(subWifeEventLayoutManager);
            GridLayoutManager gransonEventLayoutManager = new GridLayoutManager(mContext, 4);
            styleTwoGrandsonRecycler.setLayoutManager(gransonEventLayoutManager);
        } else if (tombstoneModel == 3) {
            modelThrLL.setVisibility(View.VISIBLE);
            modelTwoLL.setVisibility(View.GONE);
            modelOneLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleThrSonRecycler.setLayoutManager(subEventLayoutManager);
            GridLayoutManager subWifeEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleThrSonWifeRecycler.setLayoutManager(subWifeEventLayoutManager);
            GridLayoutManager gransonEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleThrGrandsonRecycler.setLayoutManager(gransonEventLayoutManager);
        } else if (tombstoneModel == 4) {
            modelForLL.setVisibility(View.VISIBLE);
            modelThrLL.setVisibility(View.GONE);
            modelTwoLL.setVisibility(View.GONE);
            modelOneLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleForSonRecycler.setLayoutManager(subEventLayoutManager);
            GridLayoutManager subWifeEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleForSonwifeRecycler.setLayoutManager(subWifeEventLayoutManager);
            GridLayoutManager gransonEventLayoutManager = new GridLayoutManager(mContext, 2);
            styleForGrandsonRecycler.setLayoutManager(gransonEventLayoutManager);

        } else if (tombstoneModel == 5) {
            modelFivLL.setVisibility(View.VISIBLE);
            modelOneLL.setVisibility(View.GONE);
            modelTwoLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 4);
            styleFivSonRecycler.setLayoutManager(subEventLayoutManager);
        } else if (tombstoneModel == 6) {
            modelOneLL.setVisibility(View.GONE);
            modelTwoLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            oneRL.setVisibility(View.VISIBLE);
            twoRL.setVisibility(View.GONE);
            thrRL.setVisibility(View.GONE);
            //儿女布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 3);
            mergeOneSonRecycler.setLayoutManager(subEventLayoutManager);
            //设置适配器
            if (styleTwoSonAdapter == null) {
                styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 0);
            }
            mergeOneSonRecycler.setAdapter(styleTwoSonAdapter);
        } else if (tombstoneModel == 7) {
            // Model 7 attaches all three shared adapters. Each is created only if no earlier model
            // created it, so its constructor type is whatever that first model used.
            modelOneLL.setVisibility(View.GONE);
            modelTwoLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            oneRL.setVisibility(View.GONE);
            twoRL.setVisibility(View.VISIBLE);
            thrRL.setVisibility(View.GONE);
            //儿女布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 3);
            mergeTwoSonRecycler.setLayoutManager(subEventLayoutManager);
            //儿媳布局管理器
            GridLayoutManager subWifeEventLayoutManager = new GridLayoutManager(mContext, 3);
            mergeTwoSonWifeRecycler.setLayoutManager(subWifeEventLayoutManager);
            //孙辈布局管理器
            GridLayoutManager gransonEventLayoutManager = new GridLayoutManager(mContext, 3);
            mergeTwoGrandsonRecycler.setLayoutManager(gransonEventLayoutManager);
            //儿女
            if (styleTwoSonAdapter == null) {
                styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 0);
            }
            mergeTwoSonRecycler.setAdapter(styleTwoSonAdapter);
            //儿媳
            if (styleTwoSonWifeAdapter == null) {
                styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(mContext, styleSonwifeData, 0);
            }
            mergeTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
            //孙辈
            if (styleTwoGrandsonAdapter == null) {
                styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(mContext, styleGrandsonData, 0);
            }
            mergeTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
        } else if (tombstoneModel == 8) {
            modelOneLL.setVisibility(View.GONE);
            modelTwoLL.setVisibility(View.GONE);
            modelThrLL.setVisibility(View.GONE);
            modelForLL.setVisibility(View.GONE);
            modelFivLL.setVisibility(View.GONE);
            oneRL.setVisibility(View.GONE);
            twoRL.setVisibility(View.GONE);
            thrRL.setVisibility(View.VISIBLE);

            //加载布局管理器
            GridLayoutManager subEventLayoutManager = new GridLayoutManager(mContext, 2);
            mergeThrSonRecycler.setLayoutManager(subEventLayoutManager);
            GridLayoutManager subWifeEventLayoutManager = new GridLayoutManager(mContext, 2);
            mergeThrSonWifeRecycler.setLayoutManager(subWifeEventLayoutManager);
            GridLayoutManager gransonEventLayoutManager = new GridLayoutManager(mContext, 2);
            mergeThrGrandsonRecycler.setLayoutManager(gransonEventLayoutManager);
            //儿女
            if (styleTwoSonAdapter == null) {
                // Model 8 creates missing adapters with item type 1. Existing adapters receive
                // type 1 later, when updateMergeTombstoneView passes it to setNewData, but only if
                // the matching list is non-empty.
                styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 1);
            }
            mergeThrSonRecycler.setAdapter(styleTwoSonAdapter);
            //儿媳
            if (styleTwoSonWifeAdapter == null) {
                styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(mContext, styleSonwifeData, 1);
            }
            mergeThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
            //孙辈
            if (styleTwoGrandsonAdapter == null) {
                styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(mContext, styleGrandsonData, 1);
            }
            mergeThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
        }
        // Runs after visibility and managers are set, so the fill step only handles data, colour
        // and background.
        setTombstoneViewData();
    }


    /**
     * Models 6 and above go to the joint fill; every other value, including 0 or negative ones,
     * goes to the single-person fill.
     */
    private void setTombstoneViewData() {
        if (tombstoneModel >= 6) {
            updateMergeTombstoneView();
        } else {
            updatePersonTombstoneView();
        }
    }

    /**
     * 合葬墓碑更新view
     */
    private void updateMergeTombstoneView() {
        // Fills the joint layout for models 6 to 8. Colours and background touch only the active
        // layout, but texts are written into all three joint layouts, so switching among 6, 7 and
        // 8 shows the same texts. Each text is written only when its source is non-empty, so an
        // empty value leaves the previous text. Colour runs first, and a bad colour string throws
        // before any text is set.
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
                // updataView has already created this adapter for model 6 before this runs, so the
                // recolour reaches the list shown on layout 1.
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

        //墓碑背景
        if (defTombstoneBackgroundId != 0) {
            // Background id 0 hides the active layout's image; any other id is passed with the
            // folder prefix to FuneralImageUtils.loadOriginalImg after the image is made visible.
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
        //标题
        if (!TextUtils.isEmpty(defMergeTombstoneTitle)) {
            mergeOneTombstoneTitle.setText(defMergeTombstoneTitle);
            mergeTwoTombstoneTitle.setText(defMergeTombstoneTitle);
            mergeThrTombstoneTitle.setText(defMergeTombstoneTitle);
        }
        //男性姓名
        if (!TextUtils.isEmpty(defMaleName)) {
            // Prefix and name are joined directly on joint layouts 1 and 2, and with a space on
            // layout 3. With no dictionary match the prefix is empty, giving just the name, with a
            // leading space on layout 3.
            mergeOneMaleName.setText(defMergeMaleNameTitle + defMaleName);
            mergeTwoMaleName.setText(defMergeMaleNameTitle + defMaleName);
            mergeThrMaleName.setText(defMergeMaleNameTitle + " " + defMaleName);
        }
        //女性姓名
        if (!TextUtils.isEmpty(defFemaleName)) {
            mergeOneFemaleName.setText(defMergeFemaleNameTitle + defFemaleName);
            mergeTwoFemaleName.setText(defMergeFemaleNameTitle + defFemaleName);
            mergeThrFemaleName.setText(defMergeFemaleNameTitle + " " + defFemaleName);
        }
        //男性生死日期
        if (!TextUtils.isEmpty(defMaleBornDate)) {
            mergeOneMaleBornDate.setText(defMaleBornDate);
            mergeTwoMaleBornDate.setText(defMaleBornDate);
            // Joint layout 3 has no separate date headings, so its texts carry a parent label and
            // the "生于" or "故于" prefix, while layouts 1 and 2 show the bare date.
            mergeThrMaleBorn.setText("父 生于" + defMaleBornDate);

        }
        if (!TextUtils.isEmpty(defMaleDeathDate)) {
            mergeOneMaleDeathDate.setText(defMaleDeathDate);
            mergeTwoMaleDeathDate.setText(defMaleDeathDate);
            mergeThrMaleDeath.setText("故于" + defMaleDeathDate);

        }
        //女性生死日期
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
        //设置adapter数据
        if (!styleSonData.isEmpty()) {
            // New data goes only to adapters that exist and only when the list is non-empty. The
            // type, 1 for model 8 and 0 otherwise, matches the type updataView uses when it
            // creates them.
            if (styleTwoSonAdapter != null) {
                int type = tombstoneModel == 8 ? 1 : 0;
                styleTwoSonAdapter.setNewData(styleSonData, type);
            }
        }
        if (!styleSonwifeData.isEmpty()) {
            if (styleTwoSonWifeAdapter != null) {
                int type = tombstoneModel == 8 ? 1 : 0;
                styleTwoSonWifeAdapter.setNewData(styleSonwifeData, type);
            }
        }
        if (!styleGrandsonData.isEmpty()) {
            if (styleTwoGrandsonAdapter != null) {
                int type = tombstoneModel == 8 ? 1 : 0;
                styleTwoGrandsonAdapter.setNewData(styleGrandsonData, type);
            }
        }
        // The erection date gets the suffix "立" on all three joint layouts.
        if (!TextUtils.isEmpty(defCreateDate)) {
            mergeOneTombstoneCreate.setText(defCreateDate + "立");
            mergeTwoTombstoneCreate.setText(defCreateDate + "立");
            mergeThrTombstoneCreate.setText(defCreateDate + "立");
        }
    }

    /**
     * 墓碑更新view
     */
    private void updatePersonTombstoneView() {
        //墓碑名
        styleOneName.setText(defTombstoneName);
        // Fills the single-person layouts. Name and title are written into all five layouts on
        // every call, and a null field shows as empty text because TextView treats null as empty.
        // Dates and the erection date go to all five layouts only when non-empty. Background,
        // lists and colours are applied to the active model alone.
        styleTwoName.setText(defTombstoneName);
        styleThrName.setText(defTombstoneName);
        styleForName.setText(defTombstoneName);
        styleFivName.setText(defTombstoneName);
        //墓碑抬头
        titleOne.setText(defTitle);
        titleTwo.setText(defTitle);
        titleThr.setText(defTitle);
        titleFor.setText(defTitle);
        titleFiv.setText(defTitle);
        //生日期
        if (!TextUtils.isEmpty(defBornDate)) {
            // Layout 3 shows bare dates beside its own label view, styleThrLetter; the other four
            // layouts prefix "生于" and "故于".
            styleOneBorn.setText("生于" + defBornDate);
            styleTwoBorn.setText("生于" + defBornDate);
            styleThrBorn.setText(defBornDate);
            styleForBorn.setText("生于" + defBornDate);
            styleFivBorn.setText("生于" + defBornDate);
        }
        //死亡日期
        if (!TextUtils.isEmpty(defDeathDate)) {
            styleOneDeath.setText("故于" + defDeathDate);
            styleTwoDeath.setText("故于" + defDeathDate);
            styleThrDeath.setText(defDeathDate);
            styleForDeath.setText("故于" + defDeathDate);
            styleFivDeath.setText("故于" + defDeathDate);
        }
        //立碑日期
        if (!TextUtils.isEmpty(defCreateDate)) {
            styleOneCreate.setText(defCreateDate + "立");
            styleTwoCreate.setText(defCreateDate + "立");
            styleThrCreate.setText(defCreateDate + "立");
            styleForCreate.setText(defCreateDate + "立");
            // Layout 5 shows the erection date without the "立" suffix that the other four append.
            styleFivCreate.setText(defCreateDate);
        }
        //儿孙标题
        if (!TextUtils.isEmpty(defStyleOneRecyclerTips)) {
            styleOneRecyclerTips.setText(defStyleOneRecyclerTips);
        }

        //墓碑背景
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
                // Every model other than 1 to 4 reaches this branch, not only model 5.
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

        //显示儿女列表
        if (styleSonData != null && !styleSonData.isEmpty()) {
            // Child lists are shown for models 1 to 4 and only when the list is non-empty; an
            // empty list leaves whatever an adapter already displays.
            if (tombstoneModel == 1) {

                // Layout 1 owns its adapter, so once it is attached it needs only new data. The
                // shared adapters below are reattached on every call because the same instance may
                // last have sat on another layout's RecyclerView.
                if (styleOneSonAdapter == null) {
                    styleOneSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 0);
                    styleOneSonRecycler.setAdapter(styleOneSonAdapter);
                } else {
                    styleOneSonAdapter.setNewData(styleSonData, 0);
                }
            } else if (tombstoneModel == 2) {
                if (styleTwoSonAdapter == null) {
                    styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 0);
                    styleTwoSonRecycler.setAdapter(styleTwoSonAdapter);

                } else {
                    styleTwoSonAdapter.setNewData(styleSonData, 0);
                    styleTwoSonRecycler.setAdapter(styleTwoSonAdapter);
                }

            } else if (tombstoneModel == 3) {
                if (styleTwoSonAdapter == null) {
                    // Models 3 and 4 use item type 1. The type is passed again with setNewData
                    // because an existing adapter may have been created by a model that used type
                    // 0.
                    styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 1);
                    styleThrSonRecycler.setAdapter(styleTwoSonAdapter);
                } else {
                    styleTwoSonAdapter.setNewData(styleSonData, 1);
                    styleThrSonRecycler.setAdapter(styleTwoSonAdapter);
                }
            } else if (tombstoneModel == 4) {
                if (styleTwoSonAdapter == null) {
                    styleTwoSonAdapter = new TombstoneRelativeAdapter(mContext, styleSonData, 1);
                    styleForSonRecycler.setAdapter(styleTwoSonAdapter);
                } else {
                    styleTwoSonAdapter.setNewData(styleSonData, 1);
                    styleForSonRecycler.setAdapter(styleTwoSonAdapter);
                }
            }
        }
        //显示儿媳列表
        if (tombstoneModel != 1 && styleSonwifeData != null && !styleSonwifeData.isEmpty()) {
            if (tombstoneModel == 2) {
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(mContext, styleSonwifeData, 0);
                    styleTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 0);
                    styleTwoSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                }
            } else if (tombstoneModel == 3) {
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(mContext, styleSonwifeData, 1);
                    styleThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                    styleThrSonWifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                }
            } else if (tombstoneModel == 4) {
                if (styleTwoSonWifeAdapter == null) {
                    styleTwoSonWifeAdapter = new TombstoneRelativeAdapter(mContext, styleSonwifeData, 1);
                    styleForSonwifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                } else {
                    styleTwoSonWifeAdapter.setNewData(styleSonwifeData, 1);
                    styleForSonwifeRecycler.setAdapter(styleTwoSonWifeAdapter);
                }
            }
        }
        //显示孙辈列表
        if (tombstoneModel != 1 && styleGrandsonData != null && !styleGrandsonData.isEmpty()) {
            // Grandchildren follow the same pattern: type 0 on layout 2, type 1 on layouts 3 and
            // 4, and the adapter is reattached each time.
            if (tombstoneModel == 2) {
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(mContext, styleGrandsonData, 0);
                    styleTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 0);
                    styleTwoGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                }

            } else if (tombstoneModel == 3) {
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(mContext, styleGrandsonData, 1);
                    styleThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                    styleThrGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                }
            } else if (tombstoneModel == 4) {
                if (styleTwoGrandsonAdapter == null) {
                    styleTwoGrandsonAdapter = new TombstoneRelativeAdapter(mContext, styleGrandsonData, 1);
                    styleForGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                } else {
                    styleTwoGrandsonAdapter.setNewData(styleGrandsonData, 1);
                    styleForGrandsonRecycler.setAdapter(styleTwoGrandsonAdapter);
                }
            }
        }
        //显示好友姓名列表
        if (tombstoneModel == 5 && !styleFriendNameData.isEmpty()) {
            // Layout 5's name adapter belongs to it alone and stays attached once set, so later
            // calls only swap the data.
            if (styleFivNameAdapter == null) {
                styleFivNameAdapter = new TombstoneRelativeAdapter(mContext, styleFriendNameData, 0);
                styleFivSonRecycler.setAdapter(styleFivNameAdapter);
            } else {
                styleFivNameAdapter.setNewData(styleFriendNameData, 0);
            }
        }

        // Colouring runs after the list steps because those steps may have just created the
        // adapters it recolours.
        if (!TextUtils.isEmpty(defStringColor)) {
            // Model 1 recolours its own adapter and views and leaves the shared adapters as they
            // were.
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
                // For any single model other than 1, every existing shared adapter and the model 5
                // adapter are recoloured, including ones attached to layouts that are now hidden.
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
                //模板二
                if (tombstoneModel == 2) {
                    styleTwoName.setTextColor(Color.parseColor(defStringColor));
                    styleTwoBorn.setTextColor(Color.parseColor(defStringColor));
                    styleTwoDeath.setTextColor(Color.parseColor(defStringColor));
                    styleTwoCreate.setTextColor(Color.parseColor(defStringColor));
                    styleTwoSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleTwoSonWifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleTwoGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    titleTwo.setTextColor(Color.parseColor(defStringColor));
                }
                //模板三
                else if (tombstoneModel == 3) {
                    styleThrName.setTextColor(Color.parseColor(defStringColor));
                    styleThrBorn.setTextColor(Color.parseColor(defStringColor));
                    styleThrDeath.setTextColor(Color.parseColor(defStringColor));
                    styleThrLetter.setTextColor(Color.parseColor(defStringColor));
                    styleThrSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrSonwifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    styleThrCreate.setTextColor(Color.parseColor(defStringColor));
                    titleThr.setTextColor(Color.parseColor(defStringColor));
                }
                //模板四
                else if (tombstoneModel == 4) {
                    styleForName.setTextColor(Color.parseColor(defStringColor));
                    styleForBorn.setTextColor(Color.parseColor(defStringColor));
                    styleForDeath.setTextColor(Color.parseColor(defStringColor));
                    styleForCreate.setTextColor(Color.parseColor(defStringColor));
                    styleForSonTips.setTextColor(Color.parseColor(defStringColor));
                    styleForSonwifeTips.setTextColor(Color.parseColor(defStringColor));
                    styleForGrandsonTips.setTextColor(Color.parseColor(defStringColor));
                    titleFor.setTextColor(Color.parseColor(defStringColor));
                }
                //模板五
                else if (tombstoneModel == 5) {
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

}
