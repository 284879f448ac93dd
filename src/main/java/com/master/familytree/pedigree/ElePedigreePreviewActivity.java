/*
 * Shows pedigree page photos from the intent extras in a swipeable pager and, when the privilege
 * extra is nonzero, lets the user edit a photo's caption, replace its image with an edited copy,
 * or delete it on the server. Every action resolves its target from the pager's current index into
 * photoDataList, the same list handed to the adapter, and calls notifyDataSetChanged after
 * changing it. onPageSelected refreshes the caption header and is also called by hand after
 * loading, saving a caption and deleting. Image editing runs in order: Glide download,
 * ImageEditActivity with request 1000, JPEG compression, then upload. Each successful server
 * change is posted on RxBus under a StateCode so other screens can react.
 */
package com.master.familytree.pedigree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.http.callback.UpLoadCallback;
import com.master.familytree.pedigree.adapter.ElePedigreePreviewAdapter;
import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.OnSinglePictureCompressorListener;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ElePedigreePreviewActivity extends BaseFamilyBarActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imageTitle)
    TextView imageTitle;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.editImage)
    TextView editImage;
    @BindView(R.id.addInfo)
    TextView addInfo;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.infoEdit)
    EditText infoEdit;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.editView)
    LinearLayout editView;
    @BindView(R.id.editFun)
    FrameLayout editFun;
    @BindView(R.id.functionVies)
    LinearLayout functionVies;


    private List<PhotoData> photoDataList = new ArrayList<>();
    private ElePedigreePreviewAdapter elePedigreePreviewAdapter;
    private String eId;
    private int privilege;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ele_pedigree_preview;
    }


    @Override
    protected void immersionBar(ImmersionBar mImmersionBar) {
        super.immersionBar(mImmersionBar);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
    }

    @Override
    protected void init() {
        // getExtras() must be non-null here; eid is later put into the upload URL path.
        eId = getIntent().getExtras().getString("eid");
        privilege = getIntent().getExtras().getInt("privilege", 0);
        // The default privilege is 0, and only a nonzero value makes the edit, caption and delete
        // controls visible here.
        if (privilege != 0) {
            functionVies.setVisibility(View.VISIBLE);
        }
        // The status bar is made transparent in immersionBar, so the back icon and edit bar are
        // pushed down by its height to avoid drawing under it.
        FrameLayout.LayoutParams backIconLayout = (FrameLayout.LayoutParams) backIcon.getLayoutParams();
        backIconLayout.topMargin = getStatusBarHeightUserTitle();

        LinearLayout.LayoutParams editLayout = (LinearLayout.LayoutParams) editFun.getLayoutParams();
        editLayout.topMargin = getStatusBarHeightUserTitle();

        // This replaces the empty list created at the field. The list must hold at least one
        // photo, because onPageSelected below reads the current item unconditionally.
        photoDataList = getIntent().getExtras().getParcelableArrayList("photos");
        elePedigreePreviewAdapter = new ElePedigreePreviewAdapter(getSupportFragmentManager(), photoDataList);
        viewPager.setAdapter(elePedigreePreviewAdapter);
        viewPager.addOnPageChangeListener(this);
        elePedigreePreviewAdapter.notifyDataSetChanged();
        // The start page comes from the "position" extra and defaults to 0 when it is absent.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));

        // Called directly so the title and caption label are filled for the starting page without
        // relying on a page-change callback.
        onPageSelected(viewPager.getCurrentItem());

        // The image is fetched from the server's download endpoint for the current photo id and
        // cached to a local File by Glide. Only then is the editor opened on that file's path.
        RxUtil.click(editImage).subscribe(o -> {
            PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
            String eid = HttpPathJava.BASEHOST + "pedigree/photo/" + photoData.getId() + "/download";
            Glide.with(ElePedigreePreviewActivity.this).asFile().load(eid).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    toEdit(resource.getAbsolutePath());
                }
            });

        });
        // Caption editing hides the title and back icon while the editor is visible, and pre-fills
        // the field with the existing title or an empty string.
        RxUtil.click(addInfo).subscribe(o -> {
            imageTitle.setVisibility(View.GONE);
            PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
            backIcon.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            infoEdit.setText(StringUtils.isEmpty(photoData.getTitle()) ? "" : photoData.getTitle());
            infoEdit.requestFocus();
            infoEdit.findFocus();
            StringUtils.showInputMethod(infoEdit);
        });
        // Cancelling restores title visibility from the stored title, so any text typed into the
        // field is discarded.
        RxUtil.click(tvCancel).subscribe(o -> {
            editView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            StringUtils.hideInputMethod(infoEdit);
            PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());

            imageTitle.setVisibility(StringUtils.isEmpty(photoData.getTitle()) ? View.GONE : View.VISIBLE);
        });
        // The header is not refreshed here. The stored title and label are updated only after
        // addRemak's request succeeds.
        RxUtil.click(tvDone).subscribe(o -> {
            editView.setVisibility(View.GONE);
            StringUtils.hideInputMethod(infoEdit);
            backIcon.setVisibility(View.VISIBLE);
            addRemak(infoEdit.getText().toString());
        });

        RxUtil.click(backIcon).subscribe(o -> finish());
        RxUtil.click(delete).subscribe(o -> {
            deletePhoto();
        });
    }

    /**
     * The editor receives the source path and a save location named editimage under the app's
     * external cache. Request code 1000 must match the check in onActivityResult.
     */
    final void toEdit(String path) {
        Intent newIntent = new Intent(this, ImageEditActivity.class);
        newIntent.putExtra("path", "" + path);
        newIntent.putExtra("IMAGE_SAVE_PATH", new File(getExternalCacheDir(), "editimage").getAbsolutePath());
        startActivityForResult(newIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the editor returns data for request 1000. The edited file's path comes
        // back under the same IMAGE_SAVE_PATH key that was sent.
        if (data != null && requestCode == 1000) {
            String newFilePath = data.getExtras().getString("IMAGE_SAVE_PATH");
            postImage(newFilePath);
        }
    }


    /**
     * Sends the caption as a PUT to the current photo's endpoint. The local list is changed only
     * in onSuccess, so a failed request leaves the displayed title as it was.
     */
    public void addRemak(String title) {
        PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
        Map<String, String> map = new ArrayMap<>();
        map.put("title", title);
        OkGo.<FamilyResponse<String>>put(HttpPathJava.PEDIGREE + "/photo/" + photoData.getId())
                .tag(this)
                .params(map)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改说明成功！");
                        RxBus.getInstance().post(StateCode.EDIT_PEDIGREE_PHOTO.getCode(), response);
                        // The local title is taken from the field's current text, not from the
                        // title argument, then the adapter and header are refreshed to show it.
                        photoDataList.get(viewPager.getCurrentItem()).setTitle(infoEdit.getText().toString());
                        elePedigreePreviewAdapter.notifyDataSetChanged();
                        onPageSelected(viewPager.getCurrentItem());
                    }
                });
    }

    /**
     * Deletion happens only through the positive button. The null negative listener just dismisses
     * the dialog.
     */
    public void deletePhoto() {
        new AlertDialog.Builder(this)
                .setTitle("删除确认")
                .setMessage("你确认删除当前族谱页吗？删除后将不能恢复。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDeleteFile();
                    }

                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Deletes the current photo on the server, then removes the item at the pager's current index
     * from the local list. If that was the last photo, for example one photo reduced to zero, the
     * activity finishes instead of showing an empty pager. Otherwise the header is refreshed for
     * whichever page is now current.
     */
    private void toDeleteFile() {
        PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.PEDIGREE + "/photo/" + photoData.getId())
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功！");
                        RxBus.getInstance().post(StateCode.DELETE_PEDIGREE_PHOTO.getCode(), response);
                        photoDataList.remove(viewPager.getCurrentItem());
                        elePedigreePreviewAdapter.notifyDataSetChanged();
                        if (photoDataList.size() <= 0) {
                            finish();
                        } else {
                            onPageSelected(viewPager.getCurrentItem());
                        }
                    }
                });

    }


    /**
     * Compresses the edited image to JPEG before upload. Only the success callback continues to
     * postFile.
     */
    private void postImage(String path) {
        ToolsUtils.compressorImage(this,
                path,
                Bitmap.CompressFormat.JPEG,
                new OnSinglePictureCompressorListener() {
                    @Override
                    public void compressorSuccess(File files) {
                        postFile(files);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Uploads the compressed file to the pedigree's photo endpoint, with fid naming the photo
     * being replaced. The target photo is captured before the request so the reply replaces that
     * entry even if the user swipes meanwhile.
     */
    private void postFile(File file) {
        PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
        Map<String, String> map = new ArrayMap<>();
        map.put("fid", "" + photoData.getId());
        List<File> mfiles = new ArrayList<>();
        mfiles.add(file);
        OkGo.<FamilyResponse<PhotoData>>post(HttpPathJava.PEDIGREE + "/" + eId + "/photo")
                .tag(this)
                .params(map)
                .addFileParams("file", mfiles)
                .isMultipart(false)
                .execute(new UpLoadCallback<FamilyResponse<PhotoData>>() {
                    @Override
                    public void onSuccess(Response<FamilyResponse<PhotoData>> response) {
                        PhotoData photoData1 = response.body().data;
                        RxToast.success("编辑成功");
                        // indexOf returns -1 if the captured photo is no longer in the list. In
                        // that case nothing is replaced, but the adapter is still notified and the
                        // new photo is still broadcast.
                        int index = photoDataList.indexOf(photoData);
                        if (index >= 0) {
                            photoDataList.set(index, photoData1);
                        }
                        elePedigreePreviewAdapter.notifyDataSetChanged();
                        RxBus.getInstance().post(StateCode.UP_IMAGE.getCode(), photoData1);
                    }
                });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reads viewPager.getCurrentItem() rather than the position argument, so the manual calls
        // elsewhere always describe the page actually shown.
        PhotoData photoData = photoDataList.get(viewPager.getCurrentItem());
        imageTitle.setVisibility(StringUtils.isEmpty(photoData.getTitle()) ? View.GONE : View.VISIBLE);
        imageTitle.setText("" + photoData.getTitle());
        // The button reads "add description" when the photo has no title and "modify description"
        // when it has one.
        addInfo.setText(StringUtils.isEmpty(photoData.getTitle()) ? "添加说明" : "修改说明");

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
