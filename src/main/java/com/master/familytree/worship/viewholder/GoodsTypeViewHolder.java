/*
 * Tab for a goods category that shows its name and switches to the selected background when it is
 * the current category.
 */
package com.master.familytree.worship.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.worship.data.GoodsType;
import com.master.toolslibrary.base.BaseViewHolder;

public class GoodsTypeViewHolder extends BaseViewHolder {
    private TextView textView = findViewById(R.id.travelToolsType);
    public GoodsTypeViewHolder( ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.worship_goods_type_item,parent,false));
    }
    public void setData(GoodsType type,GoodsType selectType){
        textView.setText(type.name);
        // Categories are matched by name, not identity; a null name on this item or a null
        // selectType throws here.
        if(type.name.equals(selectType.name)){
            textView.setBackgroundResource(R.drawable.worship_shop_selected);
        }else {
            textView.setBackgroundResource(R.drawable.worship_shop_non);
        }
    }
}
