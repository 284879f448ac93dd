/*
 * Binds one square tile in a three-per-row grid of album or family cards. The constructor computes
 * the tile side once from the screen and forces it onto four nested views. One of three setData
 * overloads then fills the name and creator text from a family record, an album, or an in-law
 * family. An album whose id is -1 turns the tile into the create-new-album entry instead of a real
 * album.
 */
package com.master.familytree.album.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.trunk.relatives.tree.data.FamilyDes;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.DisplayUtil;

public class AlbumFamilyListViewHolder extends BaseViewHolder {

  /**
   * Uses the shorter screen side so tiles keep the same size in portrait and landscape; field
   * initializers run after the super(...) call returns, so itemView is already set here.
   */
  int width =
      Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()),
          DisplayUtil.getDisplayheightPixels(itemView.getContext()));

  private RelativeLayout imageBox;
  private RoundedImageView image;
  private TextView abumName;
  private TextView photoCount;
  private TextView familyName;
  private LinearLayout add;

  private FrameLayout boxFrame;

  public AlbumFamilyListViewHolder(ViewGroup parent) {
    super(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_holder_album_family_list, parent, false));

    // Leaves 40dp for margins and splits the rest into three columns; for example 1080 px wide at
    // density 3 gives (1080 - 120) / 3 = 320 px.
    width = (width - DisplayUtil.dip2px(getContext(), 40)) / 3;

    imageBox = findViewById(R.id.imageBox);
    image = findViewById(R.id.image);
    abumName = findViewById(R.id.abumName);
    photoCount = findViewById(R.id.photoCount);
    familyName = findViewById(R.id.familyName);

    // Each cast must match the parent layout type in the inflated XML, or getLayoutParams() throws
    // ClassCastException.
    FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) imageBox.getLayoutParams();
    mLayoutParams.width = width;
    mLayoutParams.height = width;

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
    lp.width = width;
    lp.height = width;

    add = findViewById(R.id.add);

    boxFrame = findViewById(R.id.boxFrame);

    FrameLayout.LayoutParams pLayoutParams = (FrameLayout.LayoutParams) add.getLayoutParams();
    pLayoutParams.width = width;
    pLayoutParams.height = width;

    LinearLayout.LayoutParams pLayoutParams2 = (LinearLayout.LayoutParams) boxFrame.getLayoutParams();
    pLayoutParams2.width = width;
    pLayoutParams2.height = width;
  }

  public void setData(FamilyDes des) {
    abumName.setText("《" + des.getName() + "》");
    familyName.setText("创建者：" + des.getCreate_name());
  }

  public void setData(MyAlbum data) {

    // Id -1 marks the add entry: only the add overlay and its label are set, and the cover image
    // and photo count are left as they are.
    if (data.getId() == -1) {
      add.setVisibility(View.VISIBLE);
      abumName.setText("创建新相册");
      familyName.setText("");
    } else {
      add.setVisibility(View.GONE);
      AlbumImageUtils.loadOriginalImg(image, data.getCoverId() + "", data.getUpdateTime());
      photoCount.setText(data.getFileNum() + "");
      abumName.setText("《" + data.getName() + "》");
      familyName.setText("创建者：" + data.getCreater());
    }
  }

  public void setData(InlawsData data) {
    abumName.setText("《" + data.getFamily_name() + "》");
    familyName.setText("创建者：" + data.getCreate_user_name());
  }
}
