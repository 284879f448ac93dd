/*
 * Binds one picture or video entry of a record into a list row and sizes its thumbnail by layout.
 * setData makes a square cell when the RecyclerView uses a GridLayoutManager, or a wide tile
 * otherwise. It picks the video or image loader from the file type and shows the play marker only
 * for videos. The caption is hidden in grid mode. When the given uid matches the current user, the
 * caption also gets an icon for adding or editing the note.
 */
package com.master.familytree.my.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.VideoUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 动态图片
 */
public class RecordDetailImageViewHolder extends BaseViewHolder {
    ImageView image;
    public TextView describe;
    private ImageView videoTag;
    /**
     * Shorter side of the screen in pixels, so the sizes computed in setData come out the same in
     * portrait and landscape.
     */
    int width;

    public RecordDetailImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_record_detail_image, parent, false));
        image = findViewById(R.id.image);
        describe = findViewById(R.id.describe);
        videoTag = findViewById(R.id.video_play_button);
        width = Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext()));
    }

    /**
     * A null recyclerView takes the non-grid branch. The uid is compared with the current user's
     * id to decide whether the note gets an edit or add icon.
     */
    public void setData(ImgListBean image, String uid, RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Three equal squares after subtracting 39dp, e.g. a 1080px side at density 3 gives
            // (1080 - 117) / 3 = 321px.
            int widthp = (width - DisplayUtil.dip2px(itemView.getContext(), 39)) / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
            params.width = widthp;
            params.height = widthp;
            // A null or empty file type counts as a picture; only types starting with "video" use
            // the video loader.
            if (TextUtils.isEmpty(image.getFileType()) || !image.getFileType().startsWith("video")) {
                EventImageUtils.loadOriginalImg(this.image, "" + image.getId(), params.width, params.height);
            } else {
                VideoUtils.loadOriginalImg(this.image, "" + image.getId(), params.width, params.height);
            }
            describe.setVisibility(View.GONE);
            if (TextUtils.isEmpty(image.getFileType()) || !image.getFileType().startsWith("video")) {
                videoTag.setVisibility(View.GONE);
            } else {
                videoTag.setVisibility(View.VISIBLE);
            }
        } else {
            int widthP = 0;
            // Outside grid mode the tile spans the shorter side minus 36dp in total, and the
            // caption stays visible.
            if (!TextUtils.isEmpty(image.getFileType()) && image.getFileType().startsWith("video")) {
                videoTag.setVisibility(View.VISIBLE);
                widthP = width - DisplayUtil.dip2px(getContext(), 30) - DisplayUtil.dip2px(itemView.getContext(), 6);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
                params.width = widthP;
                // Videos get a fixed 180dp height regardless of the source dimensions.
                params.height = DisplayUtil.dip2px(getContext(), 180);
                VideoUtils.loadOriginalImg(this.image, "" + image.getId(), params.width, params.height);
            } else {
                widthP = width - DisplayUtil.dip2px(getContext(), 30) - DisplayUtil.dip2px(itemView.getContext(), 6);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.image.getLayoutParams();
                params.width = widthP;
                // Keeps the picture's aspect ratio, e.g. widthP 972 for an 800x600 image gives 972
                // * 600 / 800 = 729. A non-positive width falls back to a square, which avoids
                // dividing by zero.
                params.height = image.getWidth() > 0 ? widthP * image.getHeight() / image.getWidth() : widthP;
                if (TextUtils.isEmpty(image.getFileType()) || !image.getFileType().startsWith("video")) {
                    EventImageUtils.loadOriginalImg(this.image, "" + image.getId(), params.width, params.height);
                } else {
                    VideoUtils.loadOriginalImg(this.image, "" + image.getId(), params.width, params.height);
                }
                videoTag.setVisibility(View.GONE);
            }
            describe.setVisibility(View.VISIBLE);
        }
        // Only the owner sees an icon: the edit icon with the note if one exists, otherwise the
        // add icon with empty text.
        if (CommonParametersUtils.getUid(getContext()).equals(uid)) {
            if (!StringUtils.isEmpty(image.getNote())) {
                Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.add_modify_icon);/// 找到资源图片
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());/// 设置图片大小
                describe.setCompoundDrawables(drawable, null, null, null);
                this.describe.setText(image.getNote() + "");
            } else {
                Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.add_txt_icon);/// 找到资源图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());/// 设置图片大小
                describe.setCompoundDrawables(drawable, null, null, null);
                this.describe.setText("");
            }
        } else {
            this.describe.setText(image.getNote() + "");
        }
    }
}
