/*
 * Shows one shared album as a pull-to-refresh three-column grid whose first cell, spanning the
 * full row, is the album itself, followed by the files fetched from the server. The recyclerData
 * list is shared by the adapter, the span lookup and the click handlers, and getAllFile rebuilds
 * it with the album kept at index 0. Selection happens in the adapter's edit mode, entered through
 * copy() from the function popup; the checked files go as a comma-joined id string to
 * ChoiceAlbumActivity, and an ALBUM_COPY message on the RxBus leaves edit mode. Sharing first asks
 * the server for a link, then sends it with a cover thumbnail to WeChat on a background thread.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.SharePhotoListAdapter;
import com.master.familytree.album.choice.ChoiceAlbumActivity;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.listener.OnShareAlbumPhotoListListener;
import com.master.familytree.album.popu.AlbumFuntcionPopuWind;
import com.master.familytree.album.utils.PhotoGridInset;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.pedigree.EGedigreeBookActivity;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.WeixinUtils;
import com.master.familytree.widget.SharePopu;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表
 */
public class SharePhotoListActivity extends BaseFamilyBarActivity implements OnRefreshListener ,OnShareAlbumPhotoListListener, AlbumFuntcionPopuWind.OnItemClickListener {


    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;


    @BindView(R.id.titleView)
    RelativeLayout titleView;

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.backView)
    ImageView backView;

    @BindView(R.id.shareWechat)
    ImageView shareWechat;

    @BindView(R.id.bottom_toolbar)
    FrameLayout bottom_toolbar;

    @BindView(R.id.button_edit)
    TextView button_edit;

    @BindView(R.id.button_apply)
    TextView button_apply;

    @BindView(R.id.button_cancel)
    TextView button_cancel;



    /**共享相册 */
    private MyAlbum shareAlbum;
    private SharePhotoListAdapter sharePhotoListAdapter;

    private GridLayoutManager gridLayoutManager;
    private int mScrollY;
    /**
     * Channels are parsed once for the title bar background; only the alpha changes per scroll
     * event, supplied by getScollYDistance.
     */
    private int RED = Color.red(Color.parseColor("#f9f9f9"));
    private int  GREEN = Color.green(Color.parseColor("#f9f9f9"));
    private int BLUE = Color.blue(Color.parseColor("#f9f9f9"));
    /**
     * Channels for the title text colour, faded with the same alpha as the background so both
     * appear together.
     */
    private int BLANK_RED = Color.red(Color.parseColor("#313133"));
    private int  BLANK_GREEN = Color.green(Color.parseColor("#313133"));
    private int BLANK_BLUE = Color.blue(Color.parseColor("#313133"));

    private Disposable disposable;


    /**
     * Returns the title bar alpha in 0..255: 255 once the first visible item is past position 0,
     * otherwise how far the header has scrolled off the top, capped at 255. For example, a header
     * top of -100 gives 100 and -400 gives 255. It returns 0 when no view is laid out for that
     * position, as with an empty list.
     */
    public int getScollYDistance() {
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        if(position > 0) {
            return 255;
        } else {
            View firstVisiableChildView = gridLayoutManager.findViewByPosition(position);
            if (firstVisiableChildView != null) {
                int itemHeight = firstVisiableChildView.getHeight();
                return (-firstVisiableChildView.getTop()) <= 255 ? (-firstVisiableChildView.getTop()) : 255;
            } else {
                return 0;
            }
        }
    }

    /**数组集合 */
    private List<Object> recyclerData = new ArrayList<>();

    /**已选择的文件集合 */
    private List<ShareAlbumFile> checkedFile = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_photo_list;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();

    }

    @Override
    protected void init() {
        // Requires a "shareAlbum" Parcelable extra; adding it before any fetch lets the header
        // show at once.
        shareAlbum = getIntent().getExtras().getParcelable("shareAlbum");
        recyclerData.add(shareAlbum);
        titleTv.setText(shareAlbum.getName() + "");

        RelativeLayout.LayoutParams layoutTalbeParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Title bar height is the status bar height plus 44dp, so its content sits below the
        // transparent status bar.
        layoutTalbeParams.height = getStatusBarHeightUserTitle() + DisplayUtil.dip2px(this,44);


        //设置是否需要上拉加载
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);



        //设置网格
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerData.get(position) instanceof MyAlbum) {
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
                //按滚动距离渐变标题栏
                mScrollY += dy;
                titleView.setBackgroundColor(Color.argb(getScollYDistance(), RED, GREEN, BLUE));

                titleTv.setTextColor(Color.argb(getScollYDistance(), BLANK_RED, BLANK_GREEN, BLANK_BLUE));

            }
        });

        int mIntentSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);

        recyclerView.addItemDecoration(new PhotoGridInset(mIntentSpacing));

        sharePhotoListAdapter = new SharePhotoListAdapter(recyclerData, checkedFile, this);
        recyclerView.setAdapter(sharePhotoListAdapter);

        // The popup reports its item choices (copy, shareAlbum, showBook and others) back to this
        // activity as its listener.
        RxUtil.click(shareWechat)
                .subscribe(o -> {
                    new AlbumFuntcionPopuWind(this, shareWechat, false, this);
                });

        RxUtil.click(button_apply)
                .subscribe(o -> {
                    // Mode 1 is the copy mode passed on to the album picker.
                    functionOther(1);
                });

        RxUtil.click(backView)
                .subscribe(o -> {
                    onBackPressed();
                });

        RxUtil.click(button_cancel)
                .subscribe(o -> {
                    cancelFunction();
                });

        // Loads the files immediately, without waiting for a pull gesture.
        onRefresh();
        rxBusReceive();
    }

    /**
     * The guard keeps a single subscription even if this is called again; onDestroy unregisters
     * it.
     */
    private void rxBusReceive() {
        if (disposable != null) {
            return;
        }
        disposable = RxBus.getInstance().tObservable(Msg.class)
                .subscribe(new Consumer<Msg>() {
                    @Override
                    public void accept(Msg msg) throws Exception {
                        // When ALBUM_COPY is posted, edit mode ends and the selection is dropped.
                        if (msg.code == StateCode.ALBUM_COPY.code) {
                            cancelFunction();
                        }
                    }
                });
    }


    /**
     * Joins the checked ids with commas and no trailing separator: ids 4, 7, 9 give "4,7,9", and
     * an empty selection gives "". The picker receives the source album id, the mode and these
     * ids.
     */
    private void functionOther(int functionMode) {

        String file_ids = "";
        for (int i = 0; i < checkedFile.size(); i++) {
            file_ids += checkedFile.get(i).getId();
            if (i != checkedFile.size()-1 ) {
                file_ids += ",";
            }
        }

        Intent intent = new Intent(this, ChoiceAlbumActivity.class);
        intent.putExtra("albumId", shareAlbum.getId());        //相册Id
        intent.putExtra("functionMode", functionMode);   //1复制
        intent.putExtra("file_ids", file_ids);

        startActivity(intent);

    }

    /**
     * 取消编辑模式
     */
    private void cancelFunction() {

        if (bottom_toolbar != null) {
            bottom_toolbar.setVisibility(View.GONE);
        }

        // Edit mode is turned off and the selection emptied before the full refresh, so every cell
        // redraws without its checked state.
        sharePhotoListAdapter.setEdit(false);
        checkedFile.clear();
        sharePhotoListAdapter.notifyDataSetChanged();

    }


    private void getAllFile() {

        // GET of the album's shared file list, tagged with this activity.
        OkGo.<FamilyResponse<List<ShareAlbumFile>>>get(HttpPathJava.ABLUM+ "/" + shareAlbum.getId() + "/file/share")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<ShareAlbumFile>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<ShareAlbumFile>>> response) {
                        // The list is rebuilt from scratch with the album first, so a refresh
                        // never duplicates items; a null data field leaves only the header.
                        recyclerData.clear();
                        recyclerData.add(shareAlbum);
                        if (response.body().data != null) {
                            recyclerData.addAll(response.body().data);
                        }
                        sharePhotoListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh spinner whatever the result, guarded in case the view
                        // is no longer bound.
                        super.onFinish();
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.setRefreshing(false);
                        }
                    }
                });

    }


    @Override
    public void onRefresh() {
        getAllFile();
    }

    @Override
    public void onClickImage(ShareAlbumFile shareAlbumFile, int posi) {

        // Collects only the files and drops the header, so each index is one lower than its
        // adapter position.
        List<ShareAlbumFile> files = new ArrayList<>();

        for (Object object : recyclerData) {
            if (object instanceof ShareAlbumFile) {
                files.add((ShareAlbumFile) object);
            }
        }
        Intent intent = new Intent(this, ShareShowAlbumActivity.class);
        intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) files);
        intent.putExtra("album", shareAlbum);

        // The adapter counts the header as position 0, so posi 3 opens file index 2; anything
        // below 0 is clamped to the first file.
        int position = posi - 1;
        if (position < 0) {
            position = 0;
        }
        intent.putExtra("position", position);
        startActivity(intent);


    }

    @Override
    public void onCheckedImg(ShareAlbumFile shareAlbumFile) {

        // Labels the edit button with the number of selected files, or clears it when none are
        // selected.
        if (checkedFile.size() <= 0) {
            button_edit.setText("");
        } else {
            button_edit.setText("共" + checkedFile.size() + "张");
        }

    }


    @Override
    public void shareAlbum() {
        getShareUrl();
    }

    /**
     * 获取分享Url地址
     */
    private void getShareUrl() {

        // POST that produces a share link; the link is read from the response's msg field rather
        // than from data.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM+ "/" + shareAlbum.getId() + "/share")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        showPopu(response.body().msg);
                    }
                });

    }

    private void showPopu(String url) {

        // The chat option passes style 0 and the moments option passes style 1 to share.
        new SharePopu(this, titleView, new SharePopu.OnSharePopuListener() {
            @Override
            public void wecht() {
                share(url, 0);
            }

            @Override
            public void wechtcircle() {
                share(url, 1);

            }
        });


    }

    /**
     * Edge length in pixels of the square thumbnail attached to the WeChat message.
     */
    private static final int THUMB_SIZE = 150;

    private void share(final String url, final int shareStyle) {

        // Runs off the main thread because the cover thumbnail is read through a blocking URL
        // stream.
        new Thread() {
            @Override
            public void run() {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "家庭共享相册，支持多人上传，全家人都在用，你也快来上传吧！";
                msg.description = "【" + shareAlbum.getName() + "】";

                try {
                    Bitmap srcBitmap = BitmapFactory.decodeStream(new URL(HttpPathJava.BASEHOST + "album/file/" + shareAlbum.getCoverId() + "/thumb").openStream());
                    // decodeStream yields null for undecodable data; turning that into an
                    // IOException routes it to the same failure toast as a network error.
                    if (srcBitmap == null) {
                        throw new IOException("cover image could not be decoded");
                    }
                    // Scaled to 150 by 150 regardless of the cover's aspect ratio.
                    Bitmap thumb = Bitmap.createScaledBitmap(srcBitmap, THUMB_SIZE, THUMB_SIZE, true);
                    srcBitmap.recycle();
                    msg.thumbData = WeixinUtils.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WeixinUtils.buildTransaction("webpage");
                    req.message = msg;
                    // Style 0 sends to a chat session and any other value posts to the timeline.
                    if (shareStyle == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(SharePhotoListActivity.this, WeixinUtils.AppID);
                    api.sendReq(req);
                } catch (IOException e) {
                    e.printStackTrace();
                    RxToast.error("分享失败");

                }
            }
        }.start();
    }

    @Override
    public void sharePhoto() {

    }

    @Override
    public void deleteAlbum() {

    }

    @Override
    public void deletePhoto() {

    }

    @Override
    public void copy() {
        // Enters edit mode for copying: labels the apply button, shows the bottom bar and redraws
        // so cells can be checked.
        button_apply.setText("复制");

        bottom_toolbar.setVisibility(View.VISIBLE);
        sharePhotoListAdapter.setEdit(true);
        sharePhotoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void move() {

    }

    @Override
    public void showBook() {

        // A size of 1 means only the header is present, so there are no photos to show.
        if (recyclerData.size() <= 1) {
            RxToast.error("相册没有相片！");
            return;
        }

        List<String> urls = new ArrayList<>();
        // The album cover comes first, then each file whose file_type is not 1; each download URL
        // carries the update or file time as a query value.
        for (Object object : recyclerData) {
            if (object instanceof MyAlbum) {
                MyAlbum myAlbum = (MyAlbum) object;
                urls.add(HttpPathJava.BASEHOST + "album/file/" + myAlbum.getCoverId() + "/download?time=" + myAlbum.getUpdateTime());
            } else if (object instanceof ShareAlbumFile) {
                ShareAlbumFile shareAlbumFile = (ShareAlbumFile) object;
                if (shareAlbumFile.getFile_type() != 1) {
                    urls.add(HttpPathJava.BASEHOST + "album/file/" + shareAlbumFile.getId() + "/download?time=" + shareAlbumFile.getFile_time());
                }
            }
        }

        // The cast holds because urls was created as an ArrayList.
        startActivity(new Intent(this, EGedigreeBookActivity.class).putStringArrayListExtra("photos", (ArrayList<String>) urls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so no more messages reach this activity after it is
        // destroyed.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }
}
