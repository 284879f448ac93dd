/*
 * Builds the header row of an album photo list from an AlbumList. The constructor inflates the
 * header layout and looks up its views. setData fills in the cover, title, photo count with family
 * name, and description. The edit icon shows only when the stored user id matches the album
 * creator id, both compared as strings. Clicks on the edit icon, the repost button and the cover
 * image go to the OnAlbumPhotoListListener passed in.
 */
package com.master.familytree.trunk.relatives.album.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.trunk.relatives.album.data.AlbumList;
import com.master.familytree.trunk.relatives.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;

public class AlbumListTitleViewHolder extends BaseViewHolder {

    ImageView coverImg;
    TextView alnumName;
    ImageView albumEdit;
    TextView albumData;
    TextView albumDes;
    Button againPost;
    RelativeLayout zoom_header_container;

    public AlbumListTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_header, parent, false));
        coverImg = (ImageView) findViewById(R.id.coverImg);
        alnumName = (TextView) findViewById(R.id.alnumName);
        albumEdit = (ImageView) findViewById(R.id.albumEdit);
        albumData = (TextView) findViewById(R.id.albumData);
        albumDes = (TextView) findViewById(R.id.albumDes);
        againPost = (Button) findViewById(R.id.againPost);
        zoom_header_container = (RelativeLayout) findViewById(R.id.zoom_header_container);
    }

    public void setData(AlbumList albumList, OnAlbumPhotoListListener albumPhotoListListener) {
        // Prefixing with an empty string turns a null cover into the text "null" rather than
        // passing null to the loader.
        ImageUtil.loadImg(coverImg, "" + albumList.getCover_img());
        // The name is wrapped in Chinese book-title brackets, e.g. 《Summer》.
        alnumName.setText("《" + albumList.getName() + "》");
        // A count of 12 and family name X gives 12张·X共享相册: the count, the photo unit, the family
        // name and a shared-album suffix.
        albumData.setText(albumList.getImg_count() + "张·"
                + albumList.getFamily_name() + "共享相册");
        albumDes.setText("" + albumList.getAlbum_des());
        // The create id is turned into text so it can match the uid read from common parameters; a
        // null create id becomes "null".
        if (CommonParametersUtils.getUid(itemView.getContext()).equals("" + albumList.getCreate_id())) {
            albumEdit.setVisibility(View.VISIBLE);
        } else {
            albumEdit.setVisibility(View.GONE);
        }
        // Each click stream calls the listener given to this bind, so that listener must be
        // non-null by the time the user taps.
        RxUtil.click(albumEdit).subscribe(v ->
                albumPhotoListListener.onEditPhotoInfo()
        );
        RxUtil.click(againPost).subscribe(v ->
                albumPhotoListListener.onPostPhoto()
        );
        RxUtil.click(coverImg).subscribe(v ->
                albumPhotoListListener.onEditCoverImg()
        );
    }
}
