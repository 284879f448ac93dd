/*
 * Shows the uploader row above a group of album photos, using the avatar, name and upload time
 * from one PhotoList. The constructor inflates the row and finds its three views, and setData only
 * writes them.
 */
package com.master.familytree.trunk.relatives.album.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.album.data.PhotoList;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.widgit.CircleImageView;

public class AlbumUserTitleViewHolder extends BaseViewHolder {

    CircleImageView photo;
    TextView name;
    TextView upTime;

    public AlbumUserTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_album_user_title, parent, false));
        photo = (CircleImageView) findViewById(R.id.photo);
        name = (TextView) findViewById(R.id.name);
        upTime = (TextView) findViewById(R.id.upTime);
    }

    public void setData(PhotoList photoList) {
        // Concatenating with an empty string turns a null avatar or name into the text "null"
        // instead of passing null on.
        ImageUtil.loadImg(photo, ""+photoList.getPhoto());
        name.setText(""+photoList.getName());
        // The upload time is shown as it arrives, followed by the word for uploaded.
        upTime.setText(photoList.getCreated_at()+" 上传");
    }
}
