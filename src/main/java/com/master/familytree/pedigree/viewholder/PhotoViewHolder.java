/*
 * Binds one pedigree page in the details list, showing its image, which is looked up by the page
 * id, and an optional caption. A tap asks the listener to preview images starting at this row's
 * position. A long press hands this holder and its data to the listener so the row can be dragged
 * to a new place. Both callbacks are skipped when no listener is given.
 */
package com.master.familytree.pedigree.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.pedigree.adapter.ElePedigreeDetailsAdapter;
import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.pedigree.utils.PedigreeImageUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.StringUtils;

/**
 * 功能描述：族谱的一页：图片和说明，点击预览，长按拖动排序
 */
public class PhotoViewHolder extends BaseViewHolder {

    private ImageView image;
    private TextView title;

    public PhotoViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pedigree_photo, parent, false));
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
    }

    public void setData(PhotoData photoData, ElePedigreeDetailsAdapter.OnPhotoListListener onPhotoListListener) {
        PedigreeImageUtils.previewLoadImg(image, photoData.getId() + "");
        // The caption is hidden when empty, but its text is still set, so a null title becomes
        // "null" in a gone view.
        title.setVisibility(StringUtils.isEmpty(photoData.getTitle()) ? View.GONE : View.VISIBLE);
        title.setText(photoData.getTitle() + "");
        itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row is bound, so it follows
            // the row after drags reorder the list.
            if (onPhotoListListener != null) onPhotoListListener.onToShowImages(getAdapterPosition());
        });
        itemView.setOnLongClickListener(v -> {
            if (onPhotoListListener != null) onPhotoListListener.onMoveImage(PhotoViewHolder.this, photoData);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
