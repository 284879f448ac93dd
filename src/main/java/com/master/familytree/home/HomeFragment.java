/*
 * Builds the home tab, which is a grid of tiles that open other screens, a banner image, three
 * recommended news items and a line showing the latest worship record. onPrepare wires every click
 * stream and the news list, and subscribes once to RxBus. onFirstVisibility sizes the banner,
 * fires the banner, news and app_store dictionary requests, and configures the cropping picker.
 * Each later onVisibility applies a pending banner Msg and refreshes the worship record. Replacing
 * the banner runs switchImage click, then the permission result, then the MediaHelp picker, then
 * onActivityResult, then setCoverImage, then JPEG compression, then the multipart upload, and
 * finally getBannerImage reloads what the server now holds.
 */
package com.master.familytree.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.GameActivity;
import com.master.familytree.R;
import com.master.familytree.ShowBannerImageActivity;
import com.master.familytree.album.AlbumActivity;
import com.master.familytree.base.DefaultWebview;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.fragment.FamilyBaseTabFragment;
import com.master.familytree.home.activity.EventActivity;
import com.master.familytree.home.activity.GameListActivity;
import com.master.familytree.home.activity.WebAppActivity;
import com.master.familytree.home.adapter.IconAdapter;
import com.master.familytree.home.adapter.InformationAdapter;
import com.master.familytree.home.bean.BannerImage;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.home.bean.InformationBean;
import com.master.familytree.home.bean.MessageBen;
import com.master.familytree.home.remind.RemindMainActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.http.callback.FamilyHttpCallback;
import com.master.familytree.http.callback.UpLoadCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.news.NewsActivity;
import com.master.familytree.pedigree.ElectronicPedigreeActivity;
import com.master.familytree.trunk.relatives.tree.FamilyListActivity;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.worship.MemorialActivity;
import com.master.familytree.worship.WorshipRecorListActivity;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.FileUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.LogUtils;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * Tiles such as tree, album, deedsView, activityView, findUser and worshipView only navigate when
 * ToolsUtils.isJoinFamily returns true. mainMore, homeGame, zodianc, funeralView, bannerImage,
 * moreNews and messageView navigate unconditionally.
 */
public class HomeFragment extends FamilyBaseTabFragment {
    @BindView(R.id.tree)
    LinearLayout tree;
    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.deedsView)
    LinearLayout deedsView;
    @BindView(R.id.activityView)
    LinearLayout activityView;
    @BindView(R.id.findUser)
    LinearLayout findUser;
    @BindView(R.id.home_information_recycler)
    RecyclerView homeInformationRecycler;
    @BindView(R.id.bannerImage)
    ImageView bannerImage;
    @BindView(R.id.moreNews)
    RelativeLayout moreNews;
    @BindView(R.id.mainMore)
    LinearLayout mainMore;
    @BindView(R.id.mainStatusBarView)
    View mainStatusBarView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.funeralView)
    LinearLayout funeralView;
    @BindView(R.id.zodianc)
    LinearLayout zodianc;
    @BindView(R.id.worshipView)
    LinearLayout worshipView;
    @BindView(R.id.home_game)
    ImageView homeGame;
    @BindView(R.id.read)
    TextView read;
    @BindView(R.id.messageBox)
    LinearLayout messageBox;
    @BindView(R.id.messgeTv)
    TextView messgeTv;
    @BindView(R.id.messageTime)
    TextView messageTime;
    @BindView(R.id.messageView)
    RelativeLayout messageView;
    @BindView(R.id.gameBox)
    LinearLayout gameBox;
    @BindView(R.id.swichLogin)
    ImageButton swichLogin;
    @BindView(R.id.switchImage)
    ImageView switchImage;

    private InformationAdapter informationAdapter;
    private IconAdapter iconAdapter;
    /**
     * The same list instance is handed to InformationAdapter, so getData must refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<InformationBean> informationBeans = new ArrayList<>();
    /**
     * Set by getBannerImage on success or error, or by a SET_MAN_BANNER Msg in onVisibility. It is
     * passed to ShowBannerImageActivity on banner click and stays null until one of those runs.
     */
    private String bannerImageUrl;

    /**
     * Holds only the most recent RxBus Msg, which is consumed and cleared in onVisibility.
     */
    private Msg msg;

    /**
     * A non-null value marks the RxBus subscription as active, so rxBusReceive does not subscribe
     * twice, and onDestroy uses it to unregister.
     */
    private Disposable disposable;
    /**
     * Request code passed to requestPermissions from the switchImage click;
     * onRequestPermissionsResult matches it to open the MediaHelp picker.
     */
    private int REQUEST_READ_CONTACTS = 1458;

    /**
     * Storage read/write and camera permissions are requested together before the banner picker is
     * opened.
     */
    private String[] PAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * 图片选择实例
     */
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Built in onFirstVisibility. A cropped image from it goes through postImages, the same upload
     * path as the MediaHelp picker.
     */
    private ImagePicker.Callback callback;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static HomeFragment newInstance() {
        Bundle fragmentArgs = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void onPrepare() {
        // Each RxUtil.click stream starts an activity from inside the subscriber, so getContext()
        // is evaluated at click time, not at wiring time.
        RxUtil.click(mainMore).subscribe(o -> {
            startActivity(new Intent(getContext(), WebAppActivity.class).putExtra("url", HttpPath.BASEHOST + "/h5/#/"));
        });
        RxUtil.click(tree).subscribe(o -> {
            // Dismisses the guide overlay from onGuide, which focuses this tile, before the family
            // check runs.
            FancyShowCaseView.hideCurrent(getActivity());
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), FamilyListActivity.class));
            }
        });
        RxUtil.click(album).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), AlbumActivity.class));
            }
        });
        RxUtil.click(deedsView).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), EventActivity.class));
            }
        });
        RxUtil.click(activityView).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), RemindMainActivity.class));
            }
        });
        RxUtil.click(homeGame).subscribe(o -> {
            startActivity(new Intent(getContext(), GameListActivity.class));

        });
        RxUtil.click(findUser).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), ElectronicPedigreeActivity.class));
            }
        });

        RxUtil.click(funeralView).subscribe(o -> {
            // Opens GameActivity with a fixed external game page and a fixed title, without the
            // family check.
            startActivity(new Intent(getContext(), GameActivity.class).putExtra("url", "http://web.4399.com/h5/stat/xyx.php?target=2048").putExtra("title", "家庭游戏"));

        });
        RxUtil.click(zodianc).subscribe(o -> {
            startActivity(new Intent(getContext(), WebAppActivity.class).putExtra("url", HttpPath.BASEHOST + "/h5/#/layoutcs"));

        });
        RxUtil.click(worshipView).subscribe(o -> {
            if (ToolsUtils.isJoinFamily(getContext())) {
                startActivity(new Intent(getContext(), MemorialActivity.class));
            }
        });
        RxUtil.click(bannerImage).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // bannerImageUrl can still be null here if the banner request has not answered
                // yet.
                startActivity(new Intent(getContext(), ShowBannerImageActivity.class).putExtra("url", bannerImageUrl));
            }
        });
        RxUtil.click(moreNews).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(getContext(), NewsActivity.class));
            }
        });
        RxUtil.click(messageView).subscribe(o -> {
            startActivity(new Intent(getContext(), WorshipRecorListActivity.class));
        });

        RxUtil.click(swichLogin).subscribe(o -> {
            // A confirmation dialog; only the positive button calls FamilyApplication.outLoging,
            // and the negative button with a null listener just dismisses.
            new AlertDialog.Builder(getActivity()).setTitle("切换账号").setMessage("你确认切换账号吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FamilyApplication.outLoging();
                }
            }).setNegativeButton("取消", null).show();
        });
        RxUtil.click(switchImage).subscribe(o -> {
            // The picker is not opened here; it opens from onRequestPermissionsResult when the
            // answer for REQUEST_READ_CONTACTS arrives.
            requestPermissions(PAGE_PERMISSIONS, REQUEST_READ_CONTACTS);
        });

        //设置布局
        homeInformationRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares informationBeans, which starts empty until getData's response refills
        // it.
        informationAdapter = new InformationAdapter(R.layout.item_information_text, informationBeans, getContext());
        homeInformationRecycler.setAdapter(informationAdapter);
        informationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Url and title come from the bean at the clicked position in the shared list and
                // are passed to DefaultWebview as Bundle extras.
                Intent intent = new Intent(getContext(), DefaultWebview.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", informationBeans.get(position).getFullUrl());
                bundle.putString("title", informationBeans.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Called last so the subscription starts only after all views are wired.
        rxBusReceive();
    }

    private void rxBusReceive() {
        // Guards against a second subscription if onPrepare runs again while the first is still
        // registered.
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance()
                .tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // Overwrites any earlier unconsumed Msg; nothing is drawn here, and only
                        // onVisibility acts on it.
                        HomeFragment.this.msg = msg;
                    }
                });
    }

    @Override
    protected void onFirstVisibility() {

        // Takes the smaller of the app's display width and the real display width so the banner
        // never exceeds the usable area, e.g. 1080 and 1080 gives 1080.
        int width = Math.min(DisplayUtil.getDisplayWidthPixels(getContext()), DisplayUtil.getDisplayRealWidthPixels(getContext()));
        int height = Math.min(DisplayUtil.getDisplayheightPixels(getContext()), DisplayUtil.getDisplayRealheightPixels(getContext()));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        layoutParams.width = width;
        // The banner height is fixed at 183dp; width over height matches the 360:183 crop ratio
        // used by both pickers.
        layoutParams.height = com.master.familytree.utils.DisplayUtil.dip2px(183.0f);
        bannerImage.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams h = (LinearLayout.LayoutParams) mainStatusBarView.getLayoutParams();
        // Sizes the spacer view to the status bar height reported by StringUtils.
        h.height = StringUtils.getStatusBarHeightUserTitle(getContext());
        // The three requests run independently; their callbacks may arrive in any order, since
        // each touches different views.
        getBannerImage();
        getData();
        getAppStore();


        // Enables cropping so that picking ends in onCropImage rather than onPickImage, which does
        // nothing.
        imagePicker.setTitle("设置首页图");
        imagePicker.setCropImage(true);
        callback = new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {

                // Turns the cropped content Uri into a file path, because the compressor in
                // postImages takes a path.
                String path = FileUtil.getFileAbsolutePath(getActivity(), imageUri);
                postImages(path);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                // Single-touch cropping with no guidelines, locked to 360:183 to match the
                // banner's width-to-height ratio.
                builder.setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setAspectRatio(360, 183);
            }
        };
    }

    private void getData() {
        Map<String, String> map = new ArrayMap<>();
        // Limits the recommended news request to three items.
        map.put("maxResult", "3");
        GetRequest<FamilyResponse<List<InformationBean>>> infor = OkGo.<FamilyResponse<List<InformationBean>>>get(HttpPathJava.NEWS_RECO_LIST)
                .tag(this)
                .params(map);
        infor.execute(new FamilyDialogCallback<FamilyResponse<List<InformationBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(Response<FamilyResponse<List<InformationBean>>> response) {
                // Clears and then adds, keeping the list instance the adapter holds;
                // notifyDataSetChanged then redraws every row.
                informationBeans.clear();
                informationBeans.addAll(response.body().data);
                informationAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getAppStore() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", "app_store");
        GetRequest<FamilyResponse<ArrayList<DictBean>>> listGetRequest = OkGo.<FamilyResponse<ArrayList<DictBean>>>get(HttpPathJava.GET_DICT_DATA)
                .tag(this)
                .params(hashMap);
        listGetRequest.execute(new FamilyDialogCallback<FamilyResponse<ArrayList<DictBean>>>(getActivity()) {
            @Override
            public void onSuccess(Response<FamilyResponse<ArrayList<DictBean>>> response) {
                List<DictBean> data = response.body().data;
                // Only the first dictionary entry counts: a value of "0" hides the tiles, and any
                // other value such as "1" shows them. A null or empty list hides them as well.
                // mainMore becomes INVISIBLE and keeps its space, while gameBox becomes GONE and
                // collapses.
                if (data != null && data.size() > 0) {
                    if (data.get(0).getValue().equals("0")) {
                        mainMore.setVisibility(View.INVISIBLE);
                        gameBox.setVisibility(View.GONE);
                    } else {
                        gameBox.setVisibility(View.VISIBLE);
                        mainMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    mainMore.setVisibility(View.INVISIBLE);
                    gameBox.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onVisibility() {
        // Only a SET_MAN_BANNER Msg changes the banner, using its object as the image url. msg is
        // cleared afterwards in every case, so each message is applied at most once.
        if (null != msg && msg.code == StateCode.SET_MAN_BANNER.code) {
            bannerImageUrl = (String) msg.object;
            ImageUtil.loadImg(bannerImage, bannerImageUrl);
        }
        msg = null;
        // Runs on every visibility so the latest worship line stays current.
        getRecordFamily();
    }

    @Override
    public void onMainSelected() {
        LogUtils.e("MainActivity", "HomeFragment");
    }

    @Override
    public void onMainReselect() {

    }

    private void getRecordFamily() {
        GetRequest<FamilyResponse<MessageBen>> familyResponseGetRequest = OkGo.<FamilyResponse<MessageBen>>get(HttpPathJava.RECORD_FAMILY + "/last").tag(this);
        familyResponseGetRequest.execute(new FamilyDialogCallback<FamilyResponse<MessageBen>>(getActivity(), false) {
            @Override
            public void onSuccess(Response<FamilyResponse<MessageBen>> response) {
                MessageBen data = response.body().data;
                // The box is shown only when a record with a person name exists; otherwise it is
                // hidden completely.
                if (data != null && data.getPersonName() != null) {
                    messageBox.setVisibility(View.VISIBLE);
                    messgeTv.setText(data.getUserName() + "祭拜" + data.getPersonName() + "，点击查看祭拜记录");
                    // oprTime is treated as milliseconds since the epoch and shown with the year,
                    // month, day, hour and minute pattern.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    messageTime.setText(simpleDateFormat.format(new Date(data.getOprTime())));
                } else {
                    messageBox.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getBannerImage() {
        PostRequest<FamilyResponse<BannerImage>> request = OkGo.post(HttpPath.GET_BANNER_IMAGE);
        request.execute(new FamilyHttpCallback<FamilyResponse<BannerImage>>() {
            @Override
            public void onSuccess(Response<FamilyResponse<BannerImage>> response) {
                // The url from the response is stored before loading, so a banner click opens the
                // same image that is shown.
                bannerImageUrl = response.body().data.getBanner_image();
                ImageUtil.loadImg(bannerImage, bannerImageUrl);
            }

            @Override
            public void onError(Response<FamilyResponse<BannerImage>> response) {
                super.onError(response);
                // On error a default image under BASEHOST is used, so the banner and its click
                // target still have a url.
                bannerImageUrl = HttpPath.BASEHOST + "images/default/bananer_2_icon.jpeg";
                ImageUtil.loadImg(bannerImage, bannerImageUrl);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through RxBus rather than disposing directly, so the bus drops its own
        // reference to the subscription.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }

    /**
     * Shows a one-shot overlay highlighting the tree tile. Touches pass through to the tile, whose
     * click handler hides the overlay.
     */
    protected void onGuide() {
        new FancyShowCaseView.Builder(getActivity())
                .focusOn(tree)
                .title("点击这里可以创建你的家族树！")
                .titleSize(25, 2)
                .focusBorderColor(Color.GREEN)
                .focusBorderSize(10)
                .enableAutoTextPosition()
                .enableTouchOnFocusedView(true)
                .build()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the MediaHelp request code are handled; a null data Intent is skipped.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            setCoverImage(MediaHelp.obtainResult(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // 1.9672132 is 360 divided by 183, the same ratio used by the crop picker and the
            // banner size.
            MediaHelp.init(getActivity())
                    .choose(MimeType.IMAGE)
                    .maxSelectable(1)
                    .setAspectRation(1.9672132f)
                    .requestCode(REQUEST_CODE_CHOOSE)
                    .loadingMedia();
        }

        // Every permission result is also forwarded to imagePicker so that its own permission
        // requests can complete.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);


    }

    /**
     * Request code given to MediaHelp and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;


    /**
     * Skips videos and prefers an edited path over the original, then uploads only the first path.
     * For example, [video, image with edit path "/e.jpg"] uploads "/e.jpg". An empty or null list
     * uploads nothing.
     */
    private void setCoverImage(List<MediaFile> files) {
        if (files != null && files.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (MediaFile mediaFile : files) {
                if (mediaFile.isVideo()) {
                } else {
                    String path = mediaFile.getOriginalPath();
                    if (!StringUtils.isEmpty(mediaFile.getEditPath())) {
                        path = mediaFile.getEditPath();
                    }
                    paths.add(path);
                }
            }
            if (paths.size() > 0) {
                postImages(paths.get(0));
            }

        }
    }


    /**
     * Compresses to JPEG first; only a successful compression leads to an upload, wrapping the
     * single file in a list.
     */
    private void postImages(String path) {
        ToolsUtils.compressorImage(getActivity(), path, Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
            @Override
            public void compressorSuccess(File imageFile) {
                List<File> images = new ArrayList<>();
                images.add(imageFile);
                upAlbumCoverImg(images);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void upAlbumCoverImg(List<File> file) {
        Map<String, String> map = new ArrayMap<>();
        // Sends no form fields other than the compressed files under the "banner_image" part name.
        PostRequest request = OkGo.post(HttpPath.SET_BANNER_IMAGE)
                .tag(this)
                .params(map)
                .addFileParams("banner_image", file);
        // Multipart is required so the file parts are sent as a form upload.
        request.isMultipart(true);
        request.execute(new UpLoadCallback<FamilyResponse<String>>(getActivity()) {

            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                // After a successful upload the banner is fetched again, so bannerImageUrl and the
                // image reflect what the server stored rather than the local file.
                getBannerImage();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

}
