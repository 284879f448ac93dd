/*
 * Shows a reorderable list of PhotoData in a RecyclerView, and each row is drawn by a
 * PhotoViewHolder that also receives the current OnPhotoListListener. The adapter keeps the
 * caller's list itself rather than a copy. Drag moves reported through onMove therefore reorder
 * that same list, and getPhotoData returns it in its new order.
 */
package com.master.familytree.pedigree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.pedigree.utils.PedigreeItemTouchCallback;
import com.master.familytree.pedigree.viewholder.PhotoViewHolder;

import java.util.Collections;
import java.util.List;

public class ElePedigreeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PedigreeItemTouchCallback.ItemTouchAdapter {

    private List<PhotoData> photoData;
    private OnPhotoListListener onPhotoListListener;
    public ElePedigreeDetailsAdapter(List<PhotoData> newPhotoData) {
        photoData = newPhotoData;
    }

    /**
     * Replaces the held list reference and redraws every row, so later moves act on the new list.
     */
    public void updateListView(List<PhotoData> newPhotoData){
        photoData = newPhotoData;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(parent);
    }

    /**
     * Binds each row with the listener that was last set, which is null until
     * setOnPhotoListListener is called.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder)holder).setData(photoData.get(position),onPhotoListListener);
    }

    @Override
    public int getItemCount() {
        return photoData.size();
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves one item by swapping neighbours step by step, so every item in between shifts by
        // one. Moving from 1 to 3 swaps 1 with 2, then 2 with 3. The old item 1 ends up at 3, and
        // the old items 2 and 3 end up at 1 and 2.
        if (fromPosition < toPosition) {
            //顺序遍历来调换position中的位置
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photoData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photoData, i, i - 1);
            }
        }
        //通知adapter刷新列表
        notifyItemMoved(fromPosition, toPosition);
    }

    public List<PhotoData> getPhotoData() {
        return photoData;
    }

    public void setOnPhotoListListener(OnPhotoListListener onPhotoListListener) {
        this.onPhotoListListener = onPhotoListListener;
    }

    public interface OnPhotoListListener{
        void onToShowImages(int position);

        void onMoveImage(RecyclerView.ViewHolder viewHolder, PhotoData photoData);
    }
}
