/*
 * Shows one album as a pull-to-refresh grid whose first row is the album itself and whose other
 * rows are its files, and runs the album's actions against the server through OkGo requests. init
 * wires the grid, the fading title bar, drag reordering and the buttons, then loads data through
 * onRefresh, which fetches the album and its file list separately. Both callbacks write into
 * recyclerData, which this activity shares with the adapter, along with the checkedFile list. The
 * adapter and popups call back through the listener methods to upload, set covers, reorder, share
 * and enter a copy, move or delete mode. Changes are broadcast over RxBus, and this activity's own
 * subscriber reacts to album edits and file changes by leaving edit mode and reloading. Every
 * request is tagged with the activity so onDestroy can cancel them.
 */
package com.master.familytree.album;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.master.familytree.album.adapter.PhotoListAdapter;
import com.master.familytree.album.choice.ChoiceAlbumActivity;
import com.master.familytree.album.choice.SelectAlbumActivity;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.fragment.MyAlbumFragment;
import com.master.familytree.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.album.popu.AlbumFuntcionPopuWind;
import com.master.familytree.album.popu.SeletCoverPopu;
import com.master.familytree.album.popu.SeletPhotoWherePopu;
import com.master.familytree.album.popu.UpImagePopuWind;
import com.master.familytree.album.utils.MyItemTouchCallback;
import com.master.familytree.album.utils.PhotoGridInset;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.MediaHelp;
import com.master.familytree.media.MimeType;
import com.master.familytree.media.entity.MediaFile;
import com.master.familytree.pedigree.EGedigreeBookActivity;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.utils.WeixinUtils;
import com.master.familytree.widget.SharePopu;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：我的相册的相片列表：上传、浏览、排序、复制移动删除相片，修改、分享、删除相册
 */
public class PhotoListActivity extends BaseFamilyBarActivity implements OnRefreshListener, OnAlbumPhotoListListener,
        AlbumFuntcionPopuWind.OnItemClickListener {

    /**
     * Request codes that tell apart the permission result and the three picker results in
     * onPermissionsGranted and onActivityResult.
     */
    private static final int REQUEST_READ_CONTACTS = 1458;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_CODE_COVER = 24;
    private static final int REQUEST_CODE_APP_COVER = 25;
    /**
     * Width and height in pixels of the thumbnail attached to a WeChat share.
     */
    private static final int THUMB_SIZE = 150;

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
    @BindView(R.id.message)
    TextView upMessage;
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

    /**
     * Album being shown; it comes from the intent, is replaced by getAlbum after each refresh, and
     * is updated in place by the RxBus receiver and setCover, so later requests read its current
     * state.
     */
    private MyAlbum album;
    private PhotoListAdapter photoListAdapter;
    private GridLayoutManager gridLayoutManager;
    private ItemTouchHelper itemTouchHelper;
    /**
     * RxBus subscription; set once rxBusReceive has run and released in onDestroy.
     */
    private Disposable disposable;
    /** 功能描述：列表数据：第一个是相册，后面是相片 */
    private List<Object> recyclerData = new ArrayList<>();
    /** 功能描述：编辑模式下勾选的相片 */
    private List<AlbumFile> checkedFile = new ArrayList<>();
    /** 功能描述：编辑模式：1 复制，2 移动，3 删除 */
    private int functionMode;
    /**
     * Set when a drag starts from onMoveImage, so the drag-finished callback posts the new order
     * once per drag and ignores drags that never began here.
     */
    private boolean orderChanged;

    /**
     * Red, green and blue parts of the title bar's background color and, below, of the title text
     * color; onScrolled combines them with an alpha taken from the scroll distance.
     */
    private int RED = Color.red(Color.parseColor("#f9f9f9"));
    private int GREEN = Color.green(Color.parseColor("#f9f9f9"));
    private int BLUE = Color.blue(Color.parseColor("#f9f9f9"));
    private int BLANK_RED = Color.red(Color.parseColor("#313133"));
    private int BLANK_GREEN = Color.green(Color.parseColor("#313133"));
    private int BLANK_BLUE = Color.blue(Color.parseColor("#313133"));

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        // Requires an album extra; from here on index 0 of recyclerData is reserved for the album
        // header.
        album = getIntent().getExtras().getParcelable("album");
        recyclerData.add(album);
        titleTv.setText(album.getName() + "");
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).height = getStatusBarHeightUserTitle() + DisplayUtil.dip2px(this, 44);

        // Only pull-to-refresh is used, because the whole file list is loaded in one request.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        gridLayoutManager = new GridLayoutManager(this, 3);
        // The album header spans all three columns, and each file takes one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerData.get(position) instanceof MyAlbum ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new PhotoGridInset(getResources().getDimensionPixelSize(R.dimen.photo_spacing)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The alpha grows with the scroll distance, so the bar and title fade in from
                // transparent as the header scrolls away.
                titleView.setBackgroundColor(Color.argb(getScollYDistance(), RED, GREEN, BLUE));
                titleTv.setTextColor(Color.argb(getScollYDistance(), BLANK_RED, BLANK_GREEN, BLANK_BLUE));
            }
        });
        photoListAdapter = new PhotoListAdapter(recyclerData, checkedFile, this);
        recyclerView.setAdapter(photoListAdapter);
        // Dragging is started by hand from onMoveImage; when a drag ends, the order now held in
        // recyclerData is sent to the server.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(photoListAdapter).setOnDragListener(new MyItemTouchCallback.OnDragListener() {
            @Override
            public void onFinishDrag() {
                if (orderChanged) {
                    orderChanged = false;
                    postOrder();
                }
            }
        }));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The share icon opens the album menu with this activity as its listener, so the menu's
        // choices come back through the AlbumFuntcionPopuWind.OnItemClickListener methods below.
        RxUtil.click(backView).subscribe(o -> onBackPressed());
        RxUtil.click(shareWechat).subscribe(o -> new AlbumFuntcionPopuWind(this, shareWechat, true, this));
        RxUtil.click(button_cancel).subscribe(o -> cancelFunction());
        RxUtil.click(button_apply).subscribe(o -> applyFunction());

        // Loads the data first, then starts listening for album changes posted elsewhere.
        onRefresh();
        rxBusReceive();
    }

    /**
     * Gives an alpha from 0 to 255. It is 255 once the header row is off the top; otherwise it is
     * how many pixels the header has scrolled up, capped at 255. For example, a header whose top
     * is at -100 gives 100, and with no laid-out header view it gives 0.
     */
    private int getScollYDistance() {
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        if (position > 0) {
            return 255;
        }
        View first = gridLayoutManager.findViewByPosition(position);
        if (first == null) {
            return 0;
        }
        return -first.getTop() <= 255 ? Math.max(0, -first.getTop()) : 255;
    }

    private void rxBusReceive() {
        // Prevents a second subscription if this is ever called again.
        if (disposable != null) return;
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(new Consumer<Msg>() {
            @Override
            public void accept(Msg msg) throws Exception {
                // Only edits to this same album are applied, and the edited fields are copied into
                // the current object rather than replacing it.
                if (msg.code == StateCode.EDITOR_ALBUM_INFO.code && msg.object instanceof MyAlbum
                        && ((MyAlbum) msg.object).getId() == album.getId()) {
                    MyAlbum edited = (MyAlbum) msg.object;
                    album.setName(edited.getName());
                    album.setRemark(edited.getRemark());
                    album.setPrivilege(edited.getPrivilege());
                    album.setCoverId(edited.getCoverId());
                    titleTv.setText(album.getName() + "");
                    onRefresh();
                } else if (msg.code == StateCode.DELETE_ALBUM_PHOTO.code || msg.code == StateCode.ALBUM_EDIT.code
                        || msg.code == StateCode.ALBUM_MOVE.code || msg.code == StateCode.ALBUM_COPY.code) {
                    cancelFunction();
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Issues both requests without waiting for either; only the file request's onFinish stops
        // the refresh spinner.
        getAlbum();
        getAllFile();
    }

    /** 功能描述：重新取相册（相片数、封面） */
    private void getAlbum() {
        OkGo.<FamilyResponse<com.master.familytree.album.data.AlbumInfoJson>>get(HttpPathJava.UP_ABLUM + "/" + album.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<com.master.familytree.album.data.AlbumInfoJson>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<com.master.familytree.album.data.AlbumInfoJson>> response) {
                        // Only a response that carries an album replaces the header; otherwise the
                        // old album stays.
                        if (response.body().data != null && response.body().data.getAlbum() != null) {
                            album = response.body().data.getAlbum();
                            recyclerData.set(0, album);
                            titleTv.setText(album.getName() + "");
                            photoListAdapter.notifyItemChanged(0);
                        }
                    }
                });
    }

    /** 功能描述：取相册里的全部相片 */
    private void getAllFile() {
        OkGo.<FamilyResponse<List<AlbumFile>>>get(HttpPathJava.ABLUM + "/" + album.getId() + "/file")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<AlbumFile>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<AlbumFile>>> response) {
                        // Keeps the header row and replaces every file after it; a null data list
                        // leaves just the header.
                        Object head = recyclerData.get(0);
                        recyclerData.clear();
                        recyclerData.add(head);
                        if (response.body().data != null) {
                            recyclerData.addAll(response.body().data);
                        }
                        photoListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh indicator on success and on failure alike, once the
                        // view is known to be non-null.
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onPostPhoto() {
        // Storage and camera permissions must be granted before onPermissionsGranted opens the
        // media picker.
        requestPermissions(REQUEST_READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Opens the picker for up to 15 files; the result arrives in onActivityResult under
            // REQUEST_CODE_CHOOSE.
            MediaHelp.init(this).maxSelectable(15).requestCode(REQUEST_CODE_CHOOSE).loadingMediaAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns no data, so nothing is done.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_CHOOSE) {
            upFiles(MediaHelp.obtainResult(data));
        } else if (requestCode == REQUEST_CODE_COVER) {
            List<MediaFile> files = MediaHelp.obtainResult(data);
            if (files.size() > 0) {
                upCover(files.get(0));
            }
        } else if (requestCode == REQUEST_CODE_APP_COVER) {
            // The in-app picker returns its choices as albumFiles, and only the first becomes the
            // cover.
            List<AlbumFile> files = data.getParcelableArrayListExtra("albumFiles");
            if (files != null && files.size() > 0) {
                setCover(files.get(0));
            }
        }
    }

    /** 功能描述：把选中的图片、视频逐个上传到相册，进度显示在上传框里 */
    private void upFiles(List<MediaFile> files) {
        // UpImagePopuWind does the upload and shows progress; once it reports the end, other
        // screens are told the album changed and this list reloads.
        if (files.size() <= 0) return;
        UpImagePopuWind.showDialog(this, album.getId() + "", files, new UpImagePopuWind.OnUpListener() {
            @Override
            public void onUpOver() {
                RxBus.getInstance().post(StateCode.EDITOR_ALBUM_INFO.code, album);
                onRefresh();
            }
        });
    }

    /** 功能描述：把手机里选的图片传到相册，再设为封面 */
    private void upCover(MediaFile mediaFile) {
        // Cover from the device: compress the image to JPEG, upload it into this album with type
        // 0, then make the first file the server returns the cover. A failed compression does
        // nothing.
        ToolsUtils.compressorImage(this, mediaFile.getOriginalPath(), Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
            @Override
            public void compressorSuccess(File file) {
                List<File> files = new ArrayList<>();
                files.add(file);
                OkGo.<FamilyResponse<List<AlbumFile>>>post(HttpPathJava.ABLUM + "/" + album.getId() + "/file/upload")
                        .tag(PhotoListActivity.this)
                        .params("type", "0")
                        .addFileParams("file", files)
                        .isMultipart(false)
                        .execute(new FamilyDialogCallback<FamilyResponse<List<AlbumFile>>>(PhotoListActivity.this) {
                            @Override
                            public void onSuccess(Response<FamilyResponse<List<AlbumFile>>> response) {
                                List<AlbumFile> albumFiles = response.body().data;
                                if (albumFiles != null && albumFiles.size() > 0) {
                                    setCover(albumFiles.get(0));
                                }
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /** 功能描述：把相册里的一张相片设为封面 */
    private void setCover(final AlbumFile albumFile) {
        // Sends the chosen file's id. On success the local cover id is updated and the album is
        // broadcast, which also reaches this activity's receiver and reloads the list.
        Map<String, String> params = new ArrayMap<>();
        params.put("file_id", albumFile.getId() + "");
        OkGo.<FamilyResponse<String>>put(HttpPathJava.ABLUM + "/" + album.getId() + "/cover")
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        album.setCoverId(albumFile.getId());
                        RxToast.success("封面设置成功");
                        RxBus.getInstance().post(StateCode.EDITOR_ALBUM_INFO.code, album);
                    }
                });
    }

    @Override
    public void onMoveImage(RecyclerView.ViewHolder vh, AlbumFile albumFile, int position) {
        // Reordering is blocked while the bottom toolbar shows, that is, while in copy, move or
        // delete mode.
        if (bottom_toolbar.getVisibility() == View.VISIBLE) return;
        orderChanged = true;
        itemTouchHelper.startDrag(vh);
    }

    /** 功能描述：拖动后把新的相片顺序交给服务器 */
    private void postOrder() {
        // Joins the ids of every file in the current list order, skipping the header: files 7, 3
        // and 9 give "7,3,9".
        String fileIds = "";
        for (Object object : recyclerData) {
            if (object instanceof AlbumFile) {
                fileIds += (fileIds.length() > 0 ? "," : "") + ((AlbumFile) object).getId();
            }
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("album_id", album.getId() + "");
        params.put("file_ids", fileIds);
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE_ORDER)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                    }

                    // If the order can't be saved, the list is reloaded so it shows the server's
                    // order again.
                    @Override
                    public void onError(Response<FamilyResponse<String>> response) {
                        super.onError(response);
                        getAllFile();
                    }
                });
    }

    @Override
    public void onEditCoverImg() {
        // The cover can come from the device gallery (one image) or from the app's albums; both
        // results come back through onActivityResult.
        new SeletCoverPopu(this, recyclerView, new SeletCoverPopu.OnClickSeletPutPricturePopuListener() {
            @Override
            public void album() {
                MediaHelp.init(PhotoListActivity.this).choose(MimeType.IMAGE).maxSelectable(1)
                        .requestCode(REQUEST_CODE_COVER).loadingMedia();
            }

            @Override
            public void appAlbum() {
                startActivityForResult(new Intent(PhotoListActivity.this, SelectAlbumActivity.class).putExtra("max", 1), REQUEST_CODE_APP_COVER);
            }
        });
    }

    @Override
    public void onEditPhotoInfo() {
        startActivity(new Intent(this, ModifyAlbumActivity.class).putExtra("albumInfo", album));
    }

    @Override
    public void onClickImage(AlbumFile albumFile, int position) {
        // The viewer gets only files, so the adapter position is shifted past the header: tapping
        // position 3 opens index 2 of files. The max keeps position 0 from going negative.
        List<AlbumFile> files = new ArrayList<>();
        for (Object object : recyclerData) {
            if (object instanceof AlbumFile) {
                files.add((AlbumFile) object);
            }
        }
        startActivity(new Intent(this, ShowAlbumActivity.class)
                .putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) files)
                .putExtra("album", album)
                .putExtra("position", Math.max(0, position - 1)));
    }

    @Override
    public void onCheckedImg(AlbumFile albumFile) {
        // Counts the checked files, which the adapter keeps in the shared checkedFile list; with 4
        // checked the label reads 共4张, and it is empty when none are checked.
        button_edit.setText(checkedFile.size() <= 0 ? "" : "共" + checkedFile.size() + "张");
    }

    /** 功能描述：进入勾选相片的编辑模式 */
    private void startFunction(int mode, String applyText) {
        // Each mode starts with nothing checked and puts the adapter into its checkable state.
        functionMode = mode;
        checkedFile.clear();
        button_edit.setText("");
        button_apply.setText(applyText);
        bottom_toolbar.setVisibility(View.VISIBLE);
        photoListAdapter.setEdit(true);
        photoListAdapter.notifyDataSetChanged();
    }

    /** 功能描述：退出编辑模式 */
    private void cancelFunction() {
        // The toolbar view is null-checked before it is hidden; the checks are then cleared and
        // the adapter leaves edit mode.
        if (bottom_toolbar != null) {
            bottom_toolbar.setVisibility(View.GONE);
        }
        checkedFile.clear();
        photoListAdapter.setEdit(false);
        photoListAdapter.notifyDataSetChanged();
    }

    private void applyFunction() {
        // With nothing checked, show an error and stay in edit mode.
        if (checkedFile.size() <= 0) {
            RxToast.error("请选择相片！");
            return;
        }
        // Ids are joined in checking order with commas and no trailing comma: checked ids 5 and 12
        // give "5,12".
        String fileIds = "";
        for (int i = 0; i < checkedFile.size(); i++) {
            fileIds += checkedFile.get(i).getId() + (i != checkedFile.size() - 1 ? "," : "");
        }
        // Delete asks for confirmation first; copy and move hand the ids and the mode to
        // ChoiceAlbumActivity to pick the target album.
        if (functionMode == 3) {
            final String ids = fileIds;
            new AlertDialog.Builder(this)
                    .setTitle("删除确认")
                    .setMessage("你确认删除选中的" + checkedFile.size() + "个相片/视频吗？删除后将不能恢复。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeFiles(ids);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            startActivity(new Intent(this, ChoiceAlbumActivity.class)
                    .putExtra("albumId", album.getId())
                    .putExtra("functionMode", functionMode)
                    .putExtra("file_ids", fileIds));
        }
    }

    private void removeFiles(String fileIds) {
        Map<String, String> params = new ArrayMap<>();
        params.put("file_ids", fileIds);
        // On success the DELETE_ALBUM_PHOTO broadcast makes this activity's receiver leave edit
        // mode and reload.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE_REMOVE)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功！");
                        RxBus.getInstance().post(StateCode.DELETE_ALBUM_PHOTO.code, response);
                    }
                });
    }

    @Override
    public void shareAlbum() {
        // Sharing to a family album opens another screen; sharing elsewhere fetches a link first.
        new SeletPhotoWherePopu(this, shareWechat, new SeletPhotoWherePopu.OnClickSeletPhotoToWhereListener() {
            @Override
            public void toFamily() {
                startActivity(new Intent(PhotoListActivity.this, ShareToFamilyAlbumActivity.class).putExtra("albumInfo", album));
            }

            @Override
            public void toOther() {
                getShareUrl();
            }
        });
    }

    /** 功能描述：取相册的分享地址，分享到微信 */
    private void getShareUrl() {
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM + "/" + album.getId() + "/share")
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // The share link comes back in the msg field, not in data.
                        final String url = response.body().msg;
                        new SharePopu(PhotoListActivity.this, titleView, new SharePopu.OnSharePopuListener() {
                            @Override
                            public void wecht() {
                                share(url, SendMessageToWX.Req.WXSceneSession);
                            }

                            @Override
                            public void wechtcircle() {
                                share(url, SendMessageToWX.Req.WXSceneTimeline);
                            }
                        });
                    }
                });
    }

    private void share(final String url, final int scene) {
        // Runs on a new thread because it reads the cover thumbnail over the network, which
        // Android does not allow on the main thread. If the thumbnail can't be read, the exception
        // is caught and nothing is sent.
        new Thread() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "家庭共享相册，支持多人上传，全家人都在用，你也快来上传吧！";
                msg.description = "【" + album.getName() + "】";
                try {
                    // Downloads the cover's thumbnail, scales it to THUMB_SIZE square and frees
                    // the source bitmap once the scaled copy exists.
                    Bitmap srcBitmap = BitmapFactory.decodeStream(new URL(HttpPathJava.BASEHOST + "album/file/" + album.getCoverId() + "/thumb").openStream());
                    Bitmap thumb = Bitmap.createScaledBitmap(srcBitmap, THUMB_SIZE, THUMB_SIZE, true);
                    srcBitmap.recycle();
                    msg.thumbData = WeixinUtils.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WeixinUtils.buildTransaction("webpage");
                    req.message = msg;
                    req.scene = scene;
                    IWXAPI api = WXAPIFactory.createWXAPI(PhotoListActivity.this, WeixinUtils.AppID);
                    api.sendReq(req);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void sharePhoto() {
        // Only tells the user to share from the photo viewer; nothing is sent from here.
        RxToast.info("打开相片后点“分享”分享这张相片");
    }

    @Override
    public void copy() {
        // Copy, move and delete differ only in mode number and button text; the work happens in
        // applyFunction.
        startFunction(1, "复制");
    }

    @Override
    public void move() {
        startFunction(2, "移动");
    }

    @Override
    public void deletePhoto() {
        startFunction(3, "删除");
    }

    @Override
    public void deleteAlbum() {
        // Deleting the whole album also asks for confirmation first.
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除相册《" + album.getName() + "》和里面的全部相片吗？删除后将不能恢复。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDeleteAlbum();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void toDeleteAlbum() {
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.UP_ABLUM + "/" + album.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Other screens learn of the deletion over RxBus, and the caller gets
                        // DELETE_REQUEST_CODE as the result code before this screen closes.
                        RxToast.success("相册已删除");
                        RxBus.getInstance().post(StateCode.ALBUM_DELETE.code, album);
                        setResult(MyAlbumFragment.DELETE_REQUEST_CODE, new Intent());
                        finish();
                    }
                });
    }

    @Override
    public void showBook() {
        // Collects download links for files whose type is not 1, each with the file time as a
        // query value; an album with none of these shows an error instead.
        List<String> urls = new ArrayList<>();
        for (Object object : recyclerData) {
            if (object instanceof AlbumFile && ((AlbumFile) object).getFileType() != 1) {
                AlbumFile file = (AlbumFile) object;
                urls.add(HttpPathJava.BASEHOST + "album/file/" + file.getId() + "/download?time=" + file.getFileTime());
            }
        }
        if (urls.size() <= 0) {
            RxToast.error("相册没有相片！");
            return;
        }
        startActivity(new Intent(this, EGedigreeBookActivity.class).putStringArrayListExtra("photos", (ArrayList<String>) urls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so no callback runs against a destroyed
        // screen, then drops the RxBus subscription.
        OkGo.getInstance().cancelTag(this);
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }
}
