/*
 * Shows one photo or video in the album picker grid and toggles its selection in the static
 * AlbumSelectHelpr.checkedFile list, which all rows share. The selection is capped at
 * AlbumSelectHelpr.maxSelectable. The cell is sized once when it is created. setData then loads
 * the picture, sets the checkbox from the shared list, and gives the checkbox and the image the
 * same toggle.
 */
package com.master.familytree.album.select.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.select.AlbumSelectHelpr;
import com.master.familytree.album.select.OnAlbumSelectClickListener;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.DisplayUtil;

/**
 * 功能描述：选择相册文件时的一个相片，勾选的放进 AlbumSelectHelpr.checkedFile
 */
public class ImageViewHolder extends BaseViewHolder {

    private ImageView image;
    private ImageView video_play_button;
    private CheckBox check_view;

    public ImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_image, parent, false));
        image = findViewById(R.id.image);
        video_play_button = findViewById(R.id.video_play_button);
        check_view = findViewById(R.id.check_view);
        RelativeLayout imageBox = findViewById(R.id.imageBox);
        // Takes the shorter screen side minus 12 dp and splits it three ways; for example, 1080 px
        // with 12 dp as 36 px gives a (1080 - 36) / 3 = 348 px square.
        int width = Math.min(DisplayUtil.getDisplayWidthPixels(getContext()), DisplayUtil.getDisplayheightPixels(getContext()));
        width = (width - DisplayUtil.dip2px(getContext(), 12)) / 3;
        imageBox.getLayoutParams().width = width;
        imageBox.getLayoutParams().height = width;
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = width;
    }

    public void setData(final AlbumFile albumFile, final OnAlbumSelectClickListener listener) {
        // Videos are recognised by a "video" mime prefix, and getMimeType never returns null.
        // Videos show their first frame with a play badge, while images are loaded by id and file
        // time.
        if (albumFile.getMimeType().startsWith("video")) {
            AlbumImageUtils.loadVideoCoverImg(image, albumFile.getFilePath());
            video_play_button.setVisibility(View.VISIBLE);
        } else {
            AlbumImageUtils.loadOriginalImg(image, albumFile.getId() + "", albumFile.getFileTime() + "");
            video_play_button.setVisibility(View.GONE);
        }
        check_view.setVisibility(View.VISIBLE);
        check_view.setChecked(indexOf(albumFile) >= 0);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(albumFile);
                if (index >= 0) {
                    AlbumSelectHelpr.checkedFile.remove(index);
                } else if (AlbumSelectHelpr.checkedFile.size() >= AlbumSelectHelpr.maxSelectable) {
                    RxToast.error("最多只能选择" + AlbumSelectHelpr.maxSelectable + "张图片");
                } else {
                    AlbumSelectHelpr.checkedFile.add(albumFile);
                }
                // Reads the list again instead of flipping the box, because a CheckBox toggles
                // itself on click. Without this, a tap refused at the limit would stay shown as
                // checked.
                check_view.setChecked(indexOf(albumFile) >= 0);
                // Called on every tap, including one that was refused.
                listener.onClickFile(albumFile);
            }
        };
        check_view.setOnClickListener(toggle);
        image.setOnClickListener(toggle);
    }

    /**
     * Matches by file id, so a different object for the same file counts as selected.
     */
    private int indexOf(AlbumFile albumFile) {
        for (int i = 0; i < AlbumSelectHelpr.checkedFile.size(); i++) {
            if (AlbumSelectHelpr.checkedFile.get(i).getId() == albumFile.getId()) {
                return i;
            }
        }
        return -1;
    }
}
