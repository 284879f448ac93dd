/*
 * Fills a detail screen from the FuneralItem passed in the launching intent under "funeralItem",
 * the same key the map page's rows use. init reads that extra once and binds every view from it;
 * nothing is loaded from the network here. The phone number doubles as a dial button. The pictures
 * go into a three-column grid whose column width is computed from the screen width.
 */
package com.master.familytree.funeral;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.funeral.adapter.FuneralImageAdapter;
import com.master.familytree.funeral.adapter.FuneralTagAdapter;
import com.master.familytree.funeral.data.FuneralItem;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.widgit.MyGridView;

/**
 * 功能描述：殡葬服务机构详情：名称、认证、标签、地址、电话、介绍和图片
 */
public class FuneralDetailsActivity extends BaseFamilyTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_funeral_details;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("详情");
    }

    @Override
    protected void init() {
        // The extra is required, because it is dereferenced straight away with no null check.
        FuneralItem item = (FuneralItem) getIntent().getSerializableExtra("funeralItem");
        FuneralImageUtils.loadOriginalImg((ImageView) findViewById(R.id.logo), item.getLogo());
        ((TextView) findViewById(R.id.name)).setText(item.getName());
        // Only an auth value of exactly 1 shows the certification badge; any other value hides it.
        findViewById(R.id.auth).setVisibility(item.getAuth() == 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.type)).setText(item.getType() == FuneralItem.TYPE_CEMETERY ? "墓园" : "殡仪服务");
        ((TextView) findViewById(R.id.address)).setText(item.getAddress());
        ((TextView) findViewById(R.id.introduce)).setText(item.getIntroduce());
        TextView phone = findViewById(R.id.phone);
        phone.setText(item.getPhone());
        RxUtil.click(phone).subscribe(o -> {
            // An empty or missing number makes the tap do nothing. Otherwise the dialer opens with
            // the number filled in, and ACTION_DIAL needs no call permission.
            if (!TextUtils.isEmpty(item.getPhone())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone())));
            }
        });
        RecyclerView tags = findViewById(R.id.tages);
        // Tags scroll horizontally in a single row.
        tags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags.setAdapter(new FuneralTagAdapter(this, item.getTags()));
        MyGridView pictures = findViewById(R.id.pictures);
        // Width is the screen width minus 36dp, split three ways. For example, 1080px at density 3
        // gives (1080 - 108) / 3 = 324px, and the same value is handed to the image adapter.
        int width = (DisplayUtil.getDisplayWidthPixels(this) - DisplayUtil.dip2px(this, 36)) / 3;
        pictures.setNumColumns(3);
        pictures.setColumnWidth(width);
        pictures.setAdapter(new FuneralImageAdapter(this, item.getImages(), width));
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {

    }
}
