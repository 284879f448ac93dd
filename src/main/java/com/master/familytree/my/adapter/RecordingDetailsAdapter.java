/*
 * Shows one recording's details as a title row followed by one row per image. setData puts the
 * RecordBen and its image list into one mixed list. getItemViewType picks type 0 for ImgListBean
 * entries and type 1 for everything else, and onCreateViewHolder builds the holder for that type.
 */
package com.master.familytree.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.my.bean.RecordBen;
import com.master.familytree.my.viewholder.RecordDetailImageViewHolder;
import com.master.familytree.my.viewholder.RecordDetailTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecordingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Object> list = new ArrayList<>();

    public RecordingDetailsAdapter() {

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecordDetailTitleViewHolder(parent);
        } else {
            return new RecordDetailImageViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordDetailTitleViewHolder) {
            ((RecordDetailTitleViewHolder) holder).setData((RecordBen) list.get(position));
        }
        if (holder instanceof RecordDetailImageViewHolder) {
            ((RecordDetailImageViewHolder) holder).setData((ImgListBean) list.get(position), "", null);
        }
    }


    public void setData(RecordBen record) {
        // Appends without clearing, so a second call adds another title row and image set after
        // the existing ones.
        list.add(record);
        list.addAll(record.getImg_list());
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof ImgListBean ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
