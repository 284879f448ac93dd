/*
 * Shows a fixed row of goods categories and tracks which one is selected. On each bind the row
 * gets a click handler that does three things: it stores the row's category as selectType, rebinds
 * all rows so each holder redraws against the new selection, and then tells the optional listener.
 */
package com.master.familytree.worship.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.master.familytree.worship.data.GoodsType;
import com.master.familytree.worship.viewholder.GoodsTypeViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display order follows this list, not the numbers given to each GoodsType. The list is public
     * and mutable, so changes to it only appear after notifyDataSetChanged.
     */
    public List<GoodsType> goodsTypes = new ArrayList<>(Arrays.asList(
            new GoodsType(1, "香"),
            new GoodsType(2, "蜡"),
            new GoodsType(14,"鞭炮"),
            new GoodsType(13,"纸钱"),
            new GoodsType(4, "食品"),
            new GoodsType(3, "鲜花"),
            new GoodsType(7, "水果"),
            new GoodsType(10, "花圈"),
            new GoodsType(12, "树"),
            new GoodsType(8, "烟酒"),
            new GoodsType(5, "出行工具"),
            new GoodsType(6,"家电"),
            new GoodsType(15,"房屋"),
            new GoodsType(16, "棋牌"),
            new GoodsType(17, "服饰"),
            new GoodsType(11, "纸人")));
    /**
     * Preselects the first category, so getSelectType has a value before any click.
     */
    private GoodsType selectType = new GoodsType(1, "香");

    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    public interface OnSelectTypeListener {
        void chooseType(GoodsType goodsType);
    }

    private OnSelectTypeListener onSelectTypeListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsTypeViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ((GoodsTypeViewHolder) viewHolder).setData(goodsTypes.get(position), selectType);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = goodsTypes.get(position);
                // Rebinding every row moves the highlight off the previous choice, because every
                // holder receives selectType in setData.
                notifyDataSetChanged();
                // The listener is optional; without one, a click only changes the highlight.
                if(onSelectTypeListener !=null){
                    onSelectTypeListener.chooseType(selectType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsTypes.size();
    }

    public GoodsType getSelectType() {
        return selectType;
    }
}
