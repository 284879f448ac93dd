/*
 * Binds one album's header view: the constructor inflates include_header and finds its views, then
 * one of two setData overloads fills them from a MyAlbum. Both overloads set the cover image, the
 * name inside 《》, the photo count and the remark. The listener overload shows the edit icon and
 * passes edit, repost and cover clicks to the OnAlbumPhotoListListener. The other overload hides
 * edit and repost, and shows edit again only for the album's creator.
 */
package com.master.familytree.album.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.album.ModifyAlbumActivity;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

public class AlbumListTitleViewHolder extends BaseViewHolder {

  ImageView coverImg;
  TextView alnumName;
  ImageView albumEdit;
  TextView albumData;
  TextView albumDes;
  Button againPost;
  RelativeLayout zoom_header_container;

  /**
   * Inflated with attachToRoot false, so the parent adds the view itself.
   */
  public AlbumListTitleViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.include_header, parent, false));

    coverImg = findViewById(R.id.coverImg);
    alnumName = findViewById(R.id.alnumName);
    albumEdit = findViewById(R.id.albumEdit);
    albumData = findViewById(R.id.albumData);
    albumDes = findViewById(R.id.albumDes);
    againPost = findViewById(R.id.againPost);
    zoom_header_container = findViewById(R.id.zoom_header_container);
  }

  public void setData(MyAlbum data, OnAlbumPhotoListListener onAlbumPhotoListener) {
    // Concatenation turns the cover id into a string; the update time goes to the loader with it.
    AlbumImageUtils.loadOriginalImg(coverImg, data.getCoverId() + "", data.getUpdateTime());
    alnumName.setText("《" + data.getName() + "》");
    albumData.setText("共" + data.getFileNum() + "张");
    // An empty remark is shown as an empty string.
    String albumDesStr = StringUtils.isEmpty(data.getRemark()) ? "" : data.getRemark() + "";
    albumDes.setText(albumDesStr);
    albumEdit.setVisibility(View.VISIBLE);
    RxUtil.click(albumEdit).subscribe(o -> onAlbumPhotoListener.onEditPhotoInfo());

    RxUtil.click(againPost).subscribe(o -> onAlbumPhotoListener.onPostPhoto());

    RxUtil.click(coverImg).subscribe(o -> onAlbumPhotoListener.onEditCoverImg());
  }

  public void setData(MyAlbum data) {
    AlbumImageUtils.loadOriginalImg(coverImg, data.getCoverId() + "", data.getUpdateTime());
    alnumName.setText("《" + data.getName() + "》");
    albumData.setText("共" + data.getFileNum() + "张");
    String albumDesStr = StringUtils.isEmpty(data.getRemark()) ? "" : data.getRemark() + "";
    albumDes.setText(albumDesStr);
    // Both controls are hidden first, so a repeated call cannot leave edit visible for someone who
    // is not the creator.
    albumEdit.setVisibility(View.GONE);
    againPost.setVisibility(View.GONE);

    // getCreater must be non-null because equals is called on it.
    if (data.getCreater().equals(CommonParametersUtils.getUid(itemView.getContext()))) {
      albumEdit.setVisibility(View.VISIBLE);
      // The edit screen gets the whole album under the "albumInfo" extra.
      RxUtil.click(albumEdit).subscribe(o -> itemView.getContext().startActivity(new Intent(itemView.getContext(), ModifyAlbumActivity.class).putExtra("albumInfo",data)));
    }
  }
}
