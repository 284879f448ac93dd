/*
 * Shows a swipeable full-screen preview of album photos and videos handed over in the launching
 * intent, and runs actions on whichever item is on screen. init reads the "files", "album" and
 * "position" extras, wires the pager and the click streams, and every action looks up its target
 * through the adapter using the pager's current index. Server calls go through OkGo tagged with
 * the activity and are cancelled in onDestroy. Successful changes are posted on RxBus under
 * StateCode values so other screens can refresh. Editing chains a Glide download, the image editor
 * activity, JPEG compression and an upload that replaces the item in place in the shared files
 * list.
 */
package com.master.familytree.album;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.adapter.AlbumPreviewPagerAdapter;
import com.master.familytree.album.choice.ChoiceAlbumActivity;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.popu.AlbumImageFunctionPopuWind;
import com.master.familytree.album.popu.DownloadDialog;
import com.master.familytree.album.utils.AlbumUtil;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.imaging.IMGEditActivity;

/**
 * Acts as the more-menu popup's listener, so copy, move, delete and edit chosen there arrive in
 * this class. Also listens for page changes so the action buttons can be updated for each item.
 */
public class ShowAlbumActivity extends BaseFamilyBarActivity implements AlbumImageFunctionPopuWind.OnItemClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.backIcon)
    ImageView backIcon;

    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.saveImage)
    LinearLayout saveImage;
    @BindView(R.id.cover)
    LinearLayout cover;
    @BindView(R.id.copy)
    LinearLayout copy;
    @BindView(R.id.moreImage)
    LinearLayout moreImage;
    @BindView(R.id.functionVies)
    LinearLayout functionVies;
    /**
     * The same list object is given to the adapter, so removing or inserting here and then calling
     * notifyDataSetChanged changes what the pager shows.
     */
    private List<AlbumFile> files;
    private AlbumPreviewPagerAdapter albumPreviewPagerAdapter;
    /**
     * Album that owns the files. Its creator id decides which buttons are shown, and its id is
     * sent with the upload, cover and album-chooser requests.
     */
    private MyAlbum album;

    /**
     * Makes the status bar transparent with light icons over the dark preview; init() applies the
     * settings and is therefore called after them.
     */
    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_album_photo;
    }

    @Override
    protected void init() {
        // Because the status bar is transparent, the back icon is pushed below it by setting its
        // top margin to the status bar height. The cast requires the icon's parent in the layout
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeightUserTitle();
        files = getIntent().getParcelableArrayListExtra("files");
        // Reads the album through getExtras(), which assumes the launching intent carried extras.
        album = getIntent().getExtras().getParcelable("album");
        albumPreviewPagerAdapter = new AlbumPreviewPagerAdapter(getSupportFragmentManager(), files);
        viewPager.setAdapter(albumPreviewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        albumPreviewPagerAdapter.notifyDataSetChanged();
        // Opens on the requested item, falling back to the first one when "position" is absent.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));
        // The uid string is compared with the creator id turned into a string. Viewers who did not
        // create the album lose the cover and more-menu buttons and get the copy button instead.
        if (!CommonParametersUtils.getUid(this).equals(album.getCreaterId() + "")) {
            cover.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);
            copy.setVisibility(View.VISIBLE);
        }
        // Called directly so the buttons match the starting item without relying on a page-change
        // callback having fired.
        onPageSelected(viewPager.getCurrentItem());
        RxUtil.click(backIcon).subscribe(obj -> onBackPressed());
        RxUtil.click(share).subscribe(obj -> getShareUrl());
        // Videos are detected by a MIME type starting with "video". They are downloaded from
        // PLAY_BASEHOST plus the file path into DCIM/Camera. Every other item is passed by its id
        // string to AlbumUtil.save2Gallery.
        RxUtil.click(saveImage).subscribe(obj -> {
            AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
            if (albumFile.getMimeType().startsWith("video")) {
                String path = Environment.getExternalStorageDirectory() + File.separator +
                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                DownloadDialog.showDialog(this, HttpPathJava.PLAY_BASEHOST + albumFile.getFilePath(), path, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void onDownOver(File file) {
                        // let the media scanner pick up the saved video
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        RxToast.success("视频保存成功");
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                AlbumUtil.save2Gallery(this, albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem()).getId() + "");
            }
        });
        RxUtil.click(cover).subscribe(obj -> setCoverImage());
        RxUtil.click(copy).subscribe(obj -> {

        });
        // Opens the more-menu popup anchored to the button for the current file, with this
        // activity receiving the chosen action.
        RxUtil.click(moreImage).subscribe(obj -> {
            AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
            new AlbumImageFunctionPopuWind(this, moreImage, albumFile, this);
        });
    }

    /**
     * POSTs to the file's share endpoint with no parameters. The share link comes back in the
     * response's msg field, not in data, and only a successful response opens the share sheet.
     */
    private void getShareUrl() {
        AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        ArrayMap<String, String> params = new ArrayMap<>();
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE + "/" + albumFile.getId() + "/share")
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        showPopu(response.body().msg, albumFile);
                    }
                });
    }

    /**
     * Builds the share payload with the same link as title URL, site URL and URL, the album name
     * as text and comment, and the file's server thumbnail as the image. The SMS option does not
     * use these params and instead sends the invitation sentence with the link appended directly.
     */
    private void showPopu(String url, AlbumFile albumFile) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("【家族社交】您的亲友" + CommonParametersUtils.getUser(this).getName() + "通过家族社交App分享了相册，邀请您前去查看和上传新相片");
        shareParams.setTitleUrl(url);
        shareParams.setText("【" + album.getName() + "】");
        shareParams.setComment("【" + album.getName() + "】");
        shareParams.setImageUrl(HttpPathJava.BASEHOST + "album/file/" + albumFile.getId() + "/thumb");
        shareParams.setSiteUrl(url);
        shareParams.setUrl(url);
        shareParams.setShareType(4);
        ShareDialog.showDialog(getFragmentManager(), shareParams, new ShareDialog.OnShareListener() {

            @Override
            public void onSms(Platform.ShareParams params) {
                ToolsUtils.sendSmsWithBody(ShowAlbumActivity.this, "", "【家族社交】您的亲友" + CommonParametersUtils.getUser(ShowAlbumActivity.this).getName() + "通过家族社交App分享了相册，邀请您前去查看和上传新相片" + url);
            }

            @Override
            public void onAlbum(Platform.ShareParams params) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }
        });
    }

    /**
     * Opens the album chooser with the current album id and the on-screen file's id as the
     * file_ids string. functionMode is 1 here and 2 in move(); that value is the only difference
     * between the two calls.
     */
    @Override
    public void copy() {
        final AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        Intent intent = new Intent(this, ChoiceAlbumActivity.class);
        intent.putExtra("albumId", album.getId());
        intent.putExtra("functionMode", 1);
        intent.putExtra("file_ids", albumFile.getId() + "");
        startActivity(intent);
    }

    @Override
    public void move() {
        AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        Intent intent = new Intent(this, ChoiceAlbumActivity.class);
        intent.putExtra("albumId", album.getId());
        intent.putExtra("functionMode", 2);
        intent.putExtra("file_ids", albumFile.getId() + "");
        startActivity(intent);
    }

    /**
     * Asks for confirmation first. Only the positive button starts the delete request, and the
     * negative button has no listener, so it just closes the dialog.
     */
    @Override
    public void deletePhoto() {
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除当前相片/视频吗？删除后将不能恢复。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDeleteFile();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void editPhoto(final AlbumFile albumFile) {
        // The file time is added as a query parameter, so a file with a changed time gets a
        // different URL and therefore a different Glide cache entry.
        String filePath = HttpPathJava.BASEHOST + "album/file/" + albumFile.getId() + "/download?time=" + albumFile.getFileTime();
        Glide.with(this)
                .asFile()
                .load(filePath)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // An item with a non-zero parent id and an original attached also sends
                        // the original's download URL as the editor's source image. Otherwise an
                        // empty source is passed, and toEdit leaves that extra out.
                        if (albumFile.getParentId() != 0 && albumFile.getOriginal() != null) {
                            String srcPath = HttpPathJava.BASEHOST + "album/file/" + albumFile.getOriginal().getId() + "/download?time=" + albumFile.getOriginal().getFileTime();
                            toEdit(resource.getAbsolutePath(), srcPath);
                        } else {
                            toEdit(resource.getAbsolutePath(), "");
                        }

                    }
                });

    }

    /**
     * The editor writes its result to "editimage" in the external cache directory. Request code
     * 1000 is the value onActivityResult checks for.
     */
    private void toEdit(String filePath, String srcPath) {
        Intent intent = new Intent(this, IMGEditActivity.class);
        intent.putExtra("IMAGE_PATH", filePath);
        if (!TextUtils.isEmpty(srcPath)) {
            intent.putExtra("IMAGE_SRC_PATH", srcPath);
        }
        intent.putExtra("IMAGE_SAVE_PATH", new File(getExternalCacheDir(), "editimage").getAbsolutePath());
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null result intent are checked; resultCode is not. The
        // saved path is read back from the returned extras, compressed to JPEG, and the compressed
        // file is uploaded.
        if (data != null && requestCode == 1000) {
            ToolsUtils.compressorImage(this, data.getExtras().getString("IMAGE_SAVE_PATH"), Bitmap.CompressFormat.JPEG, new OnSinglePictureCompressorListener() {
                @Override
                public void compressorSuccess(File file) {
                    postFile(file);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Uploads the edited image to the album with type "0" and fid set to the edited file's id. The
     * target is looked up by the pager's current index when this runs, not remembered from when
     * editing started.
     */
    private void postFile(File file) {
        AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        Map<String, String> params = new ArrayMap<>();
        params.put("type", "0");
        params.put("fid", albumFile.getId() + "");
        // This local list hides the files field, which is why the success handler writes
        // ShowAlbumActivity.this.files.
        List<File> files = new ArrayList<>();
        files.add(file);
        OkGo.<FamilyResponse<List<AlbumFile>>>post(HttpPathJava.ABLUM + "/" + album.getId() + "/file/upload")
                .tag(this)
                .params(params)
                .addFileParams("file", files)
                .isMultipart(false)
                .execute(new FamilyDialogCallback<FamilyResponse<List<AlbumFile>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<AlbumFile>>> response) {
                        List<AlbumFile> albumFiles = response.body().data;
                        if (albumFiles != null && albumFiles.size() > 0) {
                            RxToast.success("编辑成功");
                            // Removing and then inserting at the same index replaces the on-screen
                            // item with the first file the server returned. Only then is the
                            // adapter refreshed and the new file posted as ALBUM_EDIT.
                            ShowAlbumActivity.this.files.remove(viewPager.getCurrentItem());
                            ShowAlbumActivity.this.files.add(viewPager.getCurrentItem(), albumFiles.get(0));
                            albumPreviewPagerAdapter.notifyDataSetChanged();
                            RxBus.getInstance().post(StateCode.ALBUM_EDIT.code, albumFiles.get(0));
                        }
                    }
                });
    }

    /**
     * POSTs the current file's id as file_ids. On success the whole response is broadcast as
     * DELETE_ALBUM_PHOTO, and the item at the pager's current index is dropped from the shared
     * list before the adapter is refreshed.
     */
    private void toDeleteFile() {
        AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        Map<String, String> params = new ArrayMap<>();
        params.put("file_ids", albumFile.getId() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE_REMOVE)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功！");
                        RxBus.getInstance().post(StateCode.DELETE_ALBUM_PHOTO.code, response);
                        files.remove(viewPager.getCurrentItem());
                        albumPreviewPagerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // only the album creator may set covers; videos (file type 1) can't be a cover
        if (!CommonParametersUtils.getUid(this).equals(album.getCreaterId() + "")) {
            cover.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);
            copy.setVisibility(View.VISIBLE);
        } else {
            // For the creator, cover visibility is recomputed on every page change. Without the
            // else branch, the button would stay hidden after swiping from a video to a photo.
            AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(position);
            if (albumFile.getFileType() == 1) {
                cover.setVisibility(View.GONE);
            } else {
                if (CommonParametersUtils.getUid(this).equals(album.getCreaterId() + "")) {
                    cover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sends a PUT to the album's cover endpoint with file_id. On success the local album's cover
     * id is updated before the album is posted as EDITOR_ALBUM_INFO, so listeners receive the
     * changed object.
     */
    private void setCoverImage() {
        final AlbumFile albumFile = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so requests still in flight are dropped
        // once the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
