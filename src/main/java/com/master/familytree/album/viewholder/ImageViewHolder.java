/*
 * Binds a square photo or video thumbnail for three album grids and handles ticking items into a
 * caller-owned selection list. The constructor sizes the tile once. Each setData overload picks a
 * video cover or the original image by MIME type and wires click callbacks to its listener. When
 * selection is on, it marks the checkbox from the list and toggles membership on each tap. The
 * list passed in is edited in place, so the adapter and other holders see the same selection, and
 * items are matched by id rather than by object.
 */
package com.master.familytree.album.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.album.listener.OnSelectAlbumPhotoListener;
import com.master.familytree.album.listener.OnShareAlbumPhotoListListener;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.List;

public class ImageViewHolder extends BaseViewHolder {

  private ImageView image;
  private RelativeLayout imageBox;
  private ImageView video_play_button;
  private CheckBox check_view;

  public ImageViewHolder(ViewGroup parent) {
    super(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_image, parent, false));

    image = findViewById(R.id.image);
    imageBox = findViewById(R.id.imageBox);
    video_play_button = findViewById(R.id.video_play_button);
    check_view = findViewById(R.id.check_view);

    // Shorter screen side minus 12dp of gaps, split into three; for example 1080 px at density 3
    // gives (1080 - 36) / 3 = 348 px per side.
    int width =
        Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()),
            DisplayUtil.getDisplayheightPixels(itemView.getContext()));
    int s = width - DisplayUtil.dip2px(itemView.getContext(), 12);
    width = s / 3;

    RecyclerView.LayoutParams mLayoutParams =
        (RecyclerView.LayoutParams) imageBox.getLayoutParams();
    mLayoutParams.width = width;
    mLayoutParams.height = width;

    RelativeLayout.LayoutParams mLayoutParams2 =
        (RelativeLayout.LayoutParams) image.getLayoutParams();
    mLayoutParams2.width = width;
    mLayoutParams2.height = width;
  }

  public void setData(List<AlbumFile> checkedAlbumList, AlbumFile imageInfo, boolean noShowImg,
      OnAlbumPhotoListListener onAlbumPhotoListListener) {
    // MIME types such as video/mp4 get a cover frame from the file path and a play badge; anything
    // else loads the original by id and file time.
    if (imageInfo.getMimeType().startsWith("video")) {
      AlbumImageUtils.loadVideoCoverImg(image, imageInfo.getFilePath() + "");
      video_play_button.setVisibility(View.VISIBLE);
    } else {
      AlbumImageUtils.loadOriginalImg(image, imageInfo.getId() + "", imageInfo.getFileTime() + "");
      video_play_button.setVisibility(View.GONE);
    }

    check_view.setVisibility(noShowImg ? View.VISIBLE : View.GONE);

    // getAdapterPosition() is read when the tap happens, not at bind time, so the reported
    // position stays current after items move.
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onAlbumPhotoListListener.onClickImage(imageInfo, getAdapterPosition());
      }
    });
    image.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        onAlbumPhotoListListener.onMoveImage(ImageViewHolder.this, imageInfo, getAdapterPosition());
        return false;
      }
    });
    // In selection mode the plain tap is cleared so only the checkbox acts; the long-press
    // listener set above stays active.
    if (noShowImg) {
      image.setOnClickListener(null);
      boolean isChecked = false;
      // Restores the tick from the shared list because a recycled holder still shows the previous
      // item's state.
      for (int i = 0; i < checkedAlbumList.size(); i++) {
        if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
          isChecked = true;
          break;
        }
      }
      check_view.setChecked(isChecked);

      check_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int checkPos = 0;
          boolean isContinue = false;
          // Toggles by id: an item already in the list is removed at its found index, otherwise it
          // is appended, and the checkbox is then set to match the list before the listener hears
          // of the change.
          for (int i = 0; i < checkedAlbumList.size(); i++) {
            if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
              checkPos = i;
              isContinue = true;
              break;
            }
          }
          if (isContinue) {
            checkedAlbumList.remove(checkPos);
          } else {
            checkedAlbumList.add(imageInfo);
          }
          check_view.setChecked(!isContinue);

          onAlbumPhotoListListener.onCheckedImg(imageInfo);
        }
      });
    }
  }

  /**
   * Picker variant: the checkbox is always shown, the tap reports the position given at bind time,
   * and adding stops at limitedData items.
   */
  public void setData(List<AlbumFile> checkedAlbumList, AlbumFile imageInfo, int limitedData,
      int position, OnSelectAlbumPhotoListener onAlbumPhotoListListener) {
    if (imageInfo.getMimeType().startsWith("video")) {
      AlbumImageUtils.loadVideoCoverImg(image, imageInfo.getFilePath() + "");
      video_play_button.setVisibility(View.VISIBLE);
    } else {
      AlbumImageUtils.loadOriginalImg(image, imageInfo.getId() + "", imageInfo.getFileTime() + "");
      video_play_button.setVisibility(View.GONE);
    }

    check_view.setVisibility(View.VISIBLE);

    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onAlbumPhotoListListener.onClickImage(imageInfo, position);
      }
    });
    boolean isChecked = false;
    for (int i = 0; i < checkedAlbumList.size(); i++) {
      if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
        isChecked = true;
        break;
      }
    }
    check_view.setChecked(isChecked);

    check_view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int checkPos = 0;
        boolean isContinue = false;

        for (int i = 0; i < checkedAlbumList.size(); i++) {
          if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
            checkPos = i;
            isContinue = true;
            break;
          }
        }
        if (isContinue) {
          checkedAlbumList.remove(checkPos);
        } else {
          // With a limit of 9 and 9 items already chosen, tapping a new item only shows the toast;
          // the list is not changed and onCheckedImg is not called. Removing an item is never
          // blocked.
          if (checkedAlbumList.size() == limitedData) {
            RxToast.error("最多只能选择" + limitedData + "张图片");
            return;
          }
          checkedAlbumList.add(imageInfo);
        }
        check_view.setChecked(!isContinue);

        onAlbumPhotoListListener.onCheckedImg(imageInfo);
      }
    });
  }

  /**
   * Shared-album variant: same toggle rules as the first overload, keyed on ShareAlbumFile ids,
   * with the file name rather than a time passed to the image loader and no long-press handler.
   */
  public void setData(List<ShareAlbumFile> checkedAlbumList, ShareAlbumFile imageInfo, int pos,
      boolean noShowImg, OnShareAlbumPhotoListListener onAlbumPhotoListListener) {
    if (imageInfo.getMime_type().startsWith("video")) {
      AlbumImageUtils.loadVideoCoverImg(image, imageInfo.getFile_path() + "");
      video_play_button.setVisibility(View.VISIBLE);
    } else {
      AlbumImageUtils.loadOriginalImg(image, imageInfo.getId() + "", imageInfo.getFile_name());
      video_play_button.setVisibility(View.GONE);
    }

    check_view.setVisibility(noShowImg ? View.VISIBLE : View.GONE);

    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        onAlbumPhotoListListener.onClickImage(imageInfo, pos);
      }
    });
    if (noShowImg) {
      image.setOnClickListener(null);
      boolean isChecked = false;
      for (int i = 0; i < checkedAlbumList.size(); i++) {
        if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
          isChecked = true;
          break;
        }
      }
      check_view.setChecked(isChecked);

      check_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int checkPos = 0;
          boolean isContinue = false;
          for (int i = 0; i < checkedAlbumList.size(); i++) {
            if (checkedAlbumList.get(i).getId() == imageInfo.getId()) {
              checkPos = i;
              isContinue = true;
              break;
            }
          }
          if (isContinue) {
            checkedAlbumList.remove(checkPos);
          } else {
            checkedAlbumList.add(imageInfo);
          }
          check_view.setChecked(!isContinue);

          onAlbumPhotoListListener.onCheckedImg(imageInfo);
        }
      });
    }
  }
}
