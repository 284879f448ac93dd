/*
 * Binds one pedigree in the list: its cover, name, family name, and a line giving the page count
 * and creator. A tap opens the details screen with the whole item attached.
 */
package com.master.familytree.pedigree.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.pedigree.ElePedigreeDetailsActivity;
import com.master.familytree.pedigree.data.PedgreeItem;
import com.master.familytree.pedigree.utils.PedigreeImageUtils;
import com.master.toolslibrary.base.BaseViewHolder;

/**
 * 功能描述：族谱列表的一本族谱：封面、名称、家族、页数和创建人，点击打开族谱
 */
public class ViewHolderEPedigreeItem extends BaseViewHolder {

    private ImageView cover;
    private TextView name;
    private TextView familyName;
    private TextView info;

    public ViewHolderEPedigreeItem(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_e_pedigree_item, parent, false));
        cover = findViewById(R.id.cover);
        name = findViewById(R.id.name);
        familyName = findViewById(R.id.familyName);
        info = findViewById(R.id.info);
    }

    public void setData(PedgreeItem pedgreeItem) {
        // A cover id of zero or less means there is no cover. The default image is set explicitly,
        // so a recycled row never keeps the previous pedigree's cover.
        if (pedgreeItem.getCoverId() > 0) {
            PedigreeImageUtils.loadCover(cover, pedgreeItem.getCoverId() + "");
        } else {
            cover.setImageResource(R.drawable.deft_erro_image);
        }
        name.setText(pedgreeItem.getName() + "");
        familyName.setText(pedgreeItem.getFamilyName() + "");
        // With 12 photos the text becomes "共12页  " followed by the creator name and "创建". A null
        // name shows as "null".
        info.setText("共" + pedgreeItem.getPhotoCount() + "页  " + pedgreeItem.getCreaterName() + "创建");
        // The item travels in the intent under the key "pedigree".
        itemView.setOnClickListener(v -> getContext().startActivity(
                new Intent(getContext(), ElePedigreeDetailsActivity.class).putExtra("pedigree", pedgreeItem)));
    }
}
