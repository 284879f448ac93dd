/*
 * Read-only view of one deceased relative from the "memorial" extra: photo, name, sex, life dates
 * formatted by MemorialListAdapter.lifeDates, and the life story, or "暂无生平" when it is empty.
 */
package com.master.familytree.home.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.home.adapter.MemorialListAdapter;
import com.master.familytree.home.bean.MemorialListBean;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：故人详情：头像、名字、性别、生卒日期、生平
 */
public class MemorialDetailsActivity extends BaseFamilyTitleActivity {

    @Override
    protected void initTitle() {
        setTitleMiddleBold("故人详情");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    /**
     * No right title button is set on this screen, so there is nothing to handle.
     */
    @Override
    protected void onClickTitleRight() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memorial_details;
    }

    @Override
    protected void init() {
        // A missing extras bundle or "memorial" entry would throw on the lines that follow.
        MemorialListBean memorial = getIntent().getExtras().getParcelable("memorial");
        ImageUtil.loadImg((ImageView) findViewById(R.id.memorial_details_photo), memorial.getPhoto());
        ((TextView) findViewById(R.id.memorial_details_name)).setText(memorial.getName() + "");
        ((TextView) findViewById(R.id.memorial_details_sex)).setText(memorial.getSex() == 2 ? "女" : "男");
        ((TextView) findViewById(R.id.memorial_details_date)).setText(MemorialListAdapter.lifeDates(memorial));
        ((TextView) findViewById(R.id.memorial_details_introduce))
                .setText(StringUtils.isEmpty(memorial.getIntroduce()) ? "暂无生平" : memorial.getIntroduce());
    }
}
