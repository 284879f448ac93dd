/*
 * Shows the images passed in under "imagePath" in a swipeable pager and lets the user add or
 * change a note on the current image, or remove it. init reads the list and start position from
 * the intent, wires the pager to the adapter and to this page listener, then binds the click
 * handlers. onPageSelected redraws the caption and the add/change label from the current item's
 * note. Notes and removals are written into the list itself, and exit hands that list back as the
 * activity result before finishing, whether reached by the back icon, the back key or deleting the
 * last image.
 */
package com.master.familytree.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.adapter.EditorEventImagePreviewAdapter;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家里的那些事儿-编辑图片预览页面
 */
public class EditorEventImageActivity extends BaseFamilyBarActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.imageTitle)
    TextView imageTitle;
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
    @BindView(R.id.editImage)
    TextView editImage;
    @BindView(R.id.addInfo)
    TextView addInfo;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.functionVies)
    LinearLayout functionVies;

    /**
     * Replaced in init by the list from the intent and given to the adapter; every edit on this
     * page is made to it, and exit returns it.
     */
    private List<ImgListBean> imagePath = new ArrayList<>();
    private EditorEventImagePreviewAdapter eventImagePreviewAdapter;


    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        // A transparent status bar with light icons over the image; keyboardEnable lets the layout
        // make room when the note editor brings up the keyboard.
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }


    @Override
    protected void init() {
        imagePath = getIntent().getExtras().getParcelableArrayList("imagePath");

        ((FrameLayout.LayoutParams) backIcon.getLayoutParams()).topMargin = getStatusBarHeightUserTitle();
        ((LinearLayout.LayoutParams) editFun.getLayoutParams()).topMargin = getStatusBarHeightUserTitle();

        // The back icon and edit bar were pushed down by the status-bar height just above so they
        // sit below the transparent status bar.
        eventImagePreviewAdapter = new EditorEventImagePreviewAdapter(getSupportFragmentManager(), imagePath);
        viewPager.setAdapter(eventImagePreviewAdapter);
        viewPager.addOnPageChangeListener(this);
        eventImagePreviewAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(getIntent().getExtras().getInt("position", 0));
        // Called directly so the caption and label are set for the start page even when the pager
        // reports no change, for example when it starts at position 0.
        onPageSelected(viewPager.getCurrentItem());

        //点击开始编辑说明
        RxUtil.click(addInfo).subscribe(o -> {
            imageTitle.setVisibility(View.GONE);
            // A null or empty note opens the editor with an empty field; otherwise the stored note
            // is loaded for editing.
            String note = imagePath.get(viewPager.getCurrentItem()).getNote();
            backIcon.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            infoEdit.setText(StringUtils.isEmpty(note) ? "" : note);
            infoEdit.requestFocus();
            infoEdit.findFocus();
            StringUtils.showInputMethod(infoEdit);
        });
        //取消编辑
        RxUtil.click(tvCancel).subscribe(o -> {
            editView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            StringUtils.hideInputMethod(infoEdit);
            String note = imagePath.get(viewPager.getCurrentItem()).getNote();
            // Cancel discards the typed text, so the caption is shown again only if the stored
            // note is non-empty.
            imageTitle.setVisibility(StringUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        });
        //修改完成
        RxUtil.click(tvDone).subscribe(o -> {
            editView.setVisibility(View.GONE);
            StringUtils.hideInputMethod(infoEdit);
            backIcon.setVisibility(View.VISIBLE);
            // Any text is saved, even empty; the redraw then hides the caption for an empty note
            // and turns the label back to "添加说明".
            imagePath.get(viewPager.getCurrentItem()).setNote(infoEdit.getText().toString());
            onPageSelected(viewPager.getCurrentItem());
        });
        //编辑页面 返回
        RxUtil.click(backIcon).subscribe(o -> {
            exit();
        });
        //删除图片
        RxUtil.click(delete).subscribe(o -> {
            deletePhoto();
        });
    }

    private void deletePhoto() {
        // Removes the image currently shown, then refreshes the pager; when the last image is
        // removed, the page closes and returns the empty list.
        imagePath.remove(viewPager.getCurrentItem());
        eventImagePreviewAdapter.notifyDataSetChanged();
        if (imagePath.isEmpty()) {
            exit();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event_image;
    }


    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than position, so the same call serves the done
        // handler. A note "生日" shows the caption "生日" and the label "修改说明"; a null note hides the
        // caption and shows "添加说明".
        String note = imagePath.get(viewPager.getCurrentItem()).getNote();
        imageTitle.setVisibility(StringUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        // Concatenation turns a null note into the text "null", which stays hidden because
        // visibility was set to GONE for that case.
        imageTitle.setText(note + "");
        addInfo.setText(StringUtils.isEmpty(note) ? "添加说明" : "修改说明");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit so the edited list is returned rather than the page just
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        Intent intent = new Intent();
        // Sent back under the same "imagePath" key the caller used, so it can read the result as
        // it built the input.
        intent.putParcelableArrayListExtra("imagePath", (ArrayList) imagePath);
        setResult(2019, intent);
        finish();
    }

}
