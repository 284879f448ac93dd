/*
 * Runs a full-screen, landscape-sized scene for one person, identified by the "gid" extra, where
 * the user can trigger a bow animation, pick items from a typed catalogue, set off firecrackers,
 * show a burning image and control background music. Every bow or picked item is POSTed as a
 * record, and the record list is then fetched again and grouped by type into fixed image slots.
 * onCreate binds the views, and init wires the clicks and loads the first records. onStart binds
 * the music service, whose connection callback starts the background track through mHandler.
 * mHandler also ends each timed effect by message code after a delay.
 */
package com.master.familytree.worship;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.adapter.GoodsAdapter;
import com.master.familytree.worship.adapter.ListRecordAdapter;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.RecordData;
import com.master.familytree.worship.server.MusicServer;
import com.master.familytree.worship.utils.WoshipImageUtils;
import com.master.toolslibrary.base.activity.BaseActivity;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class WorshActivity extends BaseActivity {

    /**
     * Built over the goods list below and handed that same instance, so the list is refilled in
     * place rather than reassigned.
     */
    private GoodsAdapter goodsAdapter;
    private ListRecordAdapter listRecordAdapter;
    /**
     * Catalogue items for the currently selected type; getGoods clears and refills it on each
     * fetch.
     */
    private List<Goods> goods = new ArrayList<>();
    /**
     * Catalogue type code shared by the tab highlight, the catalogue URL and the record buckets; 1
     * matches the first tab, which is why the panel opens on it.
     */
    private int goodsType = 1;
    /**
     * Backing list of listRecordAdapter; only cleared and refilled so the adapter keeps seeing the
     * same instance.
     */
    private List<RecordData> recordData = new ArrayList<>();
    private MusicServiceConn musicServiceConn;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * it is set.
     */
    private boolean isBound = false;
    private String treeName;
    /**
     * Person id from the intent extras, sent as "pid" and "personId", used in the record URL and
     * parsed to pick the background track.
     */
    private String gid;
    /**
     * Set only in onServiceConnected; every music call below goes through it.
     */
    private MusicServer.MusicBinder musicBinder;
    private ImmersionBar mImmersionBar;
    @BindView(R.id.bowImage)
    ImageView bowImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.jibai)
    TextView jibai;
    @BindView(R.id.gongPin)
    TextView gongPin;
    @BindView(R.id.xiang)
    ImageView xiang;
    @BindView(R.id.zhuTai1)
    ImageView zhuTai1;
    @BindView(R.id.zhuTai2)
    ImageView zhuTai2;
    @BindView(R.id.hl1)
    ImageView hl1;
    @BindView(R.id.hl2)
    ImageView hl2;
    @BindView(R.id.gp1)
    ImageView gp1;
    @BindView(R.id.gp2)
    ImageView gp2;
    @BindView(R.id.gp3)
    ImageView gp3;
    @BindView(R.id.fruit1)
    ImageView fruit1;
    @BindView(R.id.fruit2)
    ImageView fruit2;
    @BindView(R.id.paperMoney1)
    ImageView paperMoney1;
    @BindView(R.id.paperMoney2)
    ImageView paperMoney2;
    @BindView(R.id.paperMoney3)
    ImageView paperMoney3;
    @BindView(R.id.paperMoney4)
    ImageView paperMoney4;
    @BindView(R.id.paperMoney5)
    ImageView paperMoney5;
    @BindView(R.id.paperMoneyType)
    TextView paperMoneyType;
    @BindView(R.id.wreath1)
    ImageView wreath1;
    @BindView(R.id.wreath2)
    ImageView wreath2;
    @BindView(R.id.wreathType)
    TextView wreathType;
    @BindView(R.id.tree1)
    ImageView tree1;
    @BindView(R.id.tree2)
    ImageView tree2;
    @BindView(R.id.treeType)
    TextView treeType;
    @BindView(R.id.worshipBg)
    RelativeLayout worshipBg;
    @BindView(R.id.goosView)
    LinearLayout goosView;
    @BindView(R.id.closeGoods)
    ImageView closeGoods;
    @BindView(R.id.goodsList)
    GridView goodsList;
    AnimationDrawable animationDrawable;
    @BindView(R.id.xiangType)
    TextView xiangType;
    @BindView(R.id.zhuType)
    TextView zhuType;
    @BindView(R.id.flowersType)
    TextView flowersType;
    @BindView(R.id.foodType)
    TextView foodType;
    @BindView(R.id.fruitType)
    TextView fruitType;
    @BindView(R.id.a_tobaccoType)
    TextView a_tobaccoType;
    @BindView(R.id.homeApplianceType)
    TextView homeApplianceType;
    @BindView(R.id.travelToolsType)
    TextView travelToolsType;
    @BindView(R.id.figureType)
    TextView figureType;
    @BindView(R.id.travelTools1)
    ImageView travelTools1;
    @BindView(R.id.travelTools2)
    ImageView travelTools2;
    @BindView(R.id.travelTools3)
    ImageView travelTools3;
    @BindView(R.id.a_tobacco1)
    ImageView a_tobacco1;
    @BindView(R.id.a_tobacco2)
    ImageView a_tobacco2;
    @BindView(R.id.a_tobacco3)
    ImageView a_tobacco3;
    @BindView(R.id.homeAppliance1)
    ImageView homeAppliance1;
    @BindView(R.id.homeAppliance2)
    ImageView homeAppliance2;
    @BindView(R.id.homeAppliance3)
    ImageView homeAppliance3;
    @BindView(R.id.test)
    TextView test;
    @BindView(R.id.clostRecord)
    ImageView clostRecord;
    @BindView(R.id.recordList)
    ListView recordList;
    @BindView(R.id.recordView)
    RelativeLayout recordView;
    @BindView(R.id.music)
    TextView music;
    @BindView(R.id.toBurn)
    TextView toBurn;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.firecracker)
    TextView firecracker;
    @BindView(R.id.firecrackerLeft)
    ImageView firecrackerLeft;
    @BindView(R.id.firecrackerRight)
    ImageView firecrackerRight;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.mu)
    ImageView mu;
    @BindView(R.id.burn)
    ImageView burn;
    private List<Goods> goodsLists = new ArrayList<>();
    private float rateWidth = 0.0f;
    private float rateHeight = 0.0f;
    private int intrinsicWidth;
    private int intrinsicHeight;
    // 0: end bow animation, 1: start background music, 2: end firecrackers, 3: hide burning paper
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Message 2 chains into message 1: when the firecrackers end, the firecracker sound is
            // stopped and the background track is started again through play().
            switch (msg.what) {
                case 0:
                    bowImage.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
                case 1:
                    play();
                    break;
                case 2:
                    firecrackerLeft.setVisibility(View.GONE);
                    firecrackerRight.setVisibility(View.GONE);
                    musicBinder.stopPlay();
                    mHandler.sendEmptyMessage(1);
                    break;
                case 3:
                    burn.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * Reads the "name" and "gid" extras, so the intent must carry an extras bundle holding both.
     * The views must be bound by ButterKnife before setView and init, because both touch bound
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        immersionBar(mImmersionBar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_worship);
        ButterKnife.bind(this);
        // Takes the smaller of the usable and real display sizes on each axis, then treats the
        // longer side as width and the shorter as height. For example, a 1080×2340 portrait
        // reading gives intrinsicWidth 2340 and intrinsicHeight 1080, so the result is the same in
        // either orientation.
        int screenWidth = Math.min(DisplayUtil.getDisplayWidthPixels(this), DisplayUtil.getDisplayRealWidthPixels(this));
        int screenHeight = Math.min(DisplayUtil.getDisplayheightPixels(this), DisplayUtil.getDisplayRealheightPixels(this));
        intrinsicWidth = Math.max(screenWidth, screenHeight);
        intrinsicHeight = Math.min(screenWidth, screenHeight);
        // Created here and used in onStart, so the connection exists before the first bind.
        musicServiceConn = new MusicServiceConn();
        treeName = getIntent().getExtras().getString("name");
        gid = getIntent().getExtras().getString("gid");
        setView();
        init();
    }

    /**
     * Moves the name label down and lifts xiang off the bottom by dp values converted to pixels
     * for the current screen density.
     */
    private void setView() {
        ((RelativeLayout.LayoutParams) userName.getLayoutParams()).topMargin = DisplayUtil.dip2px(this, 70);
        ((RelativeLayout.LayoutParams) xiang.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(this, 155);
    }

    /**
     * Applies status-bar colour and dark text, then calls init() on the bar so the settings take
     * effect.
     */
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarColor(R.color.navigationBarColor);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * Wires every click, attaches both adapters to their shared lists, then loads the records, so
     * the slot images fill in once the first response arrives.
     */
    protected void init() {
        // bowImage's drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = ((AnimationDrawable) bowImage.getDrawable());
        userName.setText(treeName + "|之墓");
        // A bow is recorded as type 0 and id 0. classification has no bucket for type 0, so a bow
        // never fills an image slot.
        RxUtil.click(jibai).subscribe(o -> {
            upRecord(0, 0);
            bowImage.setVisibility(View.VISIBLE);
            animationDrawable.start();
            // After 5.5 s message 0 hides bowImage and stops the animation.
            mHandler.sendEmptyMessageDelayed(0, 5500);
        });
        // Opens the catalogue on type 1 and hides back while the panel is shown; closeGoods shows
        // it again.
        RxUtil.click(gongPin).subscribe(o -> {
            goosView.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            goodsType = 1;
            setViewState();
            getGoods();
        });
        RxUtil.click(firecracker).subscribe(o -> {
            playFirecracker();
        });
        // Shows the burning image for 5 s, after which message 3 hides it. It sends no record.
        RxUtil.click(toBurn).subscribe(o -> {
            WoshipImageUtils.loadImage(burn, R.drawable.qian2);
            burn.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(3, 5000);
        });
        RxUtil.click(closeGoods).subscribe(o -> {
            goosView.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        });
        // Toggles the record panel and fetches the record list only when the panel becomes
        // visible, so closing it sends no request.
        RxUtil.click(record).subscribe(o -> {
            recordView.setVisibility(recordView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (recordView.getVisibility() == View.VISIBLE) {
                getRecordLis();
            }
        });
        RxUtil.click(clostRecord).subscribe(o -> recordView.setVisibility(View.GONE));
        RxUtil.click(back).subscribe(o -> finish());
        goodsAdapter = new GoodsAdapter(this, null, null, goods, intrinsicWidth, false);
        goodsList.setAdapter(goodsAdapter);
        // Items are read back from the adapter by position, and the picked item's type and id
        // become the record. Recording it refreshes the slots through upRecord.
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Goods goods = (Goods) goodsList.getAdapter().getItem(position);
                upRecord(goods.getType(), goods.getId());
                goosView.setVisibility(View.GONE);
            }
        });
        // Holds recordData itself, so getRecordLis only has to refill that list and notify.
        listRecordAdapter = new ListRecordAdapter(this, recordData);
        recordList.setAdapter(listRecordAdapter);
        // Each tab sets its own type code and then refreshes through setViewState. The codes must
        // match the cases in setViewState and classification: wreath is 10, homeAppliance 6 (the
        // "suit" bucket), paperMoney 13, tree 12, figure 11 and travelTools 5.
        setGoodsListener();
        getRecord();
    }

    /**
     * Binds twelve tabs to type codes 1–8 and 10–13; code 9 has no tab.
     */
    private void setGoodsListener() {
        RxUtil.click(xiangType).subscribe(o -> {
            goodsType = 1;
            setViewState();
        });
        RxUtil.click(zhuType).subscribe(o -> {
            goodsType = 2;
            setViewState();
        });
        RxUtil.click(flowersType).subscribe(o -> {
            goodsType = 3;
            setViewState();
        });
        RxUtil.click(foodType).subscribe(o -> {
            goodsType = 4;
            setViewState();
        });
        RxUtil.click(wreathType).subscribe(o -> {
            goodsType = 10;
            setViewState();
        });
        RxUtil.click(homeApplianceType).subscribe(o -> {
            goodsType = 6;
            setViewState();
        });
        RxUtil.click(fruitType).subscribe(o -> {
            goodsType = 7;
            setViewState();
        });
        RxUtil.click(a_tobaccoType).subscribe(o -> {
            goodsType = 8;
            setViewState();
        });
        RxUtil.click(paperMoneyType).subscribe(o -> {
            goodsType = 13;
            setViewState();
        });
        RxUtil.click(treeType).subscribe(o -> {
            goodsType = 12;
            setViewState();
        });
        RxUtil.click(figureType).subscribe(o -> {
            goodsType = 11;
            setViewState();
        });
        RxUtil.click(travelToolsType).subscribe(o -> {
            goodsType = 5;
            setViewState();
        });
    }

    /**
     * Resets all twelve tabs to the unselected background, then highlights the one whose code
     * equals goodsType. A code with no case leaves every tab unselected. It ends by fetching that
     * type's catalogue, so each tab click causes one request.
     */
    private void setViewState() {
        xiangType.setBackgroundResource(R.drawable.worship_shop_non);
        zhuType.setBackgroundResource(R.drawable.worship_shop_non);
        flowersType.setBackgroundResource(R.drawable.worship_shop_non);
        fruitType.setBackgroundResource(R.drawable.worship_shop_non);
        a_tobaccoType.setBackgroundResource(R.drawable.worship_shop_non);
        homeApplianceType.setBackgroundResource(R.drawable.worship_shop_non);
        foodType.setBackgroundResource(R.drawable.worship_shop_non);
        wreathType.setBackgroundResource(R.drawable.worship_shop_non);
        paperMoneyType.setBackgroundResource(R.drawable.worship_shop_non);
        treeType.setBackgroundResource(R.drawable.worship_shop_non);
        figureType.setBackgroundResource(R.drawable.worship_shop_non);
        travelToolsType.setBackgroundResource(R.drawable.worship_shop_non);
        switch (goodsType) {
            case 1:
                xiangType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 2:
                zhuType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 3:
                flowersType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 4:
                foodType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 10:
                wreathType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 6:
                homeApplianceType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 7:
                fruitType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 8:
                a_tobaccoType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 13:
                paperMoneyType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 12:
                treeType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 11:
                figureType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
            case 5:
                travelToolsType.setBackgroundResource(R.drawable.worship_shop_selected);
                break;
        }
        getGoods();
    }

    /**
     * Shows the firecracker image on both sides and swaps the background track for the firecracker
     * sound.
     */
    private void playFirecracker() {
        WoshipImageUtils.loadImage(firecrackerLeft, R.drawable.firecrackers);
        WoshipImageUtils.loadImage(firecrackerRight, R.drawable.firecrackers);
        firecrackerLeft.setVisibility(View.VISIBLE);
        firecrackerRight.setVisibility(View.VISIBLE);
        // Stops the current track first so the firecracker sound does not play over it.
        musicBinder.stopPlay();
        musicBinder.playMusic("http://family.example:88//music/firecracker.mp3");
        // After 10 s message 2 hides both images and stops this sound, and the background track
        // resumes through message 1.
        mHandler.sendEmptyMessageDelayed(2, 10000);
    }

    /**
     * Starts the background track and puts the music button into its playing state, with the play
     * icon and a click that pauses.
     */
    private void play() {
        // background track is chosen from the person id
        int type = 0;
        try {
            // For example, gid "7" gives 7 % 3 = 1 and the second track. A gid that does not parse
            // throws NumberFormatException, a RuntimeException, so type stays 0 and the first
            // track plays.
            type = Integer.parseInt(gid) % 3;
        } catch (RuntimeException e) {
        }
        switch (type) {
            case 0:
                musicBinder.playMusic("http://family.example:88//music/baixueyingyue.mp3");
                break;
            case 1:
                musicBinder.playMusic("http://family.example:88//music/juexian.mp3");
                break;
            case 2:
                musicBinder.playMusic("http://family.example:88//music/yangshengyue.mp3");
                break;
        }
        // Icon and listener are reset together, so the button always starts from the playing state
        // after play().
        setMusicTv(R.drawable.worship_play_icon);
        music.setOnClickListener(pausedListener);
    }

    /**
     * Shows the given icon above the music label.
     */
    private void setMusicTv(int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its intrinsic
        // size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        music.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Resumes playback, then hands the button to pausedListener; the two listeners swap on each
     * click.
     */
    private View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            musicBinder.continuePlay();
            setMusicTv(R.drawable.worship_play_icon);
            music.setOnClickListener(pausedListener);
        }
    };

    /**
     * Pauses playback, shows the suspended icon, then hands the button back to continueListener.
     */
    private View.OnClickListener pausedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            musicBinder.pausedPlay();
            setMusicTv(R.drawable.suspended_icon);
            music.setOnClickListener(continueListener);
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if needed, and the background track
     * starts only once onServiceConnected runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(WorshActivity.this, MusicServer.class);
        bindService(intent, musicServiceConn, BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only if a connection was recorded, since isBound is set only after the service
     * connects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBound) {
            unbindService(musicServiceConn);
        }
    }

    /**
     * Fetches every recorded item for this person ("pid" = gid), replaces goodsLists with the
     * result and redraws the slot images from it.
     */
    private void getRecord() {
        Map<String, String> map = new ArrayMap<>();
        map.put("pid", gid);
        OkGo.<FamilyResponse<List<Goods>>>get(HttpPathJava.SACRIFICE_RECORD).tag(this)
                .params(map).execute(new FamilyDialogCallback<FamilyResponse<List<Goods>>>(this, true) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<Goods>>> response) {
                // Replaced in place, so each response fully defines what classification sees.
                goodsLists.clear();
                goodsLists.addAll(response.body().data);
                classification();
            }
        });
    }

    /**
     * Splits goodsLists into one bucket per type code and draws each non-empty bucket into its
     * fixed slots in list order. Items beyond a type's slot count are not drawn, and types 0, 9
     * and codes above 13 fall into no bucket.
     */
    private void classification() {
        List<Goods> incense = new ArrayList<>();
        List<Goods> candle = new ArrayList<>();
        List<Goods> flower = new ArrayList<>();
        List<Goods> food = new ArrayList<>();
        List<Goods> travelTool = new ArrayList<>();
        List<Goods> suit = new ArrayList<>();
        List<Goods> fruit = new ArrayList<>();
        List<Goods> aTobacco = new ArrayList<>();
        List<Goods> wreath = new ArrayList<>();
        List<Goods> figure = new ArrayList<>();
        List<Goods> tree = new ArrayList<>();
        List<Goods> paperMoney = new ArrayList<>();
        // Order within each bucket follows the server's order, and that order decides which item
        // gets the first slot.
        for (Goods goods : goodsLists) {
            switch (goods.getType()) {
                case 1:
                    incense.add(goods);
                    break;
                case 2:
                    candle.add(goods);
                    break;
                case 3:
                    flower.add(goods);
                    break;
                case 4:
                    food.add(goods);
                    break;
                case 5:
                    travelTool.add(goods);
                    break;
                case 6:
                    suit.add(goods);
                    break;
                case 7:
                    fruit.add(goods);
                    break;
                case 8:
                    aTobacco.add(goods);
                    break;
                case 10:
                    wreath.add(goods);
                    break;
                case 11:
                    figure.add(goods);
                    break;
                case 12:
                    tree.add(goods);
                    break;
                case 13:
                    paperMoney.add(goods);
                    break;
            }
        }
        // Only the first type-1 item is shown, in xiang.
        if (incense.size() > 0) {
            WoshipImageUtils.loadImage(xiang, incense.get(0).getImage() + "");
        }
        // Type 2 shows its first item's image in both zhuTai1 and zhuTai2.
        if (candle.size() > 0) {
            WoshipImageUtils.loadImage(zhuTai1, candle.get(0).getImage() + "");
            WoshipImageUtils.loadImage(zhuTai2, candle.get(0).getImage() + "");
        }
        if (flower.size() > 0) {
            addFlowers(flower);
        }
        if (food.size() > 0) {
            addFoodes(food);
        }
        if (fruit.size() > 0) {
            addFruit(fruit);
        }
        if (paperMoney.size() > 0) {
            addPaperMoney(paperMoney);
        }
        if (wreath.size() > 0) {
            addWreath(wreath);
        }
        if (tree.size() > 0) {
            addTree(tree);
        }
        if (suit.size() > 0) {
            addHomeAppliance(suit);
        }
        if (aTobacco.size() > 0) {
            addAtobacco(aTobacco);
        }
        if (travelTool.size() > 0) {
            addTravelTools(travelTool);
        }
    }

    /**
     * Fills up to three travelTools slots. With 2 items, travelTools1 and travelTools2 are loaded
     * and travelTools3 is left as it was. The image is turned into a String by concatenation
     * before loading.
     */
    private void addTravelTools(List<Goods> travelTool) {
        if (travelTool.size() >= 1) {
            WoshipImageUtils.loadImage(travelTools1, travelTool.get(0).getImage() + "");
        }
        if (travelTool.size() >= 2) {
            WoshipImageUtils.loadImage(travelTools2, travelTool.get(1).getImage() + "");
        }
        if (travelTool.size() >= 3) {
            WoshipImageUtils.loadImage(travelTools3, travelTool.get(2).getImage() + "");
        }
    }

    /**
     * Same pattern as above for three a_tobacco slots.
     */
    private void addAtobacco(List<Goods> aTobacco) {
        if (aTobacco.size() >= 1) {
            WoshipImageUtils.loadImage(a_tobacco1, aTobacco.get(0).getImage() + "");
        }
        if (aTobacco.size() >= 2) {
            WoshipImageUtils.loadImage(a_tobacco2, aTobacco.get(1).getImage() + "");
        }
        if (aTobacco.size() >= 3) {
            WoshipImageUtils.loadImage(a_tobacco3, aTobacco.get(2).getImage() + "");
        }
    }

    /**
     * The type-6 "suit" bucket fills the three homeAppliance slots in order.
     */
    private void addHomeAppliance(List<Goods> suit) {
        if (suit.size() >= 1) {
            WoshipImageUtils.loadImage(homeAppliance1, suit.get(0).getImage() + "");
        }
        if (suit.size() >= 2) {
            WoshipImageUtils.loadImage(homeAppliance2, suit.get(1).getImage() + "");
        }
        if (suit.size() >= 3) {
            WoshipImageUtils.loadImage(homeAppliance3, suit.get(2).getImage() + "");
        }
    }

    /**
     * Fills up to two tree slots; a third item or later ones are not drawn.
     */
    private void addTree(List<Goods> tree) {
        if (tree.size() >= 1) {
            WoshipImageUtils.loadImage(tree1, tree.get(0).getImage() + "");
        }
        if (tree.size() >= 2) {
            WoshipImageUtils.loadImage(tree2, tree.get(1).getImage() + "");
        }
    }

    /**
     * Fills up to two wreath slots in list order.
     */
    private void addWreath(List<Goods> wreath) {
        if (wreath.size() >= 1) {
            WoshipImageUtils.loadImage(wreath1, wreath.get(0).getImage() + "");
        }
        if (wreath.size() >= 2) {
            WoshipImageUtils.loadImage(wreath2, wreath.get(1).getImage() + "");
        }
    }

    /**
     * Fills up to five paperMoney slots. For example, 7 items load slots 1–5 from items 0–4, and
     * items 5 and 6 are not drawn.
     */
    private void addPaperMoney(List<Goods> paperMoney) {
        if (paperMoney.size() >= 1) {
            WoshipImageUtils.loadImage(paperMoney1, paperMoney.get(0).getImage() + "");
        }
        if (paperMoney.size() >= 2) {
            WoshipImageUtils.loadImage(paperMoney2, paperMoney.get(1).getImage() + "");
        }
        if (paperMoney.size() >= 3) {
            WoshipImageUtils.loadImage(paperMoney3, paperMoney.get(2).getImage() + "");
        }
        if (paperMoney.size() >= 4) {
            WoshipImageUtils.loadImage(paperMoney4, paperMoney.get(3).getImage() + "");
        }
        if (paperMoney.size() >= 5) {
            WoshipImageUtils.loadImage(paperMoney5, paperMoney.get(4).getImage() + "");
        }
    }

    /**
     * Fills up to two fruit slots.
     */
    private void addFruit(List<Goods> fruit) {
        if (fruit.size() >= 1) {
            WoshipImageUtils.loadImage(fruit1, fruit.get(0).getImage() + "");
        }
        if (fruit.size() >= 2) {
            WoshipImageUtils.loadImage(fruit2, fruit.get(1).getImage() + "");
        }
    }

    /**
     * Fills hl1 and hl2 from the first two type-3 items.
     */
    private void addFlowers(List<Goods> flower) {
        if (flower.size() >= 1) {
            WoshipImageUtils.loadImage(hl1, flower.get(0).getImage() + "");
        }
        if (flower.size() >= 2) {
            WoshipImageUtils.loadImage(hl2, flower.get(1).getImage() + "");
        }
    }

    /**
     * Fills gp1–gp3 from the first three type-4 items.
     */
    private void addFoodes(List<Goods> food) {
        if (food.size() >= 1) {
            WoshipImageUtils.loadImage(gp1, food.get(0).getImage() + "");
        }
        if (food.size() >= 2) {
            WoshipImageUtils.loadImage(gp2, food.get(1).getImage() + "");
        }
        if (food.size() >= 3) {
            WoshipImageUtils.loadImage(gp3, food.get(2).getImage() + "");
        }
    }

    /**
     * Loads this person's record history from a path built from gid and shows it in the record
     * panel.
     */
    private void getRecordLis() {
        OkGo.<FamilyResponse<List<RecordData>>>get(HttpPathJava.SACRIFICE_PERSON + gid + "/record").tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<RecordData>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<RecordData>>> response) {
                        // Cleared and refilled rather than reassigned, because listRecordAdapter
                        // holds this exact list.
                        recordData.clear();
                        recordData.addAll(response.body().data);
                        listRecordAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * POSTs one record for this person with the given type and oblation id, both sent as strings.
     * For example, a bow sends type "0" and oblationId "0".
     */
    private void upRecord(int type, int id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("personId", gid);
        map.put("type", type + "");
        map.put("oblationId", id + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.SACRIFICE_RECORD).tag(this)
                .params(map).execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                // The records are fetched again after a successful post, so a newly picked item
                // appears in its slot.
                getRecord();
            }
        });
    }

    /**
     * Fetches the catalogue for the current goodsType by adding "/" and the code to the path. For
     * example, type 13 requests the path ending "/13".
     */
    private void getGoods() {
        OkGo.<FamilyResponse<List<Goods>>>get(HttpPathJava.SACRIFICE_OBLATION + "/" + goodsType).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<Goods>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<Goods>>> response) {
                        // Refilled in place, so the GridView adapter, built over this list, sees
                        // the new items after notify.
                        goods.clear();
                        goods.addAll(response.body().data);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Highlights gongPin with a green focus border and a fixed title, letting the library place
     * the text.
     */
    @Override
    protected void onGuide() {
        new FancyShowCaseView.Builder(this).focusOn(gongPin)
                .title("这里可以送花，烟酒，香烛")
                .focusBorderColor(Color.GREEN).enableAutoTextPosition().build().show();
    }

    /**
     * Receives the music service's binder. It is the only place that sets musicBinder and isBound
     * to true.
     */
    class MusicServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return a MusicServer.MusicBinder from its bind.
            musicBinder = (MusicServer.MusicBinder) service;
            isBound = true;
            // Message 1 calls play(), so the background track starts as soon as the binder is
            // available.
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; musicBinder still refers to the last binder.
            isBound = false;
        }
    }

}
