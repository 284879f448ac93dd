/*
 * Binds one square tile in a three-column grid of users who share albums, showing the user's name
 * and album count. The constructor sizes two nested boxes to the same side, and setData fills the
 * two texts.
 */
package com.master.familytree.album.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.album.data.ShareUser;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.DisplayUtil;

public class ShareAlbumUserListViewHolder extends BaseViewHolder{

    int width =
            Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()),
                    DisplayUtil.getDisplayheightPixels(itemView.getContext()));

    private RelativeLayout imageBox;
    private LinearLayout imageBox2;
    private TextView abumName;
    private TextView photoCount;

    public ShareAlbumUserListViewHolder(ViewGroup parent) {
        super(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_share_album_user_list, parent, false));

        // Same sizing as the album grid: shorter screen side minus 40dp, divided by three; for
        // example 1080 px at density 3 gives 320 px.
        width = (width - DisplayUtil.dip2px(getContext(), 40)) / 3;

        imageBox = findViewById(R.id.imageBox);
        imageBox2 = findViewById(R.id.imageBox2);
        abumName = findViewById(R.id.abumName);
        photoCount = findViewById(R.id.photoCount);

        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) imageBox.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = width;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageBox2.getLayoutParams();
        lp.width = width;
        lp.height = width;
    }

    public void setData(ShareUser data) {
        // Appending an empty string turns a null name or number into text; a null name shows as
        // "null".
        abumName.setText(data.getName()+"");
        photoCount.setText(data.getAlbum_num()+"");
    }
}
