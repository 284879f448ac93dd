/*
 * Runs the bow and firecracker animations on the worship screen and keeps a streamed sound clip in
 * step with them. The constructor finds the views, scales their layout by the proportion factor
 * and fills the frame arrays, so it must finish before any animation runs. Lighting a firecracker
 * goes from startFirecrackers to playFirecrackes, which prepares the audio asynchronously; once it
 * is prepared, RUN_IMAGE messages step through a frame array every 100 ms until END_IMAGE resets
 * the views and the audio. The shared imageId cursor is nonzero while a frame sequence runs, and
 * both entry points refuse new requests then. Each lit firecracker also sends a server update, and
 * each bow is recorded through the base helper's recordData.
 */
package com.master.familytree.worship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.GoodsPostJson;
import com.master.familytree.worship.data.Oblations;
import com.master.toolslibrary.rxtools.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：行为相关的帮助类
 */

public class BehaviorHelper extends BaseWorshipHelper {

    /**
     * Its drawable is an AnimationDrawable; the view is visible only from startBow until the
     * STOP_BOW message arrives 5.5 s later.
     */
    private ImageView bow;
    /**
     * Idle picture for a directionType 0 item; onPrepared hides it when that item's burning
     * sequence begins.
     */
    private ImageView firecrackersViewFront;
    /**
     * Plays the ON_IMAGE sequence and the directionType 0 RUN_IMAGE sequence.
     */
    private ImageView firecrackersView;
    /**
     * Plays the RUN_IMAGE sequence for any directionType other than 0.
     */
    private ImageView firecrackersView_su;

    private int BOW_WIDTH = 140;
    private int BOW_HEIGHT = 240;

    /**
     * Sizes in design pixels, overwritten in place by initViewSize; with proportion 0.5 they
     * become 550 by 117, so initViewSize must run only once or the sizes shrink again.
     */
    private int FIRECRACKERS_WIDTH = 1100;
    private int FIRECRACKERS_HEIGHT = 234;

    /**
     * 鞭炮距离顶部的距离
     */
    private int FIRECRACKERS_TOP_MARGIN = 532;
    private int FIRECRACKERS_Left_MARGIN = 117;

    /**
     * Design-pixel size of the view for the other direction, scaled the same way; with proportion
     * 0.5 it becomes 189 by 241.
     */
    private int FIRECRACKERS_SU_WIDTH = 379;
    private int FIRECRACKERS_SU_HEIGHT = 482;

    /**
     * 鞭炮距离顶部的距离
     */
    private int FIRECRACKERS_SU_TOP_MARGIN = 310;
    /**
     * 鞭炮距离右边的距离
     */
    private int FIRECRACKERS_SU_RIGHT_MARGIN = -20;

    /**
     * One player is shared by every lighting; playFirecrackes resets it before each new source.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Handler 消息类型
     */
    private final int STOP_BOW = 20001;
    private final int STOP_FIRECRACKEER = 20002;
    private final int RUN_IMAGE = 20003;
    private final int END_IMAGE = 20004;
    private final int ON_IMAGE = 20005;
    private final int ON_END_IMAGE = 20006;

    /**
     * Frame cursor shared by the ON_IMAGE and RUN_IMAGE loops; 0 means idle, and each loop's end
     * message sets it back to 0, which lets the next start request through.
     */
    public int imageId = 0;
    /**
     * True from the start of audio preparation until the player reports prepared or an error;
     * while it is set, startFirecrackers refuses to light another firecracker.
     */
    private boolean isDownloadMusic = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Advances the cursor before drawing, so frame 0 is never shown: with 16 entries,
                // frames 1 to 15 are drawn about 100 ms apart, and at 16 ON_END_IMAGE is sent
                // carrying the same Goods.
                case ON_IMAGE:
                    imageId++;
                    if (pao_on.length == imageId) {
                        Message message = new Message();
                        message.what = ON_END_IMAGE;
                        message.obj = msg.obj;
                        sendMessage(message);
                    } else {
                        firecrackersView.setImageResource(pao_on[imageId]);
                        Message message = new Message();
                        message.what = ON_IMAGE;
                        message.obj = msg.obj;
                        sendMessageDelayed(message, 100);
                    }
                    break;
                // Frees the cursor, leaves the first burning frame on screen and hands the Goods
                // to worshipFunctionHelper.startFrie.
                case ON_END_IMAGE:
                    imageId = 0;
                    firecrackersView.setVisibility(View.VISIBLE);
                    firecrackersView.setImageResource(R.drawable.pao_1);
                    worshipFunctionHelper.startFrie((Goods) msg.obj);
                    break;
                // Posted 5500 ms after startBow; hides the bow and halts its frame animation.
                case STOP_BOW:
                    bow.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
                case STOP_FIRECRACKEER:
                    break;

                // directionType 0 steps pao_images (74 frames) on firecrackersView; any other
                // value steps pao_su_images (123 frames) on firecrackersView_su.
                case RUN_IMAGE:
                    Goods goods = (Goods) msg.obj;
                    int direction = goods.getDirectionType();
                    imageId++;
                    if (direction == 0) {
                        if (pao_images.length == imageId) {
                            sendEmptyMessage(END_IMAGE);
                            break;
                        } else {
                            firecrackersView.setImageResource(pao_images[imageId]);
                            // The sound for direction 0 starts at index 14, about 1.4 s after
                            // preparation (the first frame comes 100 ms after onPrepared, then one
                            // every 100 ms); the other direction starts its sound in onPrepared.
                            if (imageId == 14 && !mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        }
                    } else {
                        if (pao_su_images.length == imageId) {
                            sendEmptyMessage(END_IMAGE);
                            break;
                        } else {
                            firecrackersView_su.setImageResource(pao_su_images[imageId]);
                        }
                    }
                    // Re-posts itself with the same Goods; since frame 0 is skipped, direction 0
                    // runs 73 frames (about 7.3 s) and the other direction 122 frames (about 12.2
                    // s).
                    Message message = new Message();
                    message.what = RUN_IMAGE;
                    message.obj = msg.obj;
                    sendMessageDelayed(message, 100);
                    break;
                // Ends a RUN_IMAGE run: the cursor goes back to 0, both views are hidden with
                // their first frames restored, and the sound stops only if it is still playing.
                case END_IMAGE:
                    imageId = 0;
                    firecrackersView.setVisibility(View.GONE);
                    firecrackersView.setImageResource(R.drawable.pao_on_1);
                    firecrackersView_su.setVisibility(View.GONE);
                    firecrackersView_su.setImageResource(R.drawable.pai_su_1);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the Goods at the end of the ON_IMAGE sequence.
     */
    WorshipFunctionHelper worshipFunctionHelper;

    /**
     * initViews must run before initViewSize, because the sizing reads the found views' layout
     * params and also fills the frame arrays.
     */
    public BehaviorHelper(Activity act, int screenWidth, int screenHeight, float proportion, WorshipFunctionHelper worshipFunctionHelper) {
        super(act, screenWidth, screenHeight, proportion);
        this.worshipFunctionHelper = worshipFunctionHelper;
        initViews();
        initViewSize();
    }

    @Override
    protected void initViews() {
        bow = (ImageView) findViewById(R.id.bow);
        // The cast needs the bow's drawable in the layout to be an AnimationDrawable, or it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) bow.getDrawable();

        firecrackersViewFront = (ImageView) findViewById(R.id.firecrackersViewFront);
        firecrackersView = (ImageView) findViewById(R.id.firecrackersView);
        firecrackersView_su = (ImageView) findViewById(R.id.firecrackersView2);
    }

    @Override
    protected void initViewSize() {
        // Each design value is multiplied by proportion and truncated to int.
        FIRECRACKERS_WIDTH = (int) (FIRECRACKERS_WIDTH * proportion);
        FIRECRACKERS_HEIGHT = (int) (FIRECRACKERS_HEIGHT * proportion);
        FIRECRACKERS_TOP_MARGIN = (int) (FIRECRACKERS_TOP_MARGIN * proportion);
        FIRECRACKERS_Left_MARGIN = (int) (FIRECRACKERS_Left_MARGIN * proportion);

        // The cast needs the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firecrackersView.getLayoutParams();
        params.width = FIRECRACKERS_WIDTH;
        params.height = FIRECRACKERS_HEIGHT;
        params.topMargin = FIRECRACKERS_TOP_MARGIN;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        FrameLayout.LayoutParams paramsFront = (FrameLayout.LayoutParams) firecrackersViewFront.getLayoutParams();
        paramsFront.width = (int) (128 * proportion);
        paramsFront.height = (int) (98 * proportion);
        // A negative margin of a quarter of the width; with proportion 0.5 the width is 64 and the
        // margin is -16.
        paramsFront.rightMargin = -paramsFront.width / 4;
        paramsFront.topMargin = (int) (500 * proportion);


        // Negative values keep their sign when scaled: -20 at proportion 0.5 gives -10.
        FIRECRACKERS_SU_WIDTH = (int) (FIRECRACKERS_SU_WIDTH * proportion);
        FIRECRACKERS_SU_HEIGHT = (int) (FIRECRACKERS_SU_HEIGHT * proportion);
        FIRECRACKERS_SU_TOP_MARGIN = (int) (FIRECRACKERS_SU_TOP_MARGIN * proportion);
        FIRECRACKERS_SU_RIGHT_MARGIN = (int) (FIRECRACKERS_SU_RIGHT_MARGIN * proportion);

        params = (FrameLayout.LayoutParams) firecrackersView_su.getLayoutParams();
        params.width = FIRECRACKERS_SU_WIDTH;
        params.height = FIRECRACKERS_SU_HEIGHT;
        params.topMargin = FIRECRACKERS_SU_TOP_MARGIN;
        params.rightMargin = FIRECRACKERS_SU_RIGHT_MARGIN;
        // addImage2 fills exactly the 74 slots of pao_images (16 lighting frames and then 58
        // burning frames), and addImageSu fills all 123 slots of pao_su_images.
        addImage2();
        addImageSu();
    }

    /**
     * Chooses the idle view from the first item's directionType and hides both burning views; a
     * null or empty list leaves every view as it is.
     */
    public void showFirecrackes(List<Goods> mListTempFirecrackers) {
        if (mListTempFirecrackers != null && mListTempFirecrackers.size() > 0) {
            if (mListTempFirecrackers.get(0).getDirectionType() == 0) {
                firecrackersView_su.setVisibility(View.GONE);
                firecrackersViewFront.setVisibility(View.VISIBLE);
                firecrackersView.setVisibility(View.GONE);
            } else {
                firecrackersView_su.setVisibility(View.VISIBLE);
                firecrackersViewFront.setVisibility(View.GONE);
                firecrackersView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows and starts the bow animation, schedules its stop after 5.5 s and records the action
     * with type 99 and expend 2.
     */
    public void startBow() {
        bow.setVisibility(View.VISIBLE);
        animationDrawable.start();
        mHandler.sendEmptyMessageDelayed(STOP_BOW, 5500);
        recordFirecrackes(99, 2);
    }

    /**
     * Refuses while the sound is loading or a frame loop runs. Otherwise it starts audio
     * preparation, which later begins the animation, then asks the activity to remove the item and
     * refresh its list, then sends the server update; mContext must be a WorshipActivity.
     */
    public void startFirecrackers(Goods goods) {
        if (isDownloadMusic) {
            RxToast.error("鞭炮资源加载中！");
            return;
        }
        if (imageId != 0) {
            RxToast.error("正在燃放鞭炮！");
            return;
        }
        playFirecrackes(goods);
        ((WorshipActivity) mContext).romeGoods(goods);
        ((WorshipActivity) mContext).refreshFirecrackers();

        //上供：添加鞭炮
        oblation(goods);
    }

    /**
     * Starts the ON_IMAGE sequence at once, without audio, unless a frame loop is already running.
     */
    public void placeFirecrackers(Goods objects) {
        if (imageId != 0) {
            RxToast.error("正在展开鞭炮！");
            return;
        }
        Message message = new Message();
        message.what = ON_IMAGE;
        message.obj = objects;
        mHandler.sendMessage(message);
    }

    /**
     * Sends a PUT to the OBLATION path with the goods id appended and expend set to 1; the request
     * is tagged with this helper, and the success callback does nothing.
     */
    public void oblation(Goods response) {
        Map<String, String> params = new ArrayMap<>();
        //上供：添加1鞭炮
        params.put("expend", "1");
        OkGo.<FamilyResponse<String>>put(HttpPathJava.OBLATION + response.getId())
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                    }
                });
    }

    /**
     * A null Goods returns before the loading flag is set, so it blocks nothing.
     */
    private void playFirecrackes(final Goods goods) {
        if (goods == null) return;
        isDownloadMusic = true;
        // Returns the player to its idle state so setDataSource is accepted after an earlier
        // playback.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource("http://media.example:88/music/huopao.mp3");
            // Clears the loading flag so a failed load does not block later attempts; returning
            // true marks the error as handled.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isDownloadMusic = false;
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Clears the loading flag, then schedules the first RUN_IMAGE frame 100 ms
                    // later. directionType 1 starts the sound now; any other value swaps the idle
                    // front view for the animated one and waits for frame 14 to start the sound.
                    isDownloadMusic = false;

                    Message message = new Message();
                    message.what = RUN_IMAGE;
                    message.obj = goods;
                    mHandler.sendMessageDelayed(message, 100);
                    if (goods.getDirectionType() == 1) {
                        mp.start();
                    } else {
                        firecrackersView.setVisibility(View.VISIBLE);
                        firecrackersViewFront.setVisibility(View.GONE);
                    }
                }
            });
        } catch (IOException e) {
            // setDataSource failed, so the flag is cleared and no animation is scheduled.
            e.printStackTrace();
            isDownloadMusic = false;
        }

    }

    /**
     * Builds a post body with the person id parsed from the activity's gid (Integer.parseInt
     * throws if it is not numeric) and a single Oblations entry of the given type, then passes it
     * to recordData with the given expend.
     */
    private void recordFirecrackes(int type, int expend){
        GoodsPostJson goodsJson = new GoodsPostJson();
        goodsJson.setPersonId(Integer.parseInt(((WorshipActivity) mContext).gid));
        List<Oblations> obc = new ArrayList<>();
        Oblations o = new Oblations();
        o.setType(type);
        obc.add(o);
        goodsJson.setOblations(obc);
        recordData(null, goodsJson, expend);
    }

    /**
     * The array lengths must match the fill methods, 16, 74 and 123, because both loops end on
     * reaching length and a shorter fill would leave zero resource ids in the sequence.
     */
    private int[] pao_on = new int[16];
    private int[] pao_images = new int[74];
    private int[] pao_su_images = new int[123];

    /**
     * Fills all 16 lighting frames, in order.
     */
    private void addPaoOn(){
        pao_on[0] = R.drawable.pao_on_1;
        pao_on[1] = R.drawable.pao_on_2;
        pao_on[2] = R.drawable.pao_on_3;
        pao_on[3] = R.drawable.pao_on_4;
        pao_on[4] = R.drawable.pao_on_5;
        pao_on[5] = R.drawable.pao_on_6;
        pao_on[6] = R.drawable.pao_on_7;
        pao_on[7] = R.drawable.pao_on_8;
        pao_on[8] = R.drawable.pao_on_9;
        pao_on[9] = R.drawable.pao_on_10;
        pao_on[10] = R.drawable.pao_on_11;
        pao_on[11] = R.drawable.pao_on_12;
        pao_on[12] = R.drawable.pao_on_13;
        pao_on[13] = R.drawable.pao_on_14;
        pao_on[14] = R.drawable.pao_on_15;
        pao_on[15] = R.drawable.pao_on_16;
    }

    /**
     * Writes the 58 burning frames into slots 0 to 57 only, leaving slots 58 to 73 unchanged.
     */
    private void addImage() {
        pao_images[0] = R.drawable.pao_1;
        pao_images[1] = R.drawable.pao_2;
        pao_images[2] = R.drawable.pao_3;
        pao_images[3] = R.drawable.pao_4;
        pao_images[4] = R.drawable.pao_5;
        pao_images[5] = R.drawable.pao_6;
        pao_images[6] = R.drawable.pao_7;
        pao_images[7] = R.drawable.pao_8;
        pao_images[8] = R.drawable.pao_9;
        pao_images[9] = R.drawable.pao_10;
        pao_images[10] = R.drawable.pao_11;
        pao_images[11] = R.drawable.pao_12;
        pao_images[12] = R.drawable.pao_13;
        pao_images[13] = R.drawable.pao_14;
        pao_images[14] = R.drawable.pao_15;
        pao_images[15] = R.drawable.pao_16;
        pao_images[16] = R.drawable.pao_17;
        pao_images[17] = R.drawable.pao_18;
        pao_images[18] = R.drawable.pao_19;
        pao_images[19] = R.drawable.pao_20;
        pao_images[20] = R.drawable.pao_21;
        pao_images[21] = R.drawable.pao_22;
        pao_images[22] = R.drawable.pao_23;
        pao_images[23] = R.drawable.pao_24;
        pao_images[24] = R.drawable.pao_25;
        pao_images[25] = R.drawable.pao_26;
        pao_images[26] = R.drawable.pao_27;
        pao_images[27] = R.drawable.pao_28;
        pao_images[28] = R.drawable.pao_29;
        pao_images[29] = R.drawable.pao_30;
        pao_images[30] = R.drawable.pao_31;
        pao_images[31] = R.drawable.pao_32;
        pao_images[32] = R.drawable.pao_33;
        pao_images[33] = R.drawable.pao_34;
        pao_images[34] = R.drawable.pao_35;
        pao_images[35] = R.drawable.pao_36;
        pao_images[36] = R.drawable.pao_37;
        pao_images[37] = R.drawable.pao_38;
        pao_images[38] = R.drawable.pao_39;
        pao_images[39] = R.drawable.pao_40;
        pao_images[40] = R.drawable.pao_41;
        pao_images[41] = R.drawable.pao_42;
        pao_images[42] = R.drawable.pao_43;
        pao_images[43] = R.drawable.pao_44;
        pao_images[44] = R.drawable.pao_45;
        pao_images[45] = R.drawable.pao_46;
        pao_images[46] = R.drawable.pao_47;
        pao_images[47] = R.drawable.pao_48;
        pao_images[48] = R.drawable.pao_49;
        pao_images[49] = R.drawable.pao_50;
        pao_images[50] = R.drawable.pao_51;
        pao_images[51] = R.drawable.pao_52;
        pao_images[52] = R.drawable.pao_53;
        pao_images[53] = R.drawable.pao_54;
        pao_images[54] = R.drawable.pao_55;
        pao_images[55] = R.drawable.pao_56;
        pao_images[56] = R.drawable.pao_57;
        pao_images[57] = R.drawable.pao_58;
    }

    /**
     * Lighting frames take slots 0 to 15 and burning frames take slots 16 to 73, so a
     * directionType 0 run shows the lighting first.
     */
    private void addImage2(){
        pao_images[0] = R.drawable.pao_on_1;
        pao_images[1] = R.drawable.pao_on_2;
        pao_images[2] = R.drawable.pao_on_3;
        pao_images[3] = R.drawable.pao_on_4;
        pao_images[4] = R.drawable.pao_on_5;
        pao_images[5] = R.drawable.pao_on_6;
        pao_images[6] = R.drawable.pao_on_7;
        pao_images[7] = R.drawable.pao_on_8;
        pao_images[8] = R.drawable.pao_on_9;
        pao_images[9] = R.drawable.pao_on_10;
        pao_images[10] = R.drawable.pao_on_11;
        pao_images[11] = R.drawable.pao_on_12;
        pao_images[12] = R.drawable.pao_on_13;
        pao_images[13] = R.drawable.pao_on_14;
        pao_images[14] = R.drawable.pao_on_15;
        pao_images[15] = R.drawable.pao_on_16;

        pao_images[16] = R.drawable.pao_1;
        pao_images[17] = R.drawable.pao_2;
        pao_images[18] = R.drawable.pao_3;
        pao_images[19] = R.drawable.pao_4;
        pao_images[20] = R.drawable.pao_5;
        pao_images[21] = R.drawable.pao_6;
        pao_images[22] = R.drawable.pao_7;
        pao_images[23] = R.drawable.pao_8;
        pao_images[24] = R.drawable.pao_9;
        pao_images[25] = R.drawable.pao_10;
        pao_images[26] = R.drawable.pao_11;
        pao_images[27] = R.drawable.pao_12;
        pao_images[28] = R.drawable.pao_13;
        pao_images[29] = R.drawable.pao_14;
        pao_images[30] = R.drawable.pao_15;
        pao_images[31] = R.drawable.pao_16;
        pao_images[32] = R.drawable.pao_17;
        pao_images[33] = R.drawable.pao_18;
        pao_images[34] = R.drawable.pao_19;
        pao_images[35] = R.drawable.pao_20;
        pao_images[36] = R.drawable.pao_21;
        pao_images[37] = R.drawable.pao_22;
        pao_images[38] = R.drawable.pao_23;
        pao_images[39] = R.drawable.pao_24;
        pao_images[40] = R.drawable.pao_25;
        pao_images[41] = R.drawable.pao_26;
        pao_images[42] = R.drawable.pao_27;
        pao_images[43] = R.drawable.pao_28;
        pao_images[44] = R.drawable.pao_29;
        pao_images[45] = R.drawable.pao_30;
        pao_images[46] = R.drawable.pao_31;
        pao_images[47] = R.drawable.pao_32;
        pao_images[48] = R.drawable.pao_33;
        pao_images[49] = R.drawable.pao_34;
        pao_images[50] = R.drawable.pao_35;
        pao_images[51] = R.drawable.pao_36;
        pao_images[52] = R.drawable.pao_37;
        pao_images[53] = R.drawable.pao_38;
        pao_images[54] = R.drawable.pao_39;
        pao_images[55] = R.drawable.pao_40;
        pao_images[56] = R.drawable.pao_41;
        pao_images[57] = R.drawable.pao_42;
        pao_images[58] = R.drawable.pao_43;
        pao_images[59] = R.drawable.pao_44;
        pao_images[60] = R.drawable.pao_45;
        pao_images[61] = R.drawable.pao_46;
        pao_images[62] = R.drawable.pao_47;
        pao_images[63] = R.drawable.pao_48;
        pao_images[64] = R.drawable.pao_49;
        pao_images[65] = R.drawable.pao_50;
        pao_images[66] = R.drawable.pao_51;
        pao_images[67] = R.drawable.pao_52;
        pao_images[68] = R.drawable.pao_53;
        pao_images[69] = R.drawable.pao_54;
        pao_images[70] = R.drawable.pao_55;
        pao_images[71] = R.drawable.pao_56;
        pao_images[72] = R.drawable.pao_57;
        pao_images[73] = R.drawable.pao_58;
    }

    /**
     * Fills slots 0 to 122 with frames 1 to 123 in order.
     */
    private void addImageSu() {
        pao_su_images[0] = R.drawable.pai_su_1;
        pao_su_images[1] = R.drawable.pai_su_2;
        pao_su_images[2] = R.drawable.pai_su_3;
        pao_su_images[3] = R.drawable.pai_su_4;
        pao_su_images[4] = R.drawable.pai_su_5;
        pao_su_images[5] = R.drawable.pai_su_6;
        pao_su_images[6] = R.drawable.pai_su_7;
        pao_su_images[7] = R.drawable.pai_su_8;
        pao_su_images[8] = R.drawable.pai_su_9;
        pao_su_images[9] = R.drawable.pai_su_10;
        pao_su_images[10] = R.drawable.pai_su_11;
        pao_su_images[11] = R.drawable.pai_su_12;
        pao_su_images[12] = R.drawable.pai_su_13;
        pao_su_images[13] = R.drawable.pai_su_14;
        pao_su_images[14] = R.drawable.pai_su_15;
        pao_su_images[15] = R.drawable.pai_su_16;
        pao_su_images[16] = R.drawable.pai_su_17;
        pao_su_images[17] = R.drawable.pai_su_18;
        pao_su_images[18] = R.drawable.pai_su_19;
        pao_su_images[19] = R.drawable.pai_su_20;
        pao_su_images[20] = R.drawable.pai_su_21;
        pao_su_images[21] = R.drawable.pai_su_22;
        pao_su_images[22] = R.drawable.pai_su_23;
        pao_su_images[23] = R.drawable.pai_su_24;
        pao_su_images[24] = R.drawable.pai_su_25;
        pao_su_images[25] = R.drawable.pai_su_26;
        pao_su_images[26] = R.drawable.pai_su_27;
        pao_su_images[27] = R.drawable.pai_su_28;
        pao_su_images[28] = R.drawable.pai_su_29;
        pao_su_images[29] = R.drawable.pai_su_30;
        pao_su_images[30] = R.drawable.pai_su_31;
        pao_su_images[31] = R.drawable.pai_su_32;
        pao_su_images[32] = R.drawable.pai_su_33;
        pao_su_images[33] = R.drawable.pai_su_34;
        pao_su_images[34] = R.drawable.pai_su_35;
        pao_su_images[35] = R.drawable.pai_su_36;
        pao_su_images[36] = R.drawable.pai_su_37;
        pao_su_images[37] = R.drawable.pai_su_38;
        pao_su_images[38] = R.drawable.pai_su_39;
        pao_su_images[39] = R.drawable.pai_su_40;
        pao_su_images[40] = R.drawable.pai_su_41;
        pao_su_images[41] = R.drawable.pai_su_42;
        pao_su_images[42] = R.drawable.pai_su_43;
        pao_su_images[43] = R.drawable.pai_su_44;
        pao_su_images[44] = R.drawable.pai_su_45;
        pao_su_images[45] = R.drawable.pai_su_46;
        pao_su_images[46] = R.drawable.pai_su_47;
        pao_su_images[47] = R.drawable.pai_su_48;
        pao_su_images[48] = R.drawable.pai_su_49;
        pao_su_images[49] = R.drawable.pai_su_50;
        pao_su_images[50] = R.drawable.pai_su_51;
        pao_su_images[51] = R.drawable.pai_su_52;
        pao_su_images[52] = R.drawable.pai_su_53;
        pao_su_images[53] = R.drawable.pai_su_54;
        pao_su_images[54] = R.drawable.pai_su_55;
        pao_su_images[55] = R.drawable.pai_su_56;
        pao_su_images[56] = R.drawable.pai_su_57;
        pao_su_images[57] = R.drawable.pai_su_58;
        pao_su_images[58] = R.drawable.pai_su_59;
        pao_su_images[59] = R.drawable.pai_su_60;
        pao_su_images[60] = R.drawable.pai_su_61;
        pao_su_images[61] = R.drawable.pai_su_62;
        pao_su_images[62] = R.drawable.pai_su_63;
        pao_su_images[63] = R.drawable.pai_su_64;
        pao_su_images[64] = R.drawable.pai_su_65;
        pao_su_images[65] = R.drawable.pai_su_66;
        pao_su_images[66] = R.drawable.pai_su_67;
        pao_su_images[67] = R.drawable.pai_su_68;
        pao_su_images[68] = R.drawable.pai_su_69;
        pao_su_images[69] = R.drawable.pai_su_70;
        pao_su_images[70] = R.drawable.pai_su_71;
        pao_su_images[71] = R.drawable.pai_su_72;
        pao_su_images[72] = R.drawable.pai_su_73;
        pao_su_images[73] = R.drawable.pai_su_74;
        pao_su_images[74] = R.drawable.pai_su_75;
        pao_su_images[75] = R.drawable.pai_su_76;
        pao_su_images[76] = R.drawable.pai_su_77;
        pao_su_images[77] = R.drawable.pai_su_78;
        pao_su_images[78] = R.drawable.pai_su_79;
        pao_su_images[79] = R.drawable.pai_su_80;
        pao_su_images[80] = R.drawable.pai_su_81;
        pao_su_images[81] = R.drawable.pai_su_82;
        pao_su_images[82] = R.drawable.pai_su_83;
        pao_su_images[83] = R.drawable.pai_su_84;
        pao_su_images[84] = R.drawable.pai_su_85;
        pao_su_images[85] = R.drawable.pai_su_86;
        pao_su_images[86] = R.drawable.pai_su_87;
        pao_su_images[87] = R.drawable.pai_su_88;
        pao_su_images[88] = R.drawable.pai_su_89;
        pao_su_images[89] = R.drawable.pai_su_90;
        pao_su_images[90] = R.drawable.pai_su_91;
        pao_su_images[91] = R.drawable.pai_su_92;
        pao_su_images[92] = R.drawable.pai_su_93;
        pao_su_images[93] = R.drawable.pai_su_94;
        pao_su_images[94] = R.drawable.pai_su_95;
        pao_su_images[95] = R.drawable.pai_su_96;
        pao_su_images[96] = R.drawable.pai_su_97;
        pao_su_images[97] = R.drawable.pai_su_98;
        pao_su_images[98] = R.drawable.pai_su_99;
        pao_su_images[99] = R.drawable.pai_su_100;

        pao_su_images[100] = R.drawable.pai_su_101;
        pao_su_images[101] = R.drawable.pai_su_102;
        pao_su_images[102] = R.drawable.pai_su_103;
        pao_su_images[103] = R.drawable.pai_su_104;
        pao_su_images[104] = R.drawable.pai_su_105;
        pao_su_images[105] = R.drawable.pai_su_106;
        pao_su_images[106] = R.drawable.pai_su_107;
        pao_su_images[107] = R.drawable.pai_su_108;
        pao_su_images[108] = R.drawable.pai_su_109;
        pao_su_images[109] = R.drawable.pai_su_110;
        pao_su_images[110] = R.drawable.pai_su_111;
        pao_su_images[111] = R.drawable.pai_su_112;
        pao_su_images[112] = R.drawable.pai_su_113;
        pao_su_images[113] = R.drawable.pai_su_114;
        pao_su_images[114] = R.drawable.pai_su_115;
        pao_su_images[115] = R.drawable.pai_su_116;
        pao_su_images[116] = R.drawable.pai_su_117;
        pao_su_images[117] = R.drawable.pai_su_118;
        pao_su_images[118] = R.drawable.pai_su_119;
        pao_su_images[119] = R.drawable.pai_su_120;
        pao_su_images[120] = R.drawable.pai_su_121;
        pao_su_images[121] = R.drawable.pai_su_122;
        pao_su_images[122] = R.drawable.pai_su_123;

    }


    /**
     * Taken from the bow view in initViews; startBow starts it and the STOP_BOW message stops it.
     */
    AnimationDrawable animationDrawable;

    /**
     * 生命周期的相关操作
     */
    public void onStart() {
        // Resumes the sound only while the direction 0 burning view is visible.
        if ((mediaPlayer != null) && (firecrackersView.getVisibility() == View.VISIBLE)) {
            mediaPlayer.start();
        }
    }

    /**
     * Pauses only while playing, so an idle or released player is left alone.
     */
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * After this the helper must not be used again: the player is released, and mHandler is null
     * once pending messages are dropped, so any method or callback that posts to it would fail.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
