/*
 * Shows an event's images and videos in a full-screen pager, with actions on the item on screen:
 * set it as the event cover, save it to the gallery, delete it, or edit its caption. The event
 * comes in as a Parcelable extra. Its media list is copied into imgListBeans, and that list backs
 * the pager adapter. Page changes record the index in showId and refresh the toolbar. Each server
 * action is an OkGo request tagged with this activity. On success it updates the local list where
 * needed and posts an RxBus event keyed by a StateCode. The cover, delete and caption actions are
 * shown only when the logged-in uid matches the event's user id.
 */
package com.master.familytree.home.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFragmentActivity;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.adapter.ShowEventImagePagerAdapter;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.media.ui.VideoPlayActivity;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.DisplayUtil;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the pager's page listener so that showId and the toolbar follow the visible
 * page.
 */
public class ShowEventActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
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
    @BindView(R.id.edit)
    LinearLayout editNote;
    @BindView(R.id.imageTitle)
    TextView imageTitle;
    @BindView(R.id.addInfo)
    TextView addInfo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.editFun)
    FrameLayout editFun;
    @BindView(R.id.infoEdit)
    EditText infoEdit;
    @BindView(R.id.editView)
    LinearLayout editView;
    @BindView(R.id.functionVies)
    LinearLayout functionVies;
    @BindView(R.id.video_play_button)
    ImageView videoTag;
    /**
     * Event passed in through the intent. Its id goes into the cover and delete URLs, and its
     * userId decides which actions the owner sees.
     */
    private EventBen data;

    /**
     * Index of the selected page, written only by onPageSelected. The cover, delete and save
     * actions read it, while the caption actions read viewPager.getCurrentItem() instead.
     */
    private int showId;

    private ShowEventImagePagerAdapter showPhotoViewPagerAdapter;

    /**
     * The adapter is built on this same list, so removals and note changes appear after
     * notifyDataSetChanged.
     */
    private List<ImgListBean> imgListBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_event_image;
    }

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected void init() {
        // The status bar is made transparent, so the back icon and the edit bar are pushed down by
        // its height to stay below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeightUserTitle();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) editFun.getLayoutParams();
        layoutParams1.topMargin = getStatusBarHeightUserTitle();
        // Assumes the intent has extras holding "eventData"; without them startup fails here.
        data = getIntent().getExtras().getParcelable("eventData");
        imgListBeans.addAll(data.getEventImgList());
        showPhotoViewPagerAdapter = new ShowEventImagePagerAdapter(imgListBeans);
        viewPager.setAdapter(showPhotoViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The "item" extra picks the starting page and defaults to 0.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("item", 0));
        showPhotoViewPagerAdapter.setOnPhotoTap(new ShowEventImagePagerAdapter.onPhotoTap() {
            @Override
            public void onClick() {
                // Tapping a video opens the player; tapping an image, or tapping with no pager or
                // list, closes the screen.
                if (viewPager != null && imgListBeans != null){
                    ImgListBean imgListBean = imgListBeans.get(viewPager.getCurrentItem());
                    if(!TextUtils.isEmpty(imgListBean.getFileType()) && imgListBean.getFileType().startsWith("video")){//视频的点击
                        Intent intent = new Intent(ShowEventActivity.this, VideoPlayActivity.class);
                        // The playback URL is the play base host followed by the media id, and the
                        // file name is passed as the preview image.
                        intent.putExtra("url", HttpPathJava.PLAY_EVENT_BASEHOST + imgListBeans.get(viewPager.getCurrentItem()).getId());
                        intent.putExtra("image", imgListBeans.get(viewPager.getCurrentItem()).getFileName());
                        startActivity(intent);
                    }else{
                        onBackPressed();
                    }
                }else{
                    onBackPressed();
                }
            }
        });
        RxUtil.click(backIcon).subscribe(o -> onBackPressed());
        // The share button only goes back, and it is hidden further down anyway.
        RxUtil.click(share).subscribe(o -> onBackPressed());
        // Asks for confirmation before the cover request is sent.
        RxUtil.click(cover).subscribe(o -> new AlertDialog.Builder(ShowEventActivity.this).setTitle("设置封面图").
                setMessage("你确定设置当前照片为封面图吗？。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setEventCoverImg();
            }
        }).setNegativeButton("取消", null).show());
        RxUtil.click(saveImage).subscribe(o -> save2Gallery());
        // 保存按钮
        RxUtil.click(saveImage).subscribe(o -> save2Gallery());
        // 删除按钮
        RxUtil.click(deleteImage).subscribe(o -> new AlertDialog.Builder(ShowEventActivity.this).setTitle("删除确认").
                setMessage("你确定删除当前相片吗？这将是无法恢复的操作。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                destroyAlbumPhoto();
            }
        }).setNegativeButton("取消", null).show());
        // 图片说明
        RxUtil.click(editNote).subscribe(o->{
            // Caption editing hides the caption and the back icon, then opens the editor filled
            // with the current note or an empty string, and raises the keyboard.
            imageTitle.setVisibility(View.GONE);
            String remak = imgListBeans.get(viewPager.getCurrentItem()).getNote();
            backIcon.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            infoEdit.setText(StringUtils.isEmpty(remak) ? "" : remak);
            infoEdit.requestFocus();
            infoEdit.findFocus();
            StringUtils.showInputMethod(infoEdit);
        });
        // Cancel discards the typed text and shows the caption again only if the stored note is
        // non-empty.
        RxUtil.click(tvCancel).subscribe(o -> {
            editView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            StringUtils.hideInputMethod(infoEdit);
            String remak = imgListBeans.get(viewPager.getCurrentItem()).getNote();
            imageTitle.setVisibility(StringUtils.isEmpty(remak) ? View.GONE : View.VISIBLE);
        });
        // Done closes the editor at once, but the caption shown changes only when addRemak's
        // request succeeds.
        RxUtil.click(tvDone).subscribe(o -> {
            editView.setVisibility(View.GONE);
            StringUtils.hideInputMethod(infoEdit);
            backIcon.setVisibility(View.VISIBLE);
            addRemak(infoEdit.getText().toString());
        });
        // Compares the uid string with userId turned into text; for example, userId 42 becomes
        // "42".
        if (CommonParametersUtils.getUid(this).equals(data.getUserId() + "")){
            cover.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.VISIBLE);
            editNote.setVisibility(View.VISIBLE);
        }else{
            cover.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
            editNote.setVisibility(View.GONE);
        }
        share.setVisibility(View.GONE);
        // Called directly so the toolbar is set up even when no selection callback has fired, as
        // when the starting page is already the current one.
        onPageSelected(viewPager.getCurrentItem());
        // Plays the slide-in of the function bar once on entry.
        showOrhid(1);
    }

    /**
     * Posts the note and the media id as form parameters to the media's modify path. On success it
     * stores the note locally, refreshes the adapter and reruns onPageSelected, which updates the
     * caption text and switches the label between add and modify.
     */
    public void addRemak(String s){
        ImgListBean bean = imgListBeans.get(viewPager.getCurrentItem());
        Map<String, String> parameter = new ArrayMap<>();
        parameter.put("note", s);
        parameter.put("id", bean.getId() + "");
        OkGo.<FamilyResponse<String>>post(HttpPathJava.EVENT + "/media/" + bean.getId() + "/modify")
                .tag(this).params(parameter)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("修改说明成功！");
                        // Other screens listening for EVENT_EDIT receive the whole response.
                        RxBus.getInstance().post(StateCode.EVENT_EDIT.code, response);
                        imgListBeans.get(viewPager.getCurrentItem()).setNote(s);
                        showPhotoViewPagerAdapter.notifyDataSetChanged();
                        onPageSelected(viewPager.getCurrentItem());
                    }
                });
    }


    /**
     * Slides functionVies from 49dp below its place up to its resting position over 200 ms.
     */
    private void showOrhid(int num) {
        ObjectAnimator action = ObjectAnimator.ofFloat(functionVies, "translationY", DisplayUtil.dip2px(49), 0).setDuration(200);//open
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(action);
        animSet.start();
    }

    /**
     * 设置当前照片为封面图
     */
    final void setEventCoverImg() {
        // Sends a PUT to the event's setCoverImg path with the selected media id appended; showId
        // decides which item becomes the cover.
        OkGo.<FamilyResponse<String>>put(HttpPathJava.EVENT + "/" + data.getId() + "/setCoverImg" + "/" + imgListBeans.get(showId).getId()).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("创建成功");
                        // Posts the new cover's media id under EVENT_SET_COVR.
                        RxBus.getInstance().post(StateCode.EVENT_SET_COVR.code, imgListBeans.get(showId).getId());
                    }
                });
    }

    /**
     * 删除当前照片
     */
    final void destroyAlbumPhoto() {
        // Sends a DELETE for the selected media under this event.
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.EVENT + "/" + data.getId() + "/media/" + imgListBeans.get(showId).getId()).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功");
                        // The event is posted before the removal so that showId still points at
                        // the deleted item's id.
                        RxBus.getInstance().post(StateCode.EVENT_DELETE_IMAGE.code, imgListBeans.get(showId).getId());
                        // After the removal the pager steps back one page. Deleting index 3 of 5
                        // moves to index 2. Deleting index 0 stays at 0, which now holds the
                        // former second item. If the list becomes empty, the screen finishes.
                        imgListBeans.remove(showId);
                        showPhotoViewPagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(showId == 0 ? 0 : showId - 1);
                        if (imgListBeans.size() <= 0) finish();
                    }
                });
    }

    /**
     * Downloads the selected media as a Bitmap through Glide, writes it as a JPEG to DCIM/Camera
     * under a millisecond-timestamp name, and then asks the media scanner to index the file so the
     * gallery shows it.
     */
    public void save2Gallery() {
        String url = HttpPathJava.BASEHOST + "event/media/" + imgListBeans.get(showId).getId()+ "/download";
        Glide.with(this).asBitmap().load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        //图片转换成功
                        //保存图片到本地以及通知系统图库更新
                        String fileName;
                        //获取要保存的路径
                        String outpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                                File.separator + "Camera" + File.separator;
                        // A timestamp name keeps repeated saves from overwriting one another.
                        fileName = System.currentTimeMillis() + ".jpg";
                        String outFile = outpath + "/" + fileName;

                        //保存图片
                        BufferedOutputStream bos = null;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(outFile));
                            // Compresses at JPEG quality 90 straight into the buffered file
                            // stream.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            RxToast.error("保存失败");
                            return;
                        } finally {
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Broadcasts the saved file's URI so the system gallery picks it up.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(outFile));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        RxToast.success("图片保存成功");
                    }
                });
    }

    /**
     * Required by the interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Required by the interface; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records the page index and shows the caption only when a note exists. For a video it hides
     * save and cover and shows the play marker. For an image it shows save and the marker is
     * hidden, while cover appears only to the owner, so the owner check has to be repeated here
     * each time the page changes.
     */
    @Override
    public void onPageSelected(int position) {
        showId = position;
        String remak = imgListBeans.get(viewPager.getCurrentItem()).getNote();
        imageTitle.setVisibility(StringUtils.isEmpty(remak) ? View.GONE : View.VISIBLE);
        imageTitle.setText("" + remak);
        addInfo.setText(StringUtils.isEmpty(remak) ? "添加说明" : "修改说明");
        if(!TextUtils.isEmpty(imgListBeans.get(position).getFileType()) &&
            imgListBeans.get(position).getFileType().startsWith("video")){//视频不能保存
            saveImage.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
            videoTag.setVisibility(View.VISIBLE);
        }else{
            saveImage.setVisibility(View.VISIBLE);
            cover.setVisibility(CommonParametersUtils.getUid(this).equals(data.getUserId() + "") ? View.VISIBLE : View.GONE);
            videoTag.setVisibility(View.GONE);
        }
    }
}
