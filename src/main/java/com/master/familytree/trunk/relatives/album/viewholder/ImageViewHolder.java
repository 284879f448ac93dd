/*
 * Holds one square thumbnail in the album grid and reports taps on it. The constructor sizes the
 * image once from the screen. setData loads the URL and forwards each click, with that ImageInfo,
 * to the listener.
 */
package com.master.familytree.trunk.relatives.album.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

public class ImageViewHolder extends BaseViewHolder {

    private ImageView image;

    public ImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_image, parent, false));
        image = (ImageView) findViewById(R.id.image);
        // Takes the shorter screen side so the size is the same in either orientation, minus 14dp
        // of padding; e.g. 1080px wide at 3x density gives 1080 - 42 = 1038.
        int mScreenSize = Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()),
                DisplayUtil.getDisplayheightPixels(itemView.getContext()))
                - DisplayUtil.dip2px(itemView.getContext(), 7 * 2);
        // A third of that width gives three thumbnails per row: 1038 / 3 = 346px per side, and
        // integer division drops any remainder.
        int high = mScreenSize / 3;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        params.width = high;
        params.height = high;
        // Adds a 2dp margin on the left and right of each thumbnail.
        params.leftMargin = DisplayUtil.dip2px(itemView.getContext(), 2);
        params.rightMargin = params.leftMargin;
    }

    public void setData(ImageInfo imageInfo, OnAlbumPhotoListListener listener) {
        ImageUtil.loadImg(image, "" + imageInfo.getImg_url());
        RxUtil.click(image).subscribe(v -> {
            listener.onClickImage(imageInfo);
        });
    }
}
