/*
 * Shows a full-screen pager over a list of shared album files and offers saving and copying of the
 * file on screen. init reads the "files", "album" and "position" extras, loads the files into the
 * pager adapter and hides the cover, more and share buttons. Each action looks up its file with
 * viewPager.getCurrentItem() in the adapter, so the pager and adapter must hold the same list.
 * Saving branches on MIME type: videos are downloaded to the camera folder and then media-scanned,
 * and other files go through AlbumUtil.save2Gallery by id. The share path posts for a link, then
 * opens a share dialog built from it. Copy opens ChoiceAlbumActivity in copy mode.
 */
package com.master.familytree.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.album.adapter.ShareAlbumPreviewPagerAdapter;
import com.master.familytree.album.choice.ChoiceAlbumActivity;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.popu.AlbumImageFunctionPopuWind;
import com.master.familytree.album.popu.DownloadDialog;
import com.master.familytree.album.utils.AlbumUtil;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.familytree.widget.ShareDialog;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Of the popup listener methods, only copy does work here; move, editPhoto and deletePhoto are
 * empty.
 */
public class ShareShowAlbumActivity extends BaseFamilyBarActivity implements AlbumImageFunctionPopuWind.OnItemClickListener, ViewPager.OnPageChangeListener {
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
     * Received from the "files" intent extra and handed to the pager adapter once in init.
     */
    private List<ShareAlbumFile> files;
    private ShareAlbumPreviewPagerAdapter albumPreviewPagerAdapter;
    /**
     * Source album; its id is passed on by copy and its name fills the share text.
     */
    private MyAlbum album;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_album_photo;
    }

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        // The status bar is made transparent with light icons, so content draws beneath it; init
        // applies the settings.
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected void init() {
        // The back icon's top margin is set from getStatusBarHeightUserTitle so it clears the
        // transparent status bar; the params object is changed in place and read at the next
        // layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeightUserTitle();
        files = getIntent().getParcelableArrayListExtra("files");
        // getExtras() returns null when the intent carries no extras, and this line would then
        // throw.
        album = getIntent().getExtras().getParcelable("album");
        albumPreviewPagerAdapter = new ShareAlbumPreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(albumPreviewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The files are added before setCurrentItem so the requested position exists; the position
        // defaults to 0.
        albumPreviewPagerAdapter.addAll(files);
        albumPreviewPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));
        // Only save and copy stay visible in this screen.
        cover.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        copy.setVisibility(View.VISIBLE);
        RxUtil.click(backIcon).subscribe(o -> ShareShowAlbumActivity.this.onBackPressed());
        RxUtil.click(share).subscribe(o -> getShareUrl());
        RxUtil.click(saveImage).subscribe(o -> {

            ShareAlbumFile file = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
            // A MIME type such as "video/mp4" takes the download path; any other type is saved as
            // an image by id.
            if (file.getMime_type().startsWith("video")) {
                // Target directory: external storage, then DCIM/Camera, with a trailing separator.
                String url = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                // The download URL is PLAY_BASEHOST followed by the file's stored path.
                DownloadDialog.showDialog(this, HttpPathJava.PLAY_BASEHOST + file.getFile_path(), url, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onDownOver(File file) {
                        // The media-scan broadcast lets gallery apps index the new video file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        RxToast.success("视频保存成功");
                    }
                });
            } else {
                // The id is turned into a string by concatenating it with an empty string.
                AlbumUtil.save2Gallery(this, "" + albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem()).getId());
            }
        });
        RxUtil.click(cover).subscribe(o -> {
        });
        RxUtil.click(copy).subscribe(o -> copy());
        RxUtil.click(moreImage).subscribe(o -> {
        });
    }

    private void getShareUrl() {
        // The file is captured for the callback, so the share popup describes the item that was
        // current when the request was sent, even if the pager moves meanwhile.
        ShareAlbumFile file = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        ArrayMap<String, String> map = new ArrayMap<>();
        // POSTs to ABLUM_FILE/{id}/share with an empty parameter map; the link comes back in the
        // response's msg field, not in data.
        OkGo.<FamilyResponse<String>>post(HttpPathJava.ABLUM_FILE + "/" + file.getId() + "/share").tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<String>> response) {
                showPopu(response.body().msg, file);
            }
        });
    }

    private void showPopu(String url, ShareAlbumFile file) {
        cn.sharesdk.framework.Platform.ShareParams params = new cn.sharesdk.framework.Platform.ShareParams();
        // The title carries the current user's name. Both text and comment are the album name in
        // brackets.
        params.setTitle("【家族社交】您的亲友" + CommonParametersUtils.getUser(this).getName() + "通过家族社交App分享了一组家庭相册，邀请您前去查看和上传新相片");
        params.setTitleUrl(url);
        params.setText("【" + album.getName() + "】");
        params.setComment("【" + album.getName() + "】");
        // Thumbnail URL is BASEHOST + "album/file/{id}/thumb".
        params.setImageUrl(HttpPathJava.BASEHOST + "album/file/" + file.getId() + "/thumb");
        params.setSiteUrl(url);
        params.setUrl(url);
        // The share is sent as a web page pointing at the returned link.
        params.setShareType(Platform.SHARE_WEBPAGE);
        // Uses the framework fragment manager, not the support one.
        ShareDialog.showDialog(getFragmentManager(), params, new ShareDialog.OnShareListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {

            }

            @Override
            public void onError(cn.sharesdk.framework.Platform paramPlatform, int paramInt, Throwable paramThrowable) {

            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform paramPlatform, int paramInt) {

            }

            @Override
            public void onSms(cn.sharesdk.framework.Platform.ShareParams params) {
                // The SMS has no recipient; its body is the same invitation sentence with the link
                // appended directly.
                ToolsUtils.sendSmsWithBody(ShareShowAlbumActivity.this, "", "【家族社交】您的亲友" + CommonParametersUtils.getUser(ShareShowAlbumActivity.this).getName() + "通过家族社交App分享了一组家庭相册，邀请您前去查看和上传新相片" + url);
            }

            @Override
            public void onAlbum(cn.sharesdk.framework.Platform.ShareParams params) {

            }
        });
    }

    @Override
    public void move() {
    }

    /**
     * 复制到二级目录
     */
    @Override
    public void copy() {
        // Copy acts only on the file shown now; its id goes into "file_ids" as a single string.
        ShareAlbumFile file = albumPreviewPagerAdapter.getMediaItem(viewPager.getCurrentItem());
        Intent intent = new Intent(this, ChoiceAlbumActivity.class);
        intent.putExtra("albumId", album.getId());
        intent.putExtra("functionMode", 1);// 功能模式：1复制
        intent.putExtra("file_ids", file.getId() + "");
        startActivity(intent);


    }

    @Override
    public void editPhoto(AlbumFile file) {
    }

    @Override
    public void deletePhoto() {
    }

    /**
     * Page changes are not tracked; each action reads the current index when it runs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
