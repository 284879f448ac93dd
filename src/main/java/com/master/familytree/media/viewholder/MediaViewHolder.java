/*
 * Binds one MediaFile to a square grid tile. The constructor sizes the tile and its thumbnail
 * once, and setData, called on each bind, loads the thumbnail, shows or hides the video duration
 * and wires the checkbox to the adapter's listener. The checked state is read from the MediaFile,
 * and clicks are passed to onCheck with that file instead of changing the data here.
 */
package com.master.familytree.media.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.master.familytree.R;
import com.master.familytree.media.MimeType;
import com.master.familytree.media.adapter.MediaGridAdapter;
import com.master.familytree.media.entity.MediaFile;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 媒体使用的ViewHolder
 */

public class MediaViewHolder extends RecyclerView.ViewHolder {

    private ImageView media_thumbnail;
    private CheckBox check_view;
    private TextView video_duration;
    private FrameLayout fileBox;

    public MediaViewHolder(View itemView) {
        super(itemView);
        fileBox = itemView.findViewById(R.id.fileBox);
        check_view = itemView.findViewById(R.id.check_view);
        video_duration = itemView.findViewById(R.id.video_duration);
        media_thumbnail = itemView.findViewById(R.id.media_thumbnail);

        // Same formula as the capture tile, one third of the narrower screen side less 20dp, so
        // capture and media tiles get equal sides.
        int gridWidth = (Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext())) - DisplayUtil.dip2px(itemView.getContext(), 20)) / 3;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) fileBox.getLayoutParams();
        layoutParams.width = gridWidth;
        layoutParams.height = gridWidth;
        // The thumbnail gets the same square size so the image fills the whole tile.
        FrameLayout.LayoutParams mediaThumbnailLayoutParams = (FrameLayout.LayoutParams) media_thumbnail.getLayoutParams();
        mediaThumbnailLayoutParams.width = gridWidth;
        mediaThumbnailLayoutParams.height = gridWidth;
    }


    public void setData(final MediaFile mediaFile, final MediaGridAdapter.OnClickGridListener onClickGridListener) {
        // An edited copy is shown in preference to the original whenever its path is non-empty.
        if (!StringUtils.isEmpty(mediaFile.getEditPath())) {
            ImageUtil.loadImg(media_thumbnail, mediaFile.getEditPath());
        } else {
            ImageUtil.loadImg(media_thumbnail, mediaFile.getOriginalPath());
        }
        if (mediaFile.isVideo()) {
            loadimg(media_thumbnail, mediaFile.getOriginalPath());
        }
        setVideoDuration(mediaFile);
        check_view.setChecked(mediaFile.isIscheck());
        // A new listener replaces the previous one on every bind, so a recycled view reports the
        // MediaFile it currently shows.
        check_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGridListener.onCheck(check_view, mediaFile);
            }
        });
    }

    private void setVideoDuration(MediaFile mediaFile) {
        if (MimeType.isVideo(mediaFile.getMimeType())) {
            video_duration.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and is divided by 1000 for formatElapsedTime, e.g.
            // 125000 ms becomes 125 s, shown as 02:05.
            video_duration.setText(DateUtils.formatElapsedTime(mediaFile.getDuration() / 1000));
        } else {
            video_duration.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the file as a bitmap through Glide into a SimpleTarget whose onResourceReady writes
     * a log entry.
     */
    private void loadimg(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Log.e("lgr", "");
                    }
                });


    }
}
