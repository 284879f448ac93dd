/*
 * Shows one family album as a grid: a header row for the album, then groups of uploaded photos
 * fetched page by page from the server. From it the user can upload photos, replace the cover,
 * edit album info, open a photo viewer or share the album to WeChat. All views read the one mixed
 * list datas, whose first entry is the album header, followed by each upload group and its images.
 * Every path that changes the album or photos rewrites index 0 or reloads from page 1, then
 * notifies the adapter. Picking images runs in a fixed order: a button sets selectImageType,
 * storage permission is requested, the Matisse picker opens, and its result is compressed and sent
 * to one of two upload calls chosen by that mode.
 */
package com.master.familytree.trunk.relatives.album;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.http.callback.UpLoadCallback;
import com.master.familytree.trunk.relatives.album.adapter.AlbumPhotoListAdapter;
import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.familytree.trunk.relatives.album.data.PhotoJson;
import com.master.familytree.trunk.relatives.album.data.PhotoList;
import com.master.familytree.trunk.relatives.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnPictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.utils.WeixinUtils;
import com.master.familytree.widget.PullRecycleView;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.widgit.numberprogressbar.NumberProgressBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's listener so header and image taps call back here, and the swipe
 * layout's load-more hook for paging.
 */
public class AlbumPhotoListActivity extends BaseFamilyBarActivity implements OnLoadMoreListener, OnAlbumPhotoListListener {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.titleView)
    RelativeLayout titleView;
    @BindView(R.id.swipe_target)
    PullRecycleView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.shareWechat)
    ImageView shareWechat;
    @BindView(R.id.backView)
    ImageView backView;
    @BindView(R.id.postView)
    RelativeLayout postView;
    @BindView(R.id.numberbar1)
    NumberProgressBar imageUpProgressBar;

    /**
     * Channel values of the white title bar background and the dark title text color, recombined
     * with a varying alpha in onExpand.
     */
    private int RED = Color.red(Color.parseColor("#FFFFFF"));
    private int GREEN = Color.green(Color.parseColor("#FFFFFF"));
    private int BLUE = Color.blue(Color.parseColor("#FFFFFF"));
    private int BLANK_RED = Color.red(Color.parseColor("#313133"));
    private int BLANK_GREEN = Color.green(Color.parseColor("#313133"));
    private int BLANK_BLUE = Color.blue(Color.parseColor("#313133"));

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_photo_list;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    private AlbumPhotoListAdapter albumPhotoListAdapter;
    /**
     * One-based page to request next; onLoadMore increments it and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Mixed adapter items: one AlbumList at index 0, then for each upload group a PhotoList
     * followed by its ImageInfo items. Index 0 is removed and re-added in several places, so it
     * must stay the header.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Set from the server's total on each successful fetch and compared with page, so it acts as a
     * page count; it is 0 until the first response.
     */
    private int total;
    private int mDensity;
    private AlbumList albumList;
    @Override
    protected void init() {
        // The launching intent must carry the album under "album", and without extras this line
        // throws. Adding the album before any request lets the header show while the first page
        // loads.
        albumList = getIntent().getExtras().getParcelable("album");
        datas.add(albumList);
        titleTv.setText("" + albumList.getName());
        // Pull-to-refresh is off; reloading happens through the expanding header's reset callback
        // instead.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Truncated to an int, so a density of 2.75 gives 2 and a close offset of 88 pixels.
        mDensity = (int) getResources().getDisplayMetrics().density;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Header and group rows span all three columns, while each image takes one, so images sit
        // three to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (datas.get(position) instanceof AlbumList)
                    return 3;
                if (datas.get(position) instanceof PhotoList)
                    return 3;
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setScrollMode(0);
        recyclerView.setMaxScale(4);
        recyclerView.setCloseOffset(mDensity * 44);
        recyclerView.setOnHeadExpandListener(new PullRecycleView.OnHeadExpandListener() {
            @Override
            public void onExpand(float ratio) {
                // Alpha runs from 255 at ratio 0 down to 0 at ratio 1, and is 127 at ratio 0.5, so
                // the title bar and text fade out as the header is pulled open.
                titleView.setBackgroundColor(Color.argb((int) (255 * (1 - ratio)), RED, GREEN, BLUE));
                titleTv.setTextColor(Color.argb((int) (255 * (1 - ratio)), BLANK_RED, BLANK_GREEN, BLANK_BLUE));
            }

            @Override
            public void onEnterSafeArea(boolean isSafeArea) {

            }

            @Override
            public void onResetState() {
                // Releasing the pulled header acts as a refresh: going back to page 1 makes the
                // response clear datas.
                page = 1;
                getAlbumImgList();
            }
        });
        albumPhotoListAdapter = new AlbumPhotoListAdapter(datas, this);
        recyclerView.setAdapter(albumPhotoListAdapter);
        RelativeLayout.LayoutParams layoutTitle = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Title bar height is the status bar plus 44dp, the same 44 used for the close offset.
        layoutTitle.height = getStatusBarHeightUserTitle() + DisplayUtil.dip2px(this, 44f);

        RxUtil.click(backView).subscribe(o -> onBackPressed());
        // share opens a network stream for the cover, so it runs on a new thread rather than on
        // the main thread.
        RxUtil.click(shareWechat).subscribe(o -> new Thread() {
            @Override
            public void run() {
                share();
            }
        }.start());
        getAlbumImgList();
        rxBusReceive();
    }

    /**
     * Builds a WeChat webpage message that links to the album's share page, with the album name as
     * description and a 150 by 150 thumbnail of the cover, and sends it to a chat session.
     */
    final void share(){
        WXWebpageObject webpage=new WXWebpageObject();
        webpage.webpageUrl = HttpPath.BASEHOST+"albumShare?album_id="+albumList.getId();
        WXMediaMessage msg=new WXMediaMessage(webpage);
        msg.title="家族共享相册，支持多人上传，全家人都在用，你也快来上传吧！";
        msg.description=albumList.getName()+"";

        try {
            // The cover is downloaded synchronously; a bad URL or a failed read lands in the catch
            // below.
            URL url=new URL(albumList.getCover_img());
            InputStream input=url.openStream();

            Bitmap bitmap= BitmapFactory.decodeStream(input);
            // decodeStream returns null for data it cannot decode; turning that into an
            // IOException reuses the same failure toast.
            if (bitmap == null) {
                throw new IOException("cover image could not be decoded");
            }
            Bitmap thumBmp= Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            // The full-size bitmap is freed once the thumbnail exists, since only the thumbnail is
            // sent.
            bitmap.recycle();
            msg.thumbData=WeixinUtils.bmpToByteArray(thumBmp, true);

            SendMessageToWX.Req req=new SendMessageToWX.Req();
            req.transaction= WeixinUtils.buildTransaction("webpage");
            req.message=msg;
            req.scene=SendMessageToWX.Req.WXSceneSession;
            IWXAPI api= WXAPIFactory.createWXAPI(this, WeixinUtils.AppID);
            api.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
            RxToast.error("分享失败");
        }
    }

    /**
     * The single RxBus subscription, kept so rxBusReceive will not subscribe twice and onDestroy
     * can unregister it.
     */
    private Disposable disposable;

    private void rxBusReceive() {
        if (disposable != null)
            return;
        disposable = RxBus.getInstance().tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // An edited album replaces the header object entirely, so later uploads
                        // and the share link use the new values.
                        if (msg.code == StateCode.EDITOR_ALBUM_INFO.code) {
                            datas.remove(0);
                            albumList = null;
                            albumList = (AlbumList) msg.object;
                            datas.add(0, albumList);
                            albumPhotoListAdapter.notifyDataSetChanged();
                        }
                        // Only the cover string changes here; the same object is removed and
                        // re-added at index 0 before the adapter refresh.
                        if (msg.code == StateCode.SET_ALBUM_COER.code) {
                            albumList.setCover_img((String) msg.object);
                            datas.remove(0);
                            datas.add(0, albumList);
                            albumPhotoListAdapter.notifyDataSetChanged();
                        }
                        // A deleted photo triggers a full reload from page 1 instead of removing
                        // items locally.
                        if (msg.code == StateCode.DELETE_ALBUM_PHOTO.code) {
                            page = 1;
                            getAlbumImgList();
                        }
                    }
                });

    }

    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Both onPostPhoto and onEditCoverImg request with this code, so the picker opens for
        // either. selectImageType decides how many images may be picked: 15 for photos and 1 for a
        // cover.
        if (requestCode == REQUEST_READ_CONTACTS) {
            Matisse.from(AlbumPhotoListActivity.this)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(selectImageType == 0 ? 15 : 1)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.master.familytree.FileProvider", "image"))//存储到哪里
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, including 1000 from onEditPhotoInfo, are only passed to the
        // superclass.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            postImages(paths);
        }
    }

    private void postImages(List<String> paths) {
        // Images are compressed before upload. selectImageType still holds the mode set before the
        // permission request, so it picks the upload path here.
        ToolsUtils.compressorImage(this, paths, new OnPictureCompressorListener() {
            @Override
            public void compressorSuccess(List<File> files) {
                if (selectImageType == 0) {
                    upImage(files);
                } else {//上传相册主页
                    upAlbumCoverImg(files);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Uploads the single chosen cover file under "album_img" to the same endpoint used for photos,
     * with the album id as a form field.
     */
    private void upAlbumCoverImg(List<File> files) {
        Map<String, String> params = new ArrayMap<>();
        params.put("album_id", "" + albumList.getId());
        OkGo.<FamilyResponse<String>>post(HttpPath.RELEASE_ALBUM_PHOTO)
                .tag(this)
                .params(params)
                .addFileParams("album_img", files)
                .isMultipart(true)
                .execute(new UpLoadCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onStart(Request<FamilyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        postView.setVisibility(View.VISIBLE);
                        imageUpProgressBar.setProgress(0);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        postView.setVisibility(View.VISIBLE);
                        // Progress goes to the bar while the overlay is shown; onFinish hides the
                        // overlay after both success and failure.
                        imageUpProgressBar.setProgress((int) progress.fraction);
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("上传成功");
                        datas.remove(0);
                        // Rebuilds the header from the old album with the returned cover URL and
                        // an image count one higher. It then puts the header back at index 0
                        // without refetching the list.
                        AlbumList albumList1 = new AlbumList();
                        albumList1.setCover_img(response.body().data);
                        albumList1.setAlbum_des(albumList.getAlbum_des());
                        albumList1.setName(albumList.getName());
                        albumList1.setCreate_id(albumList.getCreate_id());
                        albumList1.setCreate_name(albumList.getCreate_name());
                        albumList1.setCreate_photo(albumList.getCreate_photo());
                        albumList1.setCreated_at(albumList.getCreated_at());
                        albumList1.setFamily_name(albumList.getFamily_name());
                        albumList1.setHas_new(albumList.getHas_new());
                        albumList1.setId(albumList.getId());
                        albumList1.setImg_count(albumList.getImg_count() + 1);
                        albumList = null;
                        albumList = albumList1;
                        datas.add(0, albumList);
                        albumPhotoListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        postView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uploads all compressed photos as the array field "album_img[]", together with the album id.
     */
    private void upImage(List<File> files) {
        Map<String, String> params = new ArrayMap<>();
        params.put("album_id", "" + albumList.getId());
        OkGo.<FamilyResponse<String>>post(HttpPath.RELEASE_ALBUM_PHOTO)
                .tag(this)
                .params(params)
                .addFileParams("album_img[]", files)
                .isMultipart(true)
                .execute(new UpLoadCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onStart(Request<FamilyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        postView.setVisibility(View.VISIBLE);
                        imageUpProgressBar.setProgress(0);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        postView.setVisibility(View.VISIBLE);
                        imageUpProgressBar.setProgress((int) progress.fraction);
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("上传成功");
                        // Reloading from page 1 rebuilds datas so the new upload group appears.
                        page = 1;
                        getAlbumImgList();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        postView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Carries the mode from the button tap across the permission request and the picker result.
     */
    private int selectImageType = 0;//0是导入照片  1是导入封面
    private int REQUEST_READ_CONTACTS = 1458;


    @Override
    public void onPostPhoto() {
        selectImageType = 0;
        requestPermissions(REQUEST_READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onEditCoverImg() {
        selectImageType = 1;
        requestPermissions(REQUEST_READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onEditPhotoInfo() {
        // Starts the editor with request code 1000, which onActivityResult does not handle.
        startActivityForResult(new Intent(this, EditAlbumActivity.class).putExtra("album", albumList), 1000);
    }

    @Override
    public void onClickImage(ImageInfo imageInfo) {
        // Flattens all images in list order for the viewer, stamping each with values from the
        // nearest PhotoList above it.
        List<ImageInfo> imageInfos = new ArrayList<>();
        boolean isAdmin = false;
        String loguid="";
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof PhotoList){
                // The image is marked as admin when the current uid matches the album creator or
                // the uploader of that image's group.
                isAdmin = CommonParametersUtils.getUid(this).equals(""+albumList.getCreate_id()) || CommonParametersUtils.getUid(this).equals(((PhotoList) datas.get(i)).getUser_id());
                loguid = ""+((PhotoList) datas.get(i)).getLog_id();
            }
            if (datas.get(i) instanceof ImageInfo) {
                ImageInfo imageInfo1 = (ImageInfo) datas.get(i);
                imageInfo1.setAdmin(isAdmin);
                imageInfo1.setLog_id(loguid);
                imageInfos.add(imageInfo1);
            }
        }
        // Position of the tapped image in the flattened list, matched by id; it stays 0 if no id
        // matches. For datas [album, P1, A, B, P2, C] and a tap on C, imageInfos is [A, B, C] and
        // id is 2.
        int id = 0;
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfo.getId() == imageInfos.get(i).getId()) {
                id = i;
                break;
            }
        }
        startActivity(new Intent(this, ShowPhotoActivity.class).putExtra("id", id).putExtra("album_id",""+albumList.getId()).putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) imageInfos));
    }

    /**
     * Called by the swipe layout at the bottom of the list; getAlbumImgList may refuse the new
     * page.
     */
    @Override
    public void onLoadMore() {
        page++;
        getAlbumImgList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so messages stop reaching this activity after it is
        // destroyed.
        if (disposable != null)
            RxBus.getInstance().unRegister(disposable);
    }

    /**
     * Fetches one page of upload groups for this album; page 1 replaces the list and later pages
     * append to it.
     */
    private void getAlbumImgList() {
        // With total 3, a request for page 4 stops here with a "no more" toast. When total is 0
        // the request always goes out.
        if (page > total && total != 0) {
            RxToast.info(this, "没有更多了！", Toast.LENGTH_SHORT, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        params.put("album_id", "" + albumList.getId());
        OkGo.<FamilyResponse<PhotoJson>>post(HttpPath.GET_ALBUM_IMG_LIST)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<PhotoJson>>(this) {
                    @Override
                    public void onError(Response<FamilyResponse<PhotoJson>> response) {
                        super.onError(response);
                        // Steps back so the next load-more retries the same page; page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<PhotoJson>> response) {
                        PhotoJson photoJson = response.body().data;
                        total = photoJson.getTotal();
                        // The first page clears everything and re-adds the header so index 0 stays
                        // the album.
                        if (page == 1){
                            datas.clear();
                            datas.add(albumList);
                        }
                        List<PhotoList> photoLists = photoJson.getList();
                        if (photoLists != null){
                            // Each group row is followed directly by its images, the order
                            // onClickImage relies on to assign log ids and admin rights.
                            for (PhotoList photoList : photoLists){
                                datas.add(photoList);
                                if (photoList.getImg_list() != null)
                                    datas.addAll(photoList.getImg_list());
                            }
                        }
                        albumPhotoListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the load-more spinner whether the request succeeded or failed.
                        if (swipeToLoadLayout != null)
                            swipeToLoadLayout.setLoadingMore(false);
                    }

                });
    }
}
