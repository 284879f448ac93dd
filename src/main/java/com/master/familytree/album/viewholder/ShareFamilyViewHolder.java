/*
 * Shows one family card in a list used for sharing, with the layout's select and edit controls
 * hidden. setData fills the name, creator, creation time, the user's generation and the cover. It
 * also makes the whole card report the family to the given listener when tapped.
 */
package com.master.familytree.album.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.NumberToChnUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;

public class ShareFamilyViewHolder extends BaseViewHolder {

  /**
   * Receives the family whose card was tapped.
   */
  public interface ShareFamilyOnClickListener {
    void onShareFamily(InlawsData data);
  }

  private TextView familyNameBig;
  private TextView editView;
  private TextView time;
  private TextView introduction;
  private ImageView cover;
  private TextView adminUser;
  private TextView toSelect;

  public ShareFamilyViewHolder(ViewGroup parent) {
    super(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_family, parent, false));

    familyNameBig = findViewById(R.id.familyNameBig);
    editView = findViewById(R.id.editView);
    time = findViewById(R.id.time);
    introduction = findViewById(R.id.introduction);
    cover = findViewById(R.id.cover);
    adminUser = findViewById(R.id.adminUser);
    toSelect = findViewById(R.id.toSelect);
  }

  public void setData(InlawsData data, ShareFamilyOnClickListener shareFamilyOnClickListener) {
    // Select and edit controls from the inflated layout are hidden on every bind.
    toSelect.setVisibility(View.GONE);
    editView.setVisibility(View.GONE);

    familyNameBig.setText(data.getFamily_name() + "");
    adminUser.setText("创建者：" + data.getCreate_user_name());
    time.setText(data.getFamily_created_at() + "");

    // Only a positive generation is shown, written in Chinese numerals; zero or below clears the
    // line so a recycled card shows no stale text.
    if (data.getGeneration() > 0) {
      introduction
              .setText("您所在世代：第" + NumberToChnUtils.SectionNumToChn(data.getGeneration()) + "代");
    } else {
      introduction.setText("");
    }

    itemView.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                shareFamilyOnClickListener.onShareFamily(data);
              }
            });

    ImageUtil.loadImg(cover, data.getFamily_cover_img() + "");
  }
}
