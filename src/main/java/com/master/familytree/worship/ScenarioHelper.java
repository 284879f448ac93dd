/*
 * Builds and drives a worship scene: fixed design-size measurements for a board, a background,
 * incense, two candles and an uploaded tombstone photo are scaled by the constructor's proportion,
 * and images are then loaded into those views by URL or by a file id turned into a download URL. A
 * scene choice made through chooseScenar is shown locally and posted to the server. A real
 * tombstone photo goes from the gallery picker to a 57:60 crop, then to the edit activity, then
 * through imageCompress to an upload whose reply re-runs setGraveyardPhoto and is broadcast on
 * RxBus. gid, familyId, tombBaseImage and graveyardPhoto are read from the host through casts, so
 * mContext must be a WorshipActivity. Delayed scene posts go through mHandler, which onDestroy
 * clears.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.DisplayUtil;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.worship.data.Goods;
import com.master.familytree.worship.data.ResourcesData;
import com.master.toolslibrary.glide.transformations.RoundedCornersTransformation;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class ScenarioHelper extends BaseWorshipHelper {

    /**
     * Design-unit sizes. Most of them are multiplied by proportion in place inside initViewSize,
     * so running that method a second time would scale them twice.
     */
    private int BOARD_WIDTH = 698;
    private int BOARD_HEIGHT = 108;
    private int BOARD_TOP_MARGIN = 490;

    private int BACK_IMAGE_HEIGHT = 479;

    private int INCENSE_WIDTH = 92;
    private int INCENSE_HEIGHT = 148;
    private int INCENSE_TOP_MARGIN = 300;

    private int CANDLE_WIDTH = 100;
    private int CANDLE_HEIGHT = 100;
    private int CANDLE_TOP_MARGIN = 396;
    private int CANDLE_LEFT_RIGHT_MARGIN = 60;

    private int UP_TOMBSTONE_WIDTH = 228;
    private int UP_TOMBSTONE_HEIGHT = 240;
    private int UP_TOMBSTONE_TOP_MARGIN = 423;
    private int UP_TOMBSTONE_LEFT_RIGHT_MARGIN = 552;

    private boolean isUserUp = false;

    private ImagePicker.Callback upTombstoneCallback;

    private LinearLayout scenarioRootView;

    private FrameLayout scene;
    private ImageView tombstone;
    private ImageView substrate;
    //墓碑
    private ImageView upTombstone;
    //查看墓碑
    private FrameLayout showUpTombstone;
    private ImageView upTombstoneImage;
    //上传墓碑
    private Button switchUpTombstone;

    private ImageView switchList;
    //挂件
    private ImageView board;
    //背景图
    private ImageView backgImage;
    //香
    private ImageView incense;
    //蜡烛 1/2
    private ImageView candle1;
    private ImageView candle2;

    /**
     * initViews must run before initViewSize, because sizing reads the layout params of the views
     * it finds.
     */
    public ScenarioHelper(Activity context, int width, int height, float proportion) {
        super(context, width, height, proportion);
        initViews();
        initViewSize();
    }

    /**
     * 初始化所有控件
     */
    protected void initViews() {
        // showUpTombstone, upTombstoneImage, switchUpTombstone and switchList are found through
        // the helper's own findViewById rather than under scenarioRootView, so they may sit
        // outside the scene root.
        scenarioRootView = findViewById(R.id.scenarioRootView);
        scene = scenarioRootView.findViewById(R.id.scene);
        tombstone = scenarioRootView.findViewById(R.id.tombstone);
        substrate = scenarioRootView.findViewById(R.id.substrate);
        upTombstone = scenarioRootView.findViewById(R.id.upTombstone);
        showUpTombstone = findViewById(R.id.showUpTombstone);
        upTombstoneImage = findViewById(R.id.upTombstoneImage);
        switchUpTombstone = findViewById(R.id.switchUpTombstone);
        switchList = findViewById(R.id.switchList);
        board = scenarioRootView.findViewById(R.id.board);
        backgImage = scenarioRootView.findViewById(R.id.backgImage);
        incense = scenarioRootView.findViewById(R.id.incense);
        candle1 = scenarioRootView.findViewById(R.id.candle1);
        candle2 = scenarioRootView.findViewById(R.id.candle2);
    }

    /**
     * 初始化父容器布局尺寸
     */
    protected void initViewSize() {
        // The scene container's params are cast to LinearLayout.LayoutParams, and those of its
        // children to FrameLayout.LayoutParams, so the layout must nest them that way or these
        // casts throw.
        LinearLayout.LayoutParams backgImageLayoutParams = (LinearLayout.LayoutParams) scene.getLayoutParams();
        backgImageLayoutParams.width = intrinsicWidth;
        backgImageLayoutParams.height = intrinsicHeight;
        FrameLayout.LayoutParams sceneLayoutParams = (FrameLayout.LayoutParams) tombstone.getLayoutParams();
        sceneLayoutParams.width = intrinsicWidth;
        sceneLayoutParams.height = intrinsicHeight;
        FrameLayout.LayoutParams pbjLayoutParams = (FrameLayout.LayoutParams) substrate.getLayoutParams();
        pbjLayoutParams.width = intrinsicWidth;
        pbjLayoutParams.height = intrinsicHeight;
        //墓碑(点击后的上传对象)
        UP_TOMBSTONE_WIDTH *= proportion;
        UP_TOMBSTONE_HEIGHT *= proportion;
        UP_TOMBSTONE_TOP_MARGIN *= proportion;
        UP_TOMBSTONE_LEFT_RIGHT_MARGIN *= proportion;

        FrameLayout.LayoutParams upTombstoneParams = (FrameLayout.LayoutParams) upTombstone.getLayoutParams();
        //截取图片但是比例不会发生改变
        upTombstone.setMaxHeight(UP_TOMBSTONE_HEIGHT);
        upTombstone.setMaxWidth(UP_TOMBSTONE_WIDTH);
        upTombstoneParams.leftMargin = UP_TOMBSTONE_LEFT_RIGHT_MARGIN;
        // The scaled "top" margin is applied as a bottom margin, so the photo's offset is measured
        // up from the lower edge.
        upTombstoneParams.bottomMargin = UP_TOMBSTONE_TOP_MARGIN;
        //额外挂件(木牌)
        BOARD_WIDTH *= proportion;
        BOARD_HEIGHT *= proportion;
        FrameLayout.LayoutParams boardParams = (FrameLayout.LayoutParams) board.getLayoutParams();
        boardParams.width = BOARD_WIDTH;
        boardParams.height = BOARD_HEIGHT;
        // Centres the board. With intrinsicWidth 1080 and proportion 1 this gives 540 − 349 = 191.
        boardParams.leftMargin = intrinsicWidth / 2 - BOARD_WIDTH / 2;
        // BOARD_TOP_MARGIN is scaled with a cast here instead of in place, so the field keeps its
        // design value.
        boardParams.topMargin = (int) (BOARD_TOP_MARGIN * proportion);
        //背景图
        BACK_IMAGE_HEIGHT *= proportion;
        FrameLayout.LayoutParams backgImageParams = (FrameLayout.LayoutParams) backgImage.getLayoutParams();
        backgImageParams.width = intrinsicWidth;
        backgImageParams.height = BACK_IMAGE_HEIGHT;
        //香
        INCENSE_WIDTH *= proportion;
        INCENSE_HEIGHT *= proportion;
        FrameLayout.LayoutParams incenseParams = (FrameLayout.LayoutParams) incense.getLayoutParams();
        incenseParams.width = INCENSE_WIDTH;
        incenseParams.height = INCENSE_HEIGHT;
        incenseParams.leftMargin = intrinsicWidth / 2 - INCENSE_WIDTH / 2;
        // Like the board, the incense is centred, and its top margin is scaled without changing
        // the field.
        incenseParams.topMargin = (int) (INCENSE_TOP_MARGIN * proportion);
        //蜡烛
        CANDLE_WIDTH *= proportion;
        CANDLE_HEIGHT *= proportion;
        CANDLE_TOP_MARGIN *= proportion;
        CANDLE_LEFT_RIGHT_MARGIN *= proportion;
        FrameLayout.LayoutParams candleParams1 = (FrameLayout.LayoutParams) candle1.getLayoutParams();
        candleParams1.width = CANDLE_WIDTH;
        candleParams1.height = CANDLE_HEIGHT;
        // Both candles start centred. Under CENTER_HORIZONTAL a FrameLayout shifts a child by
        // leftMargin − rightMargin. At proportion 1, candle1 moves 50 + 60 = 110 left and candle2
        // moves 110 right, which puts their centres 220 apart.
        candleParams1.gravity = Gravity.CENTER_HORIZONTAL;
        candleParams1.topMargin = CANDLE_TOP_MARGIN;
        candleParams1.rightMargin = CANDLE_WIDTH / 2 + CANDLE_LEFT_RIGHT_MARGIN;
        FrameLayout.LayoutParams candleParams2 = (FrameLayout.LayoutParams) candle2.getLayoutParams();
        candleParams2.width = CANDLE_WIDTH;
        candleParams2.height = CANDLE_HEIGHT;
        candleParams2.gravity = Gravity.CENTER_HORIZONTAL;
        candleParams2.topMargin = CANDLE_TOP_MARGIN;
        candleParams2.leftMargin = CANDLE_WIDTH / 2 + CANDLE_LEFT_RIGHT_MARGIN;
        // Dismisses any tutorial overlay still showing before the real and online tombstones are
        // swapped, so the overlay does not cover the new state.
        RxUtil.click(switchList).subscribe(o -> {
            if (FancyShowCaseView.isVisible((Activity) mContext)) {
                FancyShowCaseView.hideCurrent((Activity) mContext);
            }
            switchScenar();
        });
        // Tapping the small photo opens the full-size viewer, and tapping the full-size image
        // closes it again.
        RxUtil.click(upTombstone).subscribe(o -> showUpTombstone.setVisibility(View.VISIBLE));
        RxUtil.click(upTombstoneImage).subscribe(o -> showUpTombstone.setVisibility(View.GONE));
        // The field upTombstoneCallback is read when the click happens, not when the subscription
        // is made. It is therefore already assigned below by the time the user taps.
        RxUtil.click(switchUpTombstone).subscribe(o -> {
            getImagePicker().setTitle("上传墓碑");//选择框标题
            getImagePicker().setCropImage(true);//设置是否裁剪图片
            getImagePicker().startGallery((Activity) mContext, upTombstoneCallback);//启动相册选择
            showUpTombstone.setVisibility(View.GONE);
        });
        upTombstoneCallback = new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {
                // The cropped image goes to the editor first rather than straight to upload.
                editPhoto(imageUri);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                builder.setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setAspectRatio(57, 60);
            }
        };
    }

    private void editPhoto(Uri imageUri) {
        String path = FileUtil.getFileAbsolutePath((Activity) mContext, imageUri);
        Intent intent = new Intent(mContext, WorshipImageEditActivity.class);
        intent.putExtra("path", "" + path);
        // The editor is given a subfolder of the external cache to save into. Its result returns
        // to the activity's onActivityResult under request code 1000, not to this helper.
        intent.putExtra("IMAGE_SAVE_PATH", new File(mContext.getExternalCacheDir(), "editimage").getAbsolutePath());
        ((Activity) mContext).startActivityForResult(intent, 1000);
    }

    /**
     * 加载墓碑图片
     */
    public void loadTombstoneImage(String url) {
        // The default tombstone fills the whole scene size.
        loadImage(tombstone, url, intrinsicWidth, intrinsicHeight);
        tombstone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = scene.getChildCount();
            }
        });
    }

    /**
     * 加载墓碑图片
     */
    public void loadTombstoneImage(int id) {
        // Each int overload turns an id into a download URL of the form BASEHOST + "file/" + id +
        // "/download".
        String url = HttpPathJava.BASEHOST + "file/" + id + "/download";
        loadTombstoneImage(url);
    }

    /**
     * 加载板子
     */
    public void loadBoard(String url) {
        loadImage(board, url, BOARD_WIDTH, BOARD_HEIGHT);
    }

    /**
     * 加载板子
     */
    public void loadBoard(int id) {
        String url = HttpPathJava.BASEHOST + "file/" + id + "/download";
        loadImage(board, url, BOARD_WIDTH, BOARD_HEIGHT);
    }

    /**
     * 加载背景图
     */
    public void loadBackImage(String url) {
        loadImage(backgImage, url, intrinsicWidth, BACK_IMAGE_HEIGHT);
    }

    /**
     * 加载背景图
     */
    public void loadBackImage(int id) {
        String url = HttpPathJava.BASEHOST + "file/" + id + "/download";
        loadImage(backgImage, url, intrinsicWidth, BACK_IMAGE_HEIGHT);
    }

    /**
     * 加载香
     */
    public void loadIncense(String url) {
        // The incense and the candles load through Glide as animated GIFs rather than through
        // loadImage, so they get no explicit target size.
        Glide.with(incense.getContext()).asGif().load(url).into(incense);
    }

    /**
     * 加载香
     */
    public void loadIncense(int id) {
        String url = HttpPathJava.BASEHOST + "file/" + id + "/download";
        loadIncense(url);
    }

    /**
     * 加载蜡烛
     */
    public void loadCandle(String url) {
        // Both candles get the same URL so the pair always matches.
        Glide.with(candle1.getContext()).asGif().load(url).into(candle1);
        Glide.with(candle2.getContext()).asGif().load(url).into(candle2);
    }

    /**
     * 加载蜡烛
     */
    public void loadCandle(int id) {
        String url = HttpPathJava.BASEHOST + "file/" + id + "/download";
        loadCandle(url);
    }

    /**
     * 上贡香
     */
    public void addIncense(List<Goods> goods) {
        // Only the first item's image is shown. A null or empty list leaves the current incense in
        // place.
        if (goods == null || goods.size() <= 0) return;
        loadIncense(goods.get(0).getImage());
    }

    /**
     * 上贡蜡烛
     */
    public void addCandle(List<Goods> goods) {
        // Same rule as for incense: only the first candle image is used, and an empty list changes
        // nothing.
        if (goods == null || goods.size() <= 0) return;
        loadCandle(goods.get(0).getImage());
    }

    /**
     * 选择场景
     */
    public void chooseScenar(int type, ResourcesData resources) {
        // Type 1 is the background, 2 the tombstone and 3 the board. Any other type loads nothing
        // but is still posted by setScenar.
        switch (type) {
            case 1:
                if (resources.getExten() != null) {
                    // exten is cast to File, so any non-null exten must be a File. If that file no
                    // longer exists, nothing is loaded locally.
                    File file = (File) resources.getExten();
                    if (file.exists())
                        loadBackImage(file.getAbsolutePath());
                } else {
                    loadBackImage(resources.getImage());
                }
                break;
            case 2:
                loadTombstoneImage(resources.getImage());
                break;
            case 3:
                loadBoard(resources.getImage());
                break;
        }
        // The choice is sent to the server even when the local background file was missing.
        setScenar(type, resources);
    }

    private void setScenar(int type, ResourcesData resource) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type + "");
        // With a local file the image goes up as the multipart part imageFile. Otherwise only
        // imageId is sent. Both branches post the field type to DEPARTED + gid + "/scene", and
        // tag(this) lets OkGo cancel them by this tag.
        if (resource.getExten() != null) {
            List<File> files = new ArrayList<>();
            files.add((File) resource.getExten());
            OkGo.<FamilyResponse<String>>post(HttpPathJava.DEPARTED + ((WorshipActivity) mContext).gid + "/scene")//
                    .tag(this)//
                    .addFileParams("imageFile", files)//
                    .params(params)//
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {
                        }
                    });
        } else {
            params.put("imageId", resource.getImage() + "");
            OkGo.<FamilyResponse<String>>post(HttpPathJava.DEPARTED + ((WorshipActivity) mContext).gid + "/scene")//
                    .tag(this)//
                    .params(params)//
                    .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                        @Override
                        public void onSuccess(Response<FamilyResponse<String>> response) {

                        }
                    });
        }
    }

    /**
     * Stops repeated calls from rebuilding the tombstone views. Only a successful upload clears
     * it.
     */
    private boolean firstLoadTombstone = false;

    /**
     * 设置实景墓碑,如果为空显示默认墓碑
     */
    public void setGraveyardPhoto(String url) {
        if (firstLoadTombstone) return;
        // With no photo, the default tombstone and its inscription text are shown, and the photo
        // layers are hidden.
        if (StringUtils.isEmpty(url)) {
            substrate.setVisibility(View.GONE);
            upTombstone.setVisibility(View.GONE);
            tombstone.setVisibility(View.VISIBLE);
            findViewById(R.id.inscriptionTv).setVisibility(View.VISIBLE);
        } else {
            substrate.setVisibility(View.VISIBLE);
            upTombstone.setVisibility(View.VISIBLE);
            tombstone.setVisibility(View.GONE);
            findViewById(R.id.inscriptionTv).setVisibility(View.GONE);
            // The real photo sits on a base image whose id comes from the activity's
            // tombBaseImage.
            String baseUrl = HttpPathJava.BASEHOST + "file/" + ((WorshipActivity) mContext).tombBaseImage + "/download";
            loadImage(substrate, baseUrl, intrinsicWidth, intrinsicHeight);
            // Only the top corners are rounded, by 10 dp converted to pixels.
            loadImage(upTombstone, url, UP_TOMBSTONE_WIDTH, UP_TOMBSTONE_HEIGHT,
                    new RoundedCornersTransformation(DisplayUtil.dip2px(10), 0, RoundedCornersTransformation.CornerType.TOP));
            loadImage(upTombstoneImage, url);
        }
        firstLoadTombstone = true;
    }

    /**
     * 切换实体墓碑和线上墓碑
     */
    private void switchScenar() {
        // Whether a real photo exists is judged from the activity's graveyardPhoto field, not from
        // the views. With none, the user is offered an upload instead of a toggle.
        if (StringUtils.isEmpty(((WorshipActivity) mContext).graveyardPhoto)) {
            remind();
        } else {
            // Which side is currently shown is read from substrate's visibility. Unlike
            // setGraveyardPhoto, this toggle also shows or hides tombstoneTv.
            if (substrate.getVisibility() == View.VISIBLE) {
                substrate.setVisibility(View.GONE);
                upTombstone.setVisibility(View.GONE);
                findViewById(R.id.inscriptionTv).setVisibility(View.VISIBLE);

                tombstone.setVisibility(View.VISIBLE);
                findViewById(R.id.tombstoneTv).setVisibility(View.VISIBLE);
            } else {
                substrate.setVisibility(View.VISIBLE);
                upTombstone.setVisibility(View.VISIBLE);
                tombstone.setVisibility(View.GONE);
                findViewById(R.id.tombstoneTv).setVisibility(View.GONE);
                findViewById(R.id.inscriptionTv).setVisibility(View.GONE);
            }
        }
    }

    private void remind() {
        // The confirm button launches the same picker and crop flow as switchUpTombstone. Cancel
        // just closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("祭拜提醒")
                .setMessage("你当前祭拜对象还没有实景墓碑，是否立即去相册选择上传？")
                .setPositiveButton("立即上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getImagePicker().setTitle("上传墓碑");//选择框标题
                        getImagePicker().setCropImage(true);//设置是否裁剪图片
                        getImagePicker().startGallery((Activity) mContext, upTombstoneCallback);//启动相册选择
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 图片压缩
     */
    public void imageCompress(String paths) {
        // The image is compressed to JPEG, and only a successful result is uploaded. Compression
        // errors end the flow silently.
        ToolsUtils.compressorImage(mContext, paths, Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void compressorSuccess(File file) {
                upGraveyard(file);
            }
        });
    }

    /**
     * 上传实景墓碑
     */
    private void upGraveyard(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        Map<String, String> map = new ArrayMap<>();
        // The upload identifies the member by genealogy_id and family_id, both taken from the host
        // activity.
        map.put("genealogy_id", ((WorshipActivity) mContext).gid);
        map.put("family_id", ((WorshipActivity) mContext).familyId + "");
        OkGo.<FamilyResponse<String>>post(HttpPath.UPLOAD_GENEALOG_MEMBER_GRAVEYARD_PHOTO)//
                .tag(this)//
                .params(map)//
                .addFileParams("graveyard_photo", files)//
                .execute(new FamilyDialogCallback<FamilyResponse<String>>((Activity) mContext) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The guard must be cleared before setGraveyardPhoto runs, or that call
                        // would return early and keep the old photo.
                        firstLoadTombstone = false;
                        setGraveyardPhoto(response.body().data);
                        ((WorshipActivity) mContext).graveyardPhoto = response.body().data;
                        // The new photo value is stored on the activity so that switchScenar sees
                        // it. It is then broadcast under UP_GENEALOG_IMAGE for other screens.
                        RxBus.getInstance().post(StateCode.UP_GENEALOG_IMAGE.code, response.body().data);
                    }
                });
    }


    /**
     * The message code that lets the handler recognise a delayed scene post.
     */
    private final int POST_IMAGE = 30002;

    /**
     * 延时提交场景图片
     */
    public void postScenarion(int type, int id) {
        // Type and id travel in arg1 and arg2. postimage receives them 3000 ms later on the thread
        // of the Looper that mHandler was created on.
        Message msg = new Message();
        msg.arg1 = type;
        msg.arg2 = id;
        msg.what = POST_IMAGE;
        mHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper. Only messages whose what is
     * POST_IMAGE are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == POST_IMAGE) {
                postimage(msg.arg1, msg.arg2);
            }
        }
    };

    /**
     * Drops every pending delayed post so that none fires after the screen is gone, then releases
     * the handler.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
