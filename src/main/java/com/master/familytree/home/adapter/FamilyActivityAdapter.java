/*
 * Binds each ActivityBen into a row of content, start time and location. The time comes from
 * getStart_time, which falls back to startTime. It is cut to minute precision and gets the lunar
 * prefix when timeType is 2.
 */
package com.master.familytree.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.home.bean.ActivityBen;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：家族活动列表：内容、时间（农历活动标明农历）、地点
 */
public class FamilyActivityAdapter extends BaseQuickAdapter<ActivityBen, BaseViewHolder> {

    public FamilyActivityAdapter(int layoutResId, List<ActivityBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBen item) {
        String time = item.getStart_time() == null ? "" : item.getStart_time();
        // This keeps "yyyy-MM-dd HH:mm" and drops the seconds: "2020-01-05 18:30:00" (19 chars)
        // becomes "2020-01-05 18:30". Strings of 16 characters or fewer pass through unchanged.
        if (time.length() > 16) {
            time = time.substring(0, 16);
        }
        helper.setText(R.id.item_family_activity_content, item.getContent() + "");
        // Only timeType 2 gets the prefix. Any other value, including the unset default 0, shows
        // the bare time.
        helper.setText(R.id.item_family_activity_time, (item.getTimeType() == 2 ? "农历 " : "") + time);
        helper.setText(R.id.item_family_activity_location, StringUtils.isEmpty(item.getLocation()) ? "" : item.getLocation());
    }
}
