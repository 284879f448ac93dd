/*
 * Binds each EventBen into a list row: the title, a "time | family" line, optional content, the
 * image count with the suffix 张, and a cover thumbnail. convert picks the cover through cover().
 * It loads that cover with VideoUtils when its file type starts with "video" and with
 * EventImageUtils otherwise. If the event has no media, it falls back to a bundled drawable.
 */
package com.master.familytree.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.utils.VideoUtils;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：家族记事列表：封面、标题、时间和家族、内容、图片数
 */
public class EventAdapter extends BaseQuickAdapter<EventBen, BaseViewHolder> {

    private Context context;

    public EventAdapter(int layoutResId, List<EventBen> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventBen item) {
        // The count comes from getEventImgList(), which never returns null, so an event without
        // media shows "0张".
        helper.setText(R.id.item_event_title, item.getTitle())
                .setText(R.id.item_event_time, item.getTime() + " | " + item.getFamilyName())
                .setText(R.id.item_event_content, StringUtils.isEmpty(item.getContent()) ? "" : item.getContent())
                .setText(R.id.item_event_count, item.getEventImgList().size() + "张");
        // The second argument is the visible flag, so the content view is removed from the layout
        // when there is no content instead of leaving blank space.
        helper.setGone(R.id.item_event_content, !StringUtils.isEmpty(item.getContent()));
        ImageView cover = helper.getView(R.id.item_event_cover);
        ImgListBean coverImage = cover(item);
        // With no media the placeholder is set explicitly, because a recycled row would otherwise
        // keep the previous item's cover.
        if (coverImage == null) {
            cover.setImageResource(R.drawable.deft_erro_image);
        } else if (!StringUtils.isEmpty(coverImage.getFileType()) && coverImage.getFileType().startsWith("video")) {
            VideoUtils.loadOriginalImg(cover, coverImage.getId(), 0, 0);
        } else {
            EventImageUtils.loadOriginalImg(cover, coverImage.getId(), 0, 0);
        }
    }

    /**
     * 封面：设置的封面图片，没有设置时为第一张
     */
    private ImgListBean cover(EventBen item) {
        // The first pass looks for the image whose id equals the event's coverImg. Entries with a
        // null id are skipped, so they can never match.
        for (ImgListBean image : item.getEventImgList()) {
            if (image.getId() != null && image.getId().equals(item.getCoverImg())) {
                return image;
            }
        }
        // If nothing matches (coverImg is unset or names an image that is not in the list), the
        // first image is used. An empty list gives null.
        return item.getEventImgList().isEmpty() ? null : item.getEventImgList().get(0);
    }
}
