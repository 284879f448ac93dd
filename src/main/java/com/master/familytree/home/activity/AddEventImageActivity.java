/*
 * Full-screen preview of the images picked for a new event, where each image can get a caption or
 * be removed. It receives two parallel lists, image paths and captions, plus a start position, and
 * keeps them index-aligned. Editing writes the caption at the current page, and deleting removes
 * the same index from both lists. onPageSelected refreshes the caption line and the button label
 * for the current page and is called again after each change. The back icon, the back key and
 * deleting the last image all go through exit, which hands both lists back to the caller.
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

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.familytree.home.adapter.EventImagePreviewAdapter;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;

/**
 * 家里的那些事儿-添加记事时新选图片的预览：给图片加说明、删除图片，返回时带回图片和说明
 */
public class AddEventImageActivity extends BaseFamilyBarActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ImageView backIcon;
    private TextView imageTitle;
    private EditText infoEdit;
    private LinearLayout editView;
    private TextView addInfo;

    /**
     * Parallel lists where instructions.get(i) is the caption of imagePath.get(i). init replaces
     * both with the intent extras, and every edit must keep their sizes equal.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private ArrayList<String> instructions = new ArrayList<>();
    private EventImagePreviewAdapter eventImagePreviewAdapter;

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        super.immersionBar(immersionBar);
        // Transparent status bar with light icons. keyboardEnable lets the layout adjust when the
        // caption keyboard opens.
        immersionBar.transparentStatusBar();
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event_image;
    }

    @Override
    protected void init() {
        viewPager = findViewById(R.id.viewPager);
        backIcon = findViewById(R.id.backIcon);
        imageTitle = findViewById(R.id.imageTitle);
        infoEdit = findViewById(R.id.infoEdit);
        editView = findViewById(R.id.editView);
        addInfo = findViewById(R.id.addInfo);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvDone = findViewById(R.id.tv_done);
        TextView delete = findViewById(R.id.delete);
        FrameLayout editFun = findViewById(R.id.editFun);

        // The caller must supply both extras with equal sizes. A missing extra leaves the field
        // null, because getStringArrayListExtra returns null for an absent key.
        imagePath = getIntent().getStringArrayListExtra("imagePath");
        instructions = getIntent().getStringArrayListExtra("instructions");
        ((FrameLayout.LayoutParams) backIcon.getLayoutParams()).topMargin = getStatusBarHeightUserTitle();
        ((LinearLayout.LayoutParams) editFun.getLayoutParams()).topMargin = getStatusBarHeightUserTitle();

        eventImagePreviewAdapter = new EventImagePreviewAdapter(getSupportFragmentManager(), imagePath);
        viewPager.setAdapter(eventImagePreviewAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Called directly so the caption line matches the start page even when no page change is
        // reported.
        onPageSelected(viewPager.getCurrentItem());

        //点击开始编辑说明
        RxUtil.click(addInfo).subscribe(o -> {
            imageTitle.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            // Editing starts from the caption already stored for the current page.
            infoEdit.setText(instructions.get(viewPager.getCurrentItem()));
            infoEdit.requestFocus();
            StringUtils.showInputMethod(infoEdit);
        });
        //取消编辑
        RxUtil.click(tvCancel).subscribe(o -> {
            editView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            StringUtils.hideInputMethod(infoEdit);
            // Cancel discards the edited text and restores the title from the stored caption.
            onPageSelected(viewPager.getCurrentItem());
        });
        //修改完成
        RxUtil.click(tvDone).subscribe(o -> {
            editView.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
            StringUtils.hideInputMethod(infoEdit);
            // Only Done writes the text back, at the page that is current when it is tapped.
            instructions.set(viewPager.getCurrentItem(), infoEdit.getText().toString());
            onPageSelected(viewPager.getCurrentItem());
        });
        RxUtil.click(backIcon).subscribe(o -> exit());
        //删除图片，删完后返回
        RxUtil.click(delete).subscribe(o -> {
            // Both lists drop the same index so captions stay with their images. For example,
            // deleting index 1 of three moves the former index 2 to index 1.
            int position = viewPager.getCurrentItem();
            imagePath.remove(position);
            instructions.remove(position);
            eventImagePreviewAdapter.notifyDataSetChanged();
            // With no images left the screen closes at once and returns the emptied lists.
            if (imagePath.isEmpty()) {
                exit();
            } else {
                onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the lookups below once every image has been deleted.
        if (imagePath.isEmpty()) {
            return;
        }
        // Reads the pager's current item, not the position argument, so the manual calls from init
        // and the click handlers work whatever they pass.
        String note = instructions.get(viewPager.getCurrentItem());
        imageTitle.setVisibility(StringUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        imageTitle.setText(note + "");
        // The button reads "添加说明" (add caption) when the caption is empty and "修改说明" (edit
        // caption) otherwise.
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
        // The back key is intercepted so the edited lists are returned instead of a plain close.
        // Returning false here follows exit, which has already finished the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imagePath", imagePath);
        intent.putStringArrayListExtra("instructions", instructions);
        // Result code 2019 carries both lists back under the same keys used for input; no other
        // result code is set here.
        setResult(2019, intent);
        finish();
    }
}
