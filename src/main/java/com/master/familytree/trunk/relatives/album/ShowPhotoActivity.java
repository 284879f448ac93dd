/*
 * Shows album photos full-screen in a ViewPager, starting at the index passed in the intent, with
 * a bottom toolbar that slides up when the screen opens. The page-change listener keeps the
 * selected index in showId, and the cover, delete and save actions all act on the photo at that
 * index. Cover and delete each ask for confirmation, then POST the album id and photo id to the
 * server. On success they post the photo URL on RxBus under a state code. Delete also removes the
 * photo locally and closes the screen once none remain. Save downloads the bitmap with Glide,
 * writes it as a JPEG under DCIM/Camera and asks the media scanner to index it.
 */
package com.master.familytree.trunk.relatives.album;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFragmentActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.album.adapter.ShowPhotoViewPagerAdapter;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.utils.DisplayUtil;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * @describe 展示照片
 */

public class ShowPhotoActivity extends BaseFragmentActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.cover)
    LinearLayout cover;
    @BindView(R.id.saveImage)
    LinearLayout saveImage;
    @BindView(R.id.deleteImage)
    LinearLayout deleteImage;
    @BindView(R.id.functionVies)
    LinearLayout functionVies;

    /**
     * Photos read from the "images" extra and handed to the pager adapter; a successful delete
     * removes an entry here and then notifies the adapter.
     */
    private List<ImageInfo> imageInfos;
    /**
     * Index of the page last reported to onPageSelected; it stays 0 until the first report.
     */
    private int showId;
    /**
     * Read from the "album_id" extra and sent with both the cover and the delete request.
     */
    private String album_id;

    private ShowPhotoViewPagerAdapter showPhotoViewPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentStatusBar();  //透明状态栏，不写默认透明色
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        // The status bar is made transparent, so the back icon's top margin is set to the status
        // bar height to keep it below the bar.
        int statusBarHeight = getStatusBarHeightUserTitle();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        Bundle bundle = getIntent().getExtras();
        imageInfos = bundle.getParcelableArrayList("images");
        album_id = getIntent().getExtras().getString("album_id");
        showPhotoViewPagerAdapter = new ShowPhotoViewPagerAdapter(imageInfos);
        viewPager.setAdapter(showPhotoViewPagerAdapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only photos whose isAdmin() is true get the cover and delete buttons; the save
                // button stays visible for every photo.
                showId = position;
                if (imageInfos.get(position).isAdmin()) {
                    cover.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens at the "id" extra, or page 0 if it is absent.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("id", 0));
        // ViewPager does not report a selection when the requested page is already current, as
        // with page 0. The listener is therefore called by hand to set showId and the button
        // visibility. The empty-list guard keeps imageInfos.get from throwing.
        if (!imageInfos.isEmpty()) {
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
        // A tap on the photo itself closes the screen, like the back icon.
        showPhotoViewPagerAdapter.setOnPhotoTap(new ShowPhotoViewPagerAdapter.onPhotoTap() {
            @Override
            public void onClick() {

                onBackPressed();
            }
        });
        RxUtil.click(backIcon).subscribe(o -> {
            onBackPressed();
        });
        RxUtil.click(share).subscribe(o -> {
            onBackPressed();
        });

        // Setting the cover asks for confirmation first; the request goes out only from the
        // positive button.
        RxUtil.click(cover).subscribe(o -> {
            new AlertDialog.Builder(this)
                    .setTitle("设置封面图")
                    .setMessage("你确定设置当前照片为封面图吗？。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setAlbumCoverImg();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        // Saving runs at once, with no confirmation dialog.
        RxUtil.click(saveImage).subscribe(o -> {
            save2Gallery();
        });

        RxUtil.click(deleteImage).subscribe(o -> {
            new AlertDialog.Builder(this)
                    .setTitle("删除确认")
                    .setMessage("你确定删除当前相片吗？这将是无法恢复的操作。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            destroyAlbumPhoto();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        });
        share.setVisibility(View.GONE);
        // Slides the toolbar into view when the screen opens.
        showOrhid(1);
    }

    /**
     * Animates functionVies' translationY from 49dp (converted to px) to 0 over 200 ms, so the
     * toolbar rises from below into its laid-out position. Every call plays this same slide-in.
     */
    private void showOrhid(int flag) {
        ObjectAnimator objectAnimator = null;
        objectAnimator = ObjectAnimator.ofFloat(functionVies, "translationY", DisplayUtil.dip2px(49), 0).setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator);
        set.start();
    }



    /**
     * 设置封面
     */
    final void setAlbumCoverImg() {
        // The numeric photo id is turned into a string by appending "", because the params map
        // holds only strings.
        Map<String, String> data = new ArrayMap<>();
        data.put("album_id", album_id);
        data.put("id", imageInfos.get(showId).getId() + "");
        // tag(this) ties the request to this activity under OkGo's tag.
        OkGo.<FamilyResponse<String>>post(HttpPath.SET_ALBUM_COVER_IMG)
                .tag(this)
                .params(data)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("创建成功");
                        // Posts the new cover photo's URL on RxBus under the SET_ALBUM_COER code.
                        RxBus.getInstance().post(StateCode.SET_ALBUM_COER.code, imageInfos.get(showId).getImg_url());
                    }
                });
    }

    /***
     * 删除
     */
    final void destroyAlbumPhoto() {
        Map<String, String> data = new ArrayMap<>();
        data.put("album_id", album_id);
        // Unlike the cover request, the delete request also sends the photo's log_id.
        data.put("log_id",imageInfos.get(showId).getLog_id());
        data.put("id", imageInfos.get(showId).getId() + "");
        OkGo.<FamilyResponse<String>>post(HttpPath.DESTORY_ALBUM_PHOTO)
                .tag(this)
                .params(data)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功");
                        // 移除前记下被删照片的地址
                        String deletedImgUrl = imageInfos.get(showId).getImg_url();
                        // List.remove(int) removes by position, so this drops the entry at showId.
                        imageInfos.remove(showId);
                        showPhotoViewPagerAdapter.notifyDataSetChanged();
                        // Steps back one page after the removal. With five photos, deleting index
                        // 3 moves to 2. Deleting index 0 stays on 0, which now shows the photo
                        // that was at index 1.
                        viewPager.setCurrentItem(showId == 0 ? 0 : showId - 1);

                        // Posts the URL captured before the removal, because
                        // imageInfos.get(showId) would now return a different photo or throw.
                        RxBus.getInstance().post(StateCode.DELETE_ALBUM_PHOTO.code, deletedImgUrl);
                        // Deleting the last remaining photo leaves the list empty and closes the
                        // screen.
                        if (imageInfos.size() <= 0) {
                            finish();
                        }


                    }
                });
    }

    /**
     * 图片保存本地
     */
    public void save2Gallery() {


        // Glide downloads the current photo's URL as a Bitmap and hands it to onResourceReady once
        // it is ready.
        Glide.with(this)
                .asBitmap()
                .load(imageInfos.get(showId).getImg_url())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BufferedOutputStream out = null;

                        // Target folder is the external storage root followed by DCIM/Camera/.
                        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

                        // The current time in milliseconds is the file name, so saves made in
                        // different milliseconds never overwrite each other.
                        long l = System.currentTimeMillis();
                        String fileAbsolutePath = storePath + '/' + l + ".jpg";
                        try {
                            out = new BufferedOutputStream(new FileOutputStream(fileAbsolutePath));
                            // JPEG quality 90 on Bitmap.compress's 0–100 scale.
                            resource.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            RxToast.error("保存失败");
                            return;
                        } finally {
                            // The stream is null only if opening the file failed, so close is
                            // attempted only on a stream that was created.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 保存图片后发送广播通知更新数据库
                        Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");


                        Uri uri = Uri.fromFile(new File(fileAbsolutePath));
                        intent2.setData(uri);

                        sendBroadcast(intent2);
                        RxToast.success("图片保存成功");
                    }


                });
    }


}
