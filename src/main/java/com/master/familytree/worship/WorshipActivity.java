/*
 * Hosts a full-screen worship scene that is fitted to the screen, filled from the server, and kept
 * in step with the offerings the user places. onCreate reads the launch extras and sizes the root
 * layout. It then builds helpers that all share one pixel size and scale factor, and fetches the
 * scene through getDeparted. Each fetch rebuilds putGoods and routes each offering type to its
 * helper. Later actions use putGoods to decide whether buying, firecrackers or putting out the
 * burner are allowed. Lifecycle calls are forwarded to the helpers, and a one-time guide is posted
 * 2 seconds after creation.
 */
package com.master.familytree.worship;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.family.activity.BaseActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.Oblation;
import com.master.familytree.worship.data.ResourcesData;
import com.master.familytree.worship.data.ScenarJson;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.GuideParametersUtils;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class WorshipActivity extends BaseActivity {
    /**
     * Reference scene size in design units (landscape, 1334 by 750); initSize scales this to the
     * screen.
     */
    private float DEFT_WIDTH = 1334.0f;
    private float DEFT_HEIGHT = 750.0f;
    /**
     * Scene size in pixels after initSize runs; every helper receives these values, so they must
     * be set before any helper is built.
     */
    private int intrinsicWidth;
    private int intrinsicHeight;
    /**
     * Pixels per design unit, chosen so the whole 1334 by 750 scene fits on the screen.
     */
    private float proportion;

    private FrameLayout rootFrameLayout;
    private ImmersionBar mImmersionBar;

    /**
     * Set from the server on each scene load; it stays null until the first load succeeds.
     */
    public Integer tombBaseImage;
    /*已放置的贡品*/
    private List<Goods> putGoods = new ArrayList<>();

    /*场景相关控制*/
    private ScenarioHelper scenarioHelper;
    /*祭拜功能相关*/
    private TributeHelper tributeHelper;
    /**
     * Shared with tributeHelper and behaviorHelper; its isBurn flag blocks firecrackers and is
     * checked by startFirecrackers and placeFirecrackers.
     */
    private WorshipFunctionHelper worshipFunctionHelper;
    /*背景音乐相关*/
    private MusicHelper musicHelper;
    /*贡品商店相关*/
    private GoodsHelper goodsHelper;
    /*选择场景相关*/
    private ChooseScenarioHelper chooseScenarioHelper;


    public String graveyardPhoto;
    public String treeName;
    public String gid;
    public String familyId;
    /**
     * Receives the permission and activity results this activity forwards, so its picking flow can
     * finish.
     */
    public ImagePicker imagePicker = new ImagePicker();
    private BehaviorHelper behaviorHelper;
    /**
     * May be null if the extra is absent; getDeparted and chooseScenar skip the inscription when
     * it is, but setTombImagee does not.
     */
    public EditTombstoneBackgroundBean tombstoneBackgroundBean;
    private InscriptionTvHelper inscriptionTvHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the fullscreen flag and the layout are applied.
        mImmersionBar = ImmersionBar.with(this);
        immersionBar(mImmersionBar);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activyt_new_worship);
        gestureFrameLayout = findViewById(R.id.gestureFrameLayout);
        gestureControllerForPager = gestureFrameLayout.getController();
        // The listener only acts on finger-up or cancel, resetting the controller.
        gestureControllerForPager.setOnGesturesListener(onGestureListener);

        gestureFrameLayoutSettings = gestureControllerForPager.getSettings();
        // Pan and double-tap are off, so the scene can only be pinched, and it resets after every
        // gesture.
        gestureFrameLayoutSettings.setPanEnabled(false);
        gestureFrameLayoutSettings.setDoubleTapEnabled(false);

        rootFrameLayout = findViewById(R.id.rootFrameLayout);

        // The launching intent must carry extras; getExtras() returns null otherwise and these
        // reads would throw.
        treeName = getIntent().getExtras().getString("name");
        graveyardPhoto = getIntent().getExtras().getString("graveyardPhoto");
        gid = getIntent().getExtras().getString("gid");
        familyId = getIntent().getExtras().getString("familyId");
        tombstoneBackgroundBean = getIntent().getExtras().getParcelable("tombstoneInfo");
        // The flag is true when the "isAdmin" extra equals "0"; the extra must be present or
        // equals() throws. When the flag is true and there is no graveyard photo, the switch
        // button is hidden.
        boolean isAdmin = getIntent().getExtras().getString("isAdmin").equals("0");
        if (isAdmin && StringUtils.isEmpty(graveyardPhoto)) {
            findViewById(R.id.switchList).setVisibility(View.GONE);
        }


        RxUtil.click(findViewById(R.id.backPage)).subscribe(it ->
                WorshipActivity.this.finish()
        );
        // Must come after rootFrameLayout is found, because it resizes that view, and before the
        // helpers, which copy its results.
        initSize();
        scenarioHelper = new ScenarioHelper(this, intrinsicWidth, intrinsicHeight, proportion);
        worshipFunctionHelper = new WorshipFunctionHelper(this, intrinsicWidth, intrinsicHeight, proportion);
        // Built after worshipFunctionHelper because it takes that helper as a dependency.
        tributeHelper = new TributeHelper(this, worshipFunctionHelper, intrinsicWidth, intrinsicHeight, proportion);
        musicHelper = new MusicHelper(this, intrinsicWidth, intrinsicHeight, proportion);
        goodsHelper = new GoodsHelper(this, intrinsicWidth, intrinsicHeight, proportion);
        // Lets the goods shop hand purchases to tributeHelper.
        goodsHelper.setTributeHelper(tributeHelper);
        chooseScenarioHelper = new ChooseScenarioHelper(this, intrinsicWidth, intrinsicHeight, proportion);

        // Shares the same worshipFunctionHelper, so firecracker state is visible to both.
        behaviorHelper = new BehaviorHelper(this, intrinsicWidth, intrinsicHeight, proportion, worshipFunctionHelper);

        inscriptionTvHelper = new InscriptionTvHelper(this, intrinsicWidth, intrinsicHeight, proportion);

        // Type 0 loads the scene without posting a scenario change afterwards.
        getDeparted(0, 0);
        // 9001 is WORSHIP_SWITCH, so the switch guide is checked 2000 ms after creation.
        mGuideHandler.sendEmptyMessageDelayed(9001, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void getDeparted(final int type, final int imageType) {
        // Fetches the scene for gid; the request is tagged with this activity.
        OkGo.<FamilyResponse<ScenarJson>>get(HttpPathJava.DEPARTED + gid + "/scene").tag(this).execute(new FamilyDialogCallback<FamilyResponse<ScenarJson>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<ScenarJson>> response) {
                ScenarJson json = response.body().data;
                if (tombstoneBackgroundBean != null) {
                    // When the stored inscription direction differs from the scene's, the user is
                    // prompted to pick a matching tombstone and the inscription is not laid out
                    // now.
                    if (tombstoneBackgroundBean.getDirectionType() != json.getDirectionType()) {
                        swichTombston();
                    } else {
                        // If any of width, height or margin is null, 1, 1, 1 is passed instead.
                        if (json.getWidth() != null && json.getHeight() != null && json.getMarginTop() != null) {
                            inscriptionTvHelper.setInscription(tombstoneBackgroundBean, json.getWidth(), json.getHeight(), json.getMarginTop());
                        } else {
                            inscriptionTvHelper.setInscription(tombstoneBackgroundBean, 1, 1, 1);
                        }
                    }
                }
                scenarioHelper.loadBackImage(json.getBgImage());
                scenarioHelper.loadTombstoneImage(json.getTombImage());
                scenarioHelper.loadBoard(json.getTableImage());
                tombBaseImage = json.getTombBaseImage();
                scenarioHelper.setGraveyardPhoto(graveyardPhoto);
                // putGoods and the tribute views are cleared first, so repeated loads through
                // addGoods don't duplicate offerings.
                putGoods.clear();
                tributeHelper.reset();
                // json.getOblations() must be non-null; each oblation is copied into a Goods
                // entry.
                for (int i = 0; i < json.getOblations().size(); i++) {
                    Oblation oblation = json.getOblations().get(i);
                    Goods js = new Goods();
                    // The two offsets are joined as text, e.g. offsetX 12 and offsetY 30 become
                    // "12,30".
                    js.setOffset(oblation.getOffsetX() + "," + oblation.getOffsetY());
                    js.setType(oblation.getType());
                    js.setImage(oblation.getImage());
                    js.setId(oblation.getId());
                    js.setAudio(oblation.getAudio());
                    js.setName(oblation.getOblationName());
                    js.setDirectionType(oblation.getDirectionType());
                    putGoods.add(js);
                }


                // Each type code is routed to one helper method: 1 and 2 to scenarioHelper, 4, 7
                // and 8 all to loadCounterItems, and 14 to both firecracker displays.
                scenarioHelper.addIncense(getGoodsForType(1));
                scenarioHelper.addCandle(getGoodsForType(2));
                tributeHelper.loadCounterItems(getGoodsForType(4));
                tributeHelper.loadCounterItems(getGoodsForType(7));
                tributeHelper.loadCounterItems(getGoodsForType(8));

                tributeHelper.loadTree(getGoodsForType(12));
                tributeHelper.loadWreath(getGoodsForType(10));
                tributeHelper.loadFlowers(getGoodsForType(3));
                tributeHelper.loadElectrical(getGoodsForType(6));

                tributeHelper.loadMoney(getGoodsForType(13));
                tributeHelper.loadCar(getGoodsForType(5));
                tributeHelper.loadHouse(getGoodsForType(15));
                tributeHelper.loadPeople(getGoodsForType(11));
                tributeHelper.loadClothes(getGoodsForType(16));
                tributeHelper.loadChess(getGoodsForType(17));


                behaviorHelper.showFirecrackes(getGoodsForType(14));
                worshipFunctionHelper.showFirecrackes(getGoodsForType(14));
                // A nonzero type only arrives through addGoods, so the scenario is posted after
                // the reload finishes.
                if (type != 0) {
                    scenarioHelper.postScenarion(type, imageType);
                }
            }
        });
    }


    /*根据分辨率适配场景大小*/
    private void initSize() {
        // Each axis takes the smaller of the display and real sizes; the longer result then
        // becomes the width, forcing landscape.
        int width = Math.min(DisplayUtil.getDisplayWidthPixels(this), DisplayUtil.getDisplayRealWidthPixels(this));
        int height = Math.min(DisplayUtil.getDisplayheightPixels(this), DisplayUtil.getDisplayRealheightPixels(this));
        intrinsicWidth = Math.max(width, height);
        intrinsicHeight = Math.min(width, height);
        // wscale is derived from the height and hscale from the width, despite the names.
        float wscale = intrinsicHeight / DEFT_HEIGHT;
        float hscale = intrinsicWidth / DEFT_WIDTH;
        Log.e("lgr", "计算前：" + intrinsicWidth + " " + intrinsicHeight);
        // Example on 1280x800: wscale is 1.0667 and 1334 × 1.0667 = 1422.9 > 1280, so the width is
        // kept, proportion is 0.9595, and the height is (int)(750 × 0.9595) = 719.
        if (DEFT_WIDTH * wscale > intrinsicWidth) {
            intrinsicWidth = intrinsicWidth;
            intrinsicHeight = (int) (DEFT_HEIGHT * hscale);
            proportion = hscale;
        } else {
            // Example on 2340x1080: wscale is 1.44 and 1334 × 1.44 = 1920.96 fits, so the width
            // becomes 1920, the height stays 1080, and proportion is 1.44.
            intrinsicWidth = (int) (DEFT_WIDTH * wscale);
            intrinsicHeight = intrinsicHeight;
            proportion = wscale;
        }

        // The cast requires rootFrameLayout's parent to be a LinearLayout; the params are changed
        // in place before the first layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootFrameLayout.getLayoutParams();
        layoutParams.width = intrinsicWidth;
        layoutParams.height = intrinsicHeight;
        Log.e("lgr", intrinsicWidth + " " + intrinsicHeight + "  " + proportion);
    }

    /**
     * Colors the status bar and uses dark icons; init() applies the settings.
     */
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.navigationBarColor);     //顶部标题栏修改颜色
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 增加贡品
     *
     * @param goods     贡品集合
     */
    public void addGoods(List<Goods> goods, int type, int imageType) {
        // The whole scene is refetched from the server rather than merged locally, with type and
        // imageType passed through for the post-load scenario step.
        getDeparted(type, imageType);
    }

    public void chooseMusic() {
        musicHelper.chooseMusic();
    }

    public void offering() {
        // The shop opens only when the burn view is hidden and behaviorHelper.imageId is 0; a
        // nonzero imageId shows the firecracker warning.
        if (tributeHelper.burnView.getVisibility() == View.VISIBLE) {
            RxToast.error("祭品燃烧完毕并且关闭火盆后才能再次购买！");
        } else if (behaviorHelper.imageId != 0) {
            RxToast.error("正在燃放鞭炮，请注意安全！");
        } else {
            goodsHelper.showGoods();
        }

    }

    public void setChoseScenarType(int type) {
        chooseScenarioHelper.setChoseScenarType(type);
    }

    public void setTombImagee(int type) {
        // Requires tombstoneBackgroundBean to be non-null.
        chooseScenarioHelper.setTombImagee(type, tombstoneBackgroundBean.getDirectionType());
    }

    public void chooseScenar(int type, ResourcesData data) {
        scenarioHelper.chooseScenar(type, data);
        // Type 2 also updates the inscription, but only when the resource has a width and a bean
        // exists; its height and margin are passed as they are.
        if (type == 2) {
            if (data.getWidth() != null && tombstoneBackgroundBean != null) {
                tombstoneBackgroundBean.setDirectionType(data.getDirectionType());
                inscriptionTvHelper.setInscription(tombstoneBackgroundBean, data.getWidth(), data.getHeight(), data.getMarginTop());
            }
        }
    }

    public void startBow() {
        behaviorHelper.startBow();
    }

    public void startFirecrackers(Goods goods) {
        // Firecrackers are refused while any type 13, 5, 6 or 10 offering remains in putGoods.
        // Those entries leave only through romeGoods once burned. They are also refused while the
        // burner is lit.
        List<Goods> list = new ArrayList<>();
        list.addAll(getGoodsForType(13));
        list.addAll(getGoodsForType(5));
        list.addAll(getGoodsForType(6));
        list.addAll(getGoodsForType(10));
        if (list.size() > 0) {
            RxToast.error("祭品还未烧完,暂无法燃放鞭炮！");
        } else if (worshipFunctionHelper.isBurn) {
            RxToast.error("关闭火盆后才能燃放鞭炮！");
        } else {
            behaviorHelper.startFirecrackers(goods);
        }
    }

    public void placeFirecrackers(Goods goods) {
        // Same gate as startFirecrackers, applied before placing instead of lighting.
        List<Goods> list = new ArrayList<>();
        list.addAll(getGoodsForType(13));
        list.addAll(getGoodsForType(5));
        list.addAll(getGoodsForType(6));
        list.addAll(getGoodsForType(10));
        if (list.size() > 0) {
            RxToast.error("祭品还未烧完,暂无法燃放鞭炮！");
        } else if (worshipFunctionHelper.isBurn) {
            RxToast.error("关闭火盆后才能燃放鞭炮！");
        } else {
            behaviorHelper.placeFirecrackers(goods);
        }
    }

    /**
     * Returns a new list on every call, empty when nothing matches, so callers may add to it
     * freely.
     */
    public List<Goods> getGoodsForType(int type) {
        List<Goods> goods = new ArrayList<>();
        for (Goods item : putGoods) {
            if (item.getType() == type) {
                goods.add(item);
            }
        }
        return goods;
    }

    /*是否点燃火盆*/
    public boolean burn(boolean isBurn) {
        // Lighting always proceeds. Putting the burner out is refused while type 13, 5, 6 or 10
        // offerings remain, and false tells the caller to keep its state.
        if (!isBurn) {
            List<Goods> list = new ArrayList<>();
            list.addAll(getGoodsForType(13));
            list.addAll(getGoodsForType(5));
            list.addAll(getGoodsForType(6));
            list.addAll(getGoodsForType(10));
            if (list.size() > 0) {
                RxToast.error("祭品还未烧完,暂无法取消烧纸！");
                return false;
            }
        }
        tributeHelper.burn(isBurn);
        return true;
    }

    /*商品燃烧在本地移除*/
    public void romeGoods(Goods goods) {
        // Removes only the first entry whose id matches; if none matches, putGoods is unchanged.
        int index = -1;
        for (int i = 0; i < putGoods.size(); i++) {
            if (goods.getId() == putGoods.get(i).getId()) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            putGoods.remove(index);
        }
    }

    public void refreshFirecrackers() {
        // Guards against calls that arrive before onCreate builds the helper.
        if (worshipFunctionHelper == null) return;
        worshipFunctionHelper.showFirecrackes(getGoodsForType(14));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker sees every result first; this method then handles its own codes only
        // when data is non-null.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (data == null) return;
        // Code 1000 carries a saved image path in the IMAGE_SAVE_PATH extra; code 1001 carries a
        // content Uri that is converted to a file path for upload.
        if (requestCode == 1000) {
            String path = data.getExtras().getString("IMAGE_SAVE_PATH");
            scenarioHelper.imageCompress(path);
        } else if (requestCode == 1001) {
            String path = FileUtil.getFileAbsolutePath(this, data.getData());
            musicHelper.upMusic(path);
        }
    }

    private GestureControllerForPager gestureControllerForPager;
    private GestureFrameLayout gestureFrameLayout;
    private Settings gestureFrameLayoutSettings;
    private GestureController.OnGestureListener onGestureListener = new GestureController.OnGestureListener() {
        @Override
        public void onDown(@NonNull MotionEvent event) {

        }

        @Override
        public void onUpOrCancel(@NonNull MotionEvent event) {
            // Resetting on each release returns the scene to its initial zoom, so a pinch only
            // lasts while fingers are down.
            gestureControllerForPager.resetState();
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
            // Returning false leaves taps unhandled, so child views still receive them.
            return false;
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent event) {
            return false;
        }

        @Override
        public void onLongPress(@NonNull MotionEvent event) {

        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent event) {
            return false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("lgr", "onStart");
        // Music and behavior helpers resume with the activity and pause in onPause.
        musicHelper.onStart();
        behaviorHelper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("lgr", "onPause");
        musicHelper.onPause();
        behaviorHelper.onPause();
    }


    private final int WORSHIP_SWITCH = 9001;
    /**
     * Created on the main thread, so the no-argument constructor binds it to the main looper;
     * dispatchMessage handles messages directly.
     */
    private Handler mGuideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == WORSHIP_SWITCH) {
                worshipSwitchGuide();
            }
        }

    };

    @Override
    protected void onDestroy() {
        musicHelper.onDestroy();
        behaviorHelper.onDestroy();
        scenarioHelper.onDestroy();
        // Pending guide messages are removed before the handler is nulled, so the delayed 9001
        // message cannot fire after destroy.
        mGuideHandler.removeCallbacksAndMessages(null);
        mGuideHandler = null;
        super.onDestroy();
    }

    private void swichTombston() {
        new AlertDialog.Builder(this)
                .setTitle("墓碑")
                .setMessage("你的碑文样式已改变！请选择对应样式的墓碑。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hides the close control so the user must pick a tombstone, then opens
                        // the chooser for type 2.
                        chooseScenarioHelper.closeChoseType.setVisibility(View.GONE);
                        setTombImagee(2);
                    }
                }).show();
    }

    private void worshipSwitchGuide() {
        // The guide is shown only while no flag is stored, and setting "1" keeps it from showing
        // again.
        if (StringUtils.isEmpty(GuideParametersUtils.getWorshipSwitchGuide(this))) {
            new FancyShowCaseView.Builder(this)
                    .focusOn(findViewById(R.id.switchList))
                    .title("点击这里切换实体墓碑！\n体验一下吧！")
                    .titleSize(25, 2)
                    .focusBorderColor(Color.parseColor("#FF6633"))
                    .focusBorderSize(10)
                    .fitSystemWindows(true)
                    .enableAutoTextPosition()
                    .enableTouchOnFocusedView(true)
                    .build()
                    .show();
            GuideParametersUtils.setWorshipSwitchGuide(this, "1");
        }
    }
}
