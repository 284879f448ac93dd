/*
 * A full-screen pager over a post's images, passed in through the intent extras "images" and
 * "item". It offers two actions on the page currently shown. Save either downloads the file into
 * the camera folder or hands a download URL to AlbumUtil. Delete is shown only when "isAdmin" is
 * true. After a confirmation dialog it sends an HTTP DELETE, removes the image locally, broadcasts
 * the remaining list on RxBus, and closes the screen once no images remain.
 */
package com.master.familytree.dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.album.popu.DownloadDialog;
import com.master.familytree.album.utils.AlbumUtil;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.dynamic.adapter.ShowImageViewPagerAdapter;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseFamilyBarActivity {

    private ViewPager mViewPager;

    /**
     * Backing list shared with the pager adapter. The current pager index always refers into this
     * list, so removals must be followed by notifyDataSetChanged.
     */
    private List<ImgListBean> imageFiles = new ArrayList<>();

    private ShowImageViewPagerAdapter showImageViewPagerAdapter;

    /**
     * Switches to full screen without a title bar before the layout is applied. A RuntimeException
     * from requestWindowFeature, thrown when content has already been added, is caught so the
     * layout id is still returned.
     */
    @Override
    protected int getLayoutId() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (RuntimeException localRuntimeException) {
        }
        return R.layout.activity_show_dynamic_image;
    }

    @Override
    protected void init() {
        // Requires an "images" parcelable list in the extras; a missing extras bundle or list
        // makes this line throw.
        imageFiles.addAll(getIntent().getExtras().getParcelableArrayList("images"));

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setPageMargin(40);
        showImageViewPagerAdapter = new ShowImageViewPagerAdapter(getSupportFragmentManager(), imageFiles);
        mViewPager.setAdapter(showImageViewPagerAdapter);
        // Opens on the tapped image, or on the first one when "item" is absent.
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("item", 0));


        deleteImage = (LinearLayout) findViewById(R.id.deleteImage);
        // A missing "isAdmin" reads as false, which hides the delete button.
        deleteImage.setVisibility(getIntent().getExtras().getBoolean("isAdmin") ? View.VISIBLE : View.GONE);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete();
            }
        });


        saveImage = (LinearLayout) findViewById(R.id.saveImage);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on whichever page is visible when the button is tapped.
                ImgListBean imgListBean = imageFiles.get(mViewPager.getCurrentItem());

                // Items with types 0 are fetched from their img_url into DCIM/Camera through
                // DownloadDialog. The finished file is then announced with a media-scanner
                // broadcast so gallery apps list it.
                if (imgListBean.getTypes() == 0) {
                    String path = Environment.getExternalStorageDirectory() + File.separator +
                            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                    DownloadDialog.showDialog(ShowImageActivity.this, imgListBean.getImg_url(), path, new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void onDownOver(File file) {
                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scannerIntent.setData(Uri.fromFile(file));
                            sendBroadcast(scannerIntent);
                            RxToast.success("视频保存成功");
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    // Every other type is saved from a server URL built from the image id, for
                    // example id 42 gives BASEHOST + "dynamic/image/42/download".
                    String url = HttpPathJava.BASEHOST + "dynamic/image/" + imageFiles.get(mViewPager.getCurrentItem()).getId() + "/download";
                    AlbumUtil.save2GalleryOther(ShowImageActivity.this, url);
                }
            }
        });
    }

    private LinearLayout deleteImage;
    private LinearLayout saveImage;

    /**
     * Asks for confirmation first; only the positive button calls delete(), and the negative
     * button just closes the dialog.
     */
    private void onDelete() {
        new AlertDialog.Builder(this).setTitle("删除确认")
                .setMessage("你确认删除这张照片吗？")
                .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delete();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The request path combines the post id from the "dynamic_id" extra with the current image id.
     * The request is tagged with this activity so it can be cancelled by tag.
     */
    private void delete() {
        String dynamicId = getIntent().getExtras().getString("dynamic_id");
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.DYNAMIC + "/" + dynamicId + "/image/" + imageFiles.get(mViewPager.getCurrentItem()).getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        // Removes by the pager index at the time the response arrives, so it
                        // assumes the page has not changed since the request was sent.
                        imageFiles.remove(mViewPager.getCurrentItem());
                        showImageViewPagerAdapter.notifyDataSetChanged();
                        // Posts the shrunken list so subscribers to the DELETE_IMAGE code can
                        // refresh their copy of the post's images.
                        RxBus.getInstance().post(StateCode.DELETE_IMAGE.code.intValue(), imageFiles);
                        // When the last image is deleted there is nothing left to page through, so
                        // the screen finishes.
                        if (imageFiles.size() <= 0) {
                            finish();
                        }
                    }
                });
    }


}
