/*
 * Shows one family album as a grid: the album header first, then each upload group followed by its
 * photos, loaded page by page from the server and appended on pull-up. The shared list datas holds
 * all three row kinds, and index 0 is always the album header, which the span lookup, the bus
 * handler and the cover upload all rely on. The header's callbacks start photo upload, cover
 * change, album editing and full-size viewing. Upload and cover change both go through a
 * permission request, the picker, compression and a multipart post, then reload from page 1.
 * Scrolling fades the title bar in, and the share button sends the album page to WeChat.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相册图片列表
 */
public class AlbumPhotoListActivity2 extends BaseFamilyBarActivity implements OnLoadMoreListener, OnAlbumPhotoListListener {

    /**
     * Request code passed to the picker in onPermissionsGranted and matched again in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_CHOOSE = 23;    //相册选择RequestCode
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.titleView)
    RelativeLayout titleView;
    @BindView(R.id.postView)
    RelativeLayout postView;
    @BindView(R.id.numberbar1)
    NumberProgressBar imageUpProgressBar;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.backView)
    ImageView backView;
    @BindView(R.id.shareWechat)
    ImageView shareWechat;
    private int mScrollY;
    /**
     * Channel values of the title bar's background color; onScrolled combines them with a
     * scroll-derived alpha so the bar fades in.
     */
    private int RED = Color.red(Color.parseColor("#FFFFFF"));
    private int GREEN = Color.green(Color.parseColor("#FFFFFF"));
    private int BLUE = Color.blue(Color.parseColor("#FFFFFF"));
    /**
     * Channel values of the title text color, faded in with the same alpha as the background.
     */
    private int BLANK_RED = Color.red(Color.parseColor("#313133"));
    private int BLANK_GREEN = Color.green(Color.parseColor("#313133"));
    private int BLANK_BLUE = Color.blue(Color.parseColor("#313133"));
    /**
     * Request code for the permission request; onPermissionsGranted opens the picker only for this
     * code, for both photo upload and cover change.
     */
    private int REQUEST_READ_CONTACTS = 1458;
    /**
     * Next page to fetch, starting at 1; onLoadMore increments it, a failed load steps it back,
     * and every upload or delete event resets it to 1 so the list is rebuilt.
     */
    private int page = 1;
    /**
     * Value reported by the server and compared against page; it stays 0 until the first response,
     * which disables the end-of-list check in getAlbumImgList.
     */
    private int total;
    private GridLayoutManager gridLayoutManager;

    /**
     * Rows shown by the adapter, mixing an AlbumList header, PhotoList group rows and ImageInfo
     * photos in display order.
     */
    private List<Object> datas = new ArrayList<>();
    private AlbumPhotoListAdapter albumPhotoListAdapter;
    private AlbumList albumList;
    /**
     * 0 while picking album photos (up to 15, posted with upImage), 1 while picking a new cover
     * (one item, posted with upAlbumCoverImg); it is set before the permission request and read
     * again after compression.
     */
    private int selectImageType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_photo_list2;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    private int mDensity;

    @Override
    protected void init() {
        // Requires the launching intent to carry the album as a Parcelable under "album"; it
        // becomes the header row before any page loads.
        albumList = (AlbumList) getIntent().getExtras().getParcelable("album");
        datas.add(albumList);
        titleTv.setText("" + albumList.getName());
        // Only pull-up loading is used; refreshing is done in code by resetting page to 1.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(AlbumPhotoListActivity2.this);
        mDensity = (int) (getResources().getDisplayMetrics().density);
        gridLayoutManager = new GridLayoutManager(this, 3);
        // Header and group rows take all 3 columns, so the photos beneath each group row fill rows
        // of three.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (datas.get(position) instanceof AlbumList) {
                    return 3;
                } else if (datas.get(position) instanceof PhotoList) {
                    return 3;
                } else {
                    return 1;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollY += dy;
                // The alpha comes from getScollYDistance: 0 at the top, rising with the header's
                // scroll offset up to 255, so the bar and the title become opaque together.
                titleView.setBackgroundColor(Color.argb((int) (getScollYDistance()), RED, GREEN, BLUE));
                titleTv.setTextColor(Color.argb((int) (getScollYDistance()), BLANK_RED, BLANK_GREEN, BLANK_BLUE));
            }
        });
        albumPhotoListAdapter = new AlbumPhotoListAdapter(datas, this);
        recyclerView.setAdapter(albumPhotoListAdapter);
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).height = getStatusBarHeightUserTitle() + DisplayUtil.dip2px(this, 44);
        RxUtil.click(backView).subscribe(o -> onBackPressed());
        // share() opens a network stream for the cover image, which Android does not allow on the
        // main thread, so it runs on a new thread.
        RxUtil.click(shareWechat).subscribe(o -> {
            Thread t = new Thread() {
                public void run() {
                    share();
                }
            };
            t.start();
        });
        // Loads page 1; total is still 0, so the end-of-list check cannot stop it.
        getAlbumImgList();
        rxBusReceive();

    }

    /**
     * Returns the title alpha from 0 to 255. Once the first visible row is past position 0, the
     * header is off screen and the result is 255. Otherwise it is how far the header's top has
     * moved above the list, capped at 255. Example: a header top at -100px gives 100, and at
     * -400px gives 255. With no rows the position is -1, no view is found and 0 is returned.
     */
    public int getScollYDistance() {
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        if (position > 0) {
            return 255;
        }
        View firstVisiableChildView;
        firstVisiableChildView = gridLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            return (-(firstVisiableChildView.getTop()) <= 255) ? -(firstVisiableChildView.getTop()) :
                    255;
        }
        return 0;
    }

    /**
     * Builds a WeChat web-page message that links to the album share page by album id, with the
     * album name as description and a 150x150 thumbnail downloaded from the cover URL, then sends
     * it to a chat. It runs on a background thread. A failure to fetch or decode the cover aborts
     * the share and shows an error toast.
     */
    final void share() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = HttpPath.BASEHOST + "albumShare?album_id=" + albumList.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "家族共享相册，支持多人上传，全家人都在用，你也快来上传吧！";
        String name = albumList.getName();
        msg.description = "【" + name + "】";
        try {
            URL url = new URL(albumList.getCover_img());
            Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
            // decodeStream returns null for undecodable data; throwing here sends that case
            // through the same error path as a network failure.
            if (bmp == null) {
                throw new IOException("cover image could not be decoded");
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full-size bitmap is freed once the thumbnail exists.
            bmp.recycle();
            msg.thumbData = WeixinUtils.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeixinUtils.buildTransaction("webpage");
            req.message = msg;
            // 发送到好友会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            IWXAPI api = WXAPIFactory.createWXAPI(AlbumPhotoListActivity2.this, WeixinUtils.AppID);
            api.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
            RxToast.error("分享失败");
        }
    }

    private Disposable disposable;

    /**
     * Subscribes once, guarded by disposable, to bus messages that change this album; onDestroy
     * unregisters the subscription. The header handlers replace datas[0], so they rely on the
     * header being at index 0.
     */
    private void rxBusReceive() {
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                if (msg.code == StateCode.EDITOR_ALBUM_INFO.code) {
                    // Swaps in the edited album object from the message as both the field and the
                    // header row.
                    datas.remove(0);
                    albumList = null;
                    albumList = (AlbumList) msg.object;
                    datas.add(0, albumList);
                    albumPhotoListAdapter.notifyDataSetChanged();
                }
                if (msg.code == StateCode.SET_ALBUM_COER.code) {
                    // The message carries the new cover URL; the header is re-inserted so the
                    // adapter redraws it.
                    albumList.setCover_img((String) msg.object);
                    datas.remove(0);
                    datas.add(0, albumList);
                    albumPhotoListAdapter.notifyDataSetChanged();
                }
                if (msg.code == StateCode.DELETE_ALBUM_PHOTO.code) {
                    // A deleted photo can shift every page, so the list is rebuilt from page 1.
                    page = 1;
                    getAlbumImgList();
                }

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        // Photo upload allows up to 15 images or videos, with a camera option; cover change allows
        // one. The result comes back to onActivityResult.
        if (requestCode == REQUEST_READ_CONTACTS) {
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.AVI, MimeType.MP4))
                    .theme(R.style.Matisse_Dracula)
                    .countable(true)
                    .maxSelectable(selectImageType == 0 ? 15 : 1)
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.master.familytree.FileProvider", "image"))
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Paths of the chosen files, passed on for compression and upload.
            List<String> mSelectPath = Matisse.obtainPathResult(data);
            postImages(mSelectPath);
        }
    }

    /**
     * Compresses the chosen files, then posts them to the photo or cover endpoint depending on
     * selectImageType at the moment compression finishes.
     */
    private void postImages(List<String> mSelectPath) {
        ToolsUtils.compressorImage(
                this,
                mSelectPath,
                new OnPictureCompressorListener() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void compressorSuccess(List<File> files) {
                        if (selectImageType == 0) {
                            upImage(files);
                        } else {
                            upAlbumCoverImg(files);
                        }

                    }
                });
    }

    /**
     * 修改相册封面
     */
    private void upAlbumCoverImg(List<File> files) {
        Map<String, String> param = new ArrayMap<>();
        param.put("album_id", albumList.getId() + "");
        // Multipart post of the compressed files under cover_img together with the album id,
        // tagged with this activity.
        PostRequest postRequest = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<FamilyResponse<String>>post(HttpPath.UP_ALBUM_COVER_IMG).tag(this)).params(param)).addFileParams("cover_img", files)).isMultipart(true);
        postRequest.execute(new UpLoadCallback<FamilyResponse<String>>(this) {
            @Override
            public void onStart(Request<FamilyResponse<String>, ? extends Request> request) {
                super.onStart(request);
                // The upload overlay stays visible from start until onFinish hides it, on success
                // or failure.
                postView.setVisibility(View.VISIBLE);
                imageUpProgressBar.setProgress(0);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                postView.setVisibility(View.VISIBLE);
                imageUpProgressBar.setProgress((int) (progress.fraction));
            }

            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                RxToast.success("上传成功");
                // Replaces the header with a copy of the album that carries the returned cover URL
                // and an image count one higher. The page-1 reload below re-adds it at index 0
                // when it clears the list.
                datas.remove(0);
                AlbumList l = new AlbumList();
                l.setCover_img(response.body().data);
                l.setAlbum_des(albumList.getAlbum_des());
                l.setName(albumList.getName());
                l.setCreate_id(albumList.getCreate_id());
                l.setCreate_name(albumList.getCreate_name());
                l.setCreate_photo(albumList.getCreate_photo());
                l.setCreated_at(albumList.getCreated_at());
                l.setFamily_name(albumList.getFamily_name());
                l.setHas_new(albumList.getHas_new());
                l.setId(albumList.getId());
                l.setImg_count(albumList.getImg_count() + 1);
                albumList = null;
                albumList = l;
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
     * 上传相册图片
     */
    private void upImage(List<File> files) {
        Map<String, String> param = new ArrayMap<>();
        param.put("album_id", albumList.getId() + "");
        // Multipart post of all compressed files under album_img[] together with the album id.
        PostRequest postRequest = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<FamilyResponse<String>>post(HttpPath.RELEASE_ALBUM_PHOTO).tag(this)).params(param)).addFileParams("album_img[]", files)).isMultipart(true);
        postRequest.execute(new UpLoadCallback<FamilyResponse<String>>(this) {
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
                imageUpProgressBar.setProgress((int) (progress.fraction));
            }

            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                RxToast.success("上传成功");
                // Reloads from page 1 so the new photos appear in the rebuilt list.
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

    @Override
    public void onPostPhoto() {

        // Marks the pick as a photo upload before asking for storage and camera permissions; the
        // picker opens in onPermissionsGranted.
        selectImageType = 0;
        requestPermissions(
                REQUEST_READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        );
    }

    @Override
    public void onEditPhotoInfo() {
        // Opens the album editor with the current album.
        startActivityForResult(new Intent(this, EditAlbumActivity.class)
                .putExtra("album", albumList), 1000);
    }

    /**
     * 浏览大图
     */
    @Override
    public void onClickImage(ImageInfo imageInfo) {
        List<ImageInfo> images = new ArrayList<>();
        String log_id = "";
        boolean isDelete = false;
        //相册的创建人为自己或者图片的上传人为自己的 则显示删除摁钮
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof PhotoList) {
                //图片上传
                isDelete = CommonParametersUtils.getUid(this).equals(albumList.getCreate_id() + "") || CommonParametersUtils.getUid(this).equals(((PhotoList) datas.get(i)).getUser_id());
                log_id = ((PhotoList) datas.get(i)).getLog_id()+"";
            }
            if (datas.get(i) instanceof ImageInfo) {
                ImageInfo imageInfo1 = (ImageInfo) datas.get(i);
                imageInfo1.setAdmin(isDelete);
                imageInfo1.setLog_id(log_id);
                images.add(imageInfo1);
            }
        }
        //浏览大图
        int i = 0;
        for (i = 0; i < images.size(); i++) {
            if (imageInfo.getId() == images.get(i).getId()) {
                break;
            }
        }
        // 未找到时从第一张开始
        if (i >= images.size()) {
            i = 0;
        }
        // The viewer receives the photos of every loaded group, not only the clicked group's, plus
        // the start index and the album id.
        startActivity(
                new Intent(this, ShowPhotoActivity.class)
                        .putExtra("id", i)
                        .putExtra("album_id", albumList.getId() + "")
                        .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) images)
        );
    }

    @Override
    public void onEditCoverImg() {
        // Marks the pick as a cover change (single item) and asks only for storage permissions.
        selectImageType = 1;
        requestPermissions(
                REQUEST_READ_CONTACTS,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onLoadMore() {
        // Advances before loading; getAlbumImgList steps page back on error.
        page++;
        getAlbumImgList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) RxBus.getInstance().unRegister(disposable);
    }

    /**
     * 加载相册图片列表
     */
    private void getAlbumImgList() {
        // Stops once page passes the server total. A total of 0 means no response yet, so the
        // first load always proceeds. Example: with total 3, the fourth pull-up makes page 4 and
        // shows the no-more toast.
        if (page > total && total != 0) {
            RxToast.info(this, "没有更多了！", 0, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        Map<String, String> param = new ArrayMap<>();
        param.put("page", page + "");
        param.put("album_id", albumList.getId() + "");
        OkGo.<FamilyResponse<PhotoJson>>post(HttpPath.GET_ALBUM_IMG_LIST).tag(this)
                .params(param)
                .execute(new FamilyDialogCallback<FamilyResponse<PhotoJson>>(this) {
                    @Override
                    public void onError(Response<FamilyResponse<PhotoJson>> response) {
                        super.onError(response);
                        // Undoes onLoadMore's increment so the next pull-up requests the same page
                        // again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<PhotoJson>> response) {
                        PhotoJson data = response.body().data;
                        total = data.getTotal();
                        // Page 1 rebuilds the list with the header first; later pages append.
                        if (page == 1) {
                            datas.clear();
                        datas.add(albumList);
                        }
                        List<PhotoList> list = data.getList();
                        if (list != null) {
                            // Each group row is followed by its photos, the order onClickImage
                            // relies on.
                            for (PhotoList photoList : list) {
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
                        // Stops the load-more spinner after success or failure; the field can be
                        // null once unbind has cleared the bindings.
                        if (swipeToLoadLayout != null)
                            swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }
}
