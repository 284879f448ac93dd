/*
 * Drives a RecyclerView over a mixed list. MyAlbum entries render as title rows, and all other
 * entries render as AlbumFile image rows. The shared checkedFile list and the edit flag go to each
 * image row. As the ItemTouchAdapter for MyItemTouchCallback, onMove reorders recyclerData in
 * place during a drag. The caller reads the result through getRecyclerData.
 */
package com.master.familytree.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.listener.OnAlbumPhotoListListener;
import com.master.familytree.album.utils.MyItemTouchCallback;
import com.master.familytree.album.viewholder.AlbumListTitleViewHolder;
import com.master.familytree.album.viewholder.ImageViewHolder;

import java.util.Collections;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {
    private List<Object> recyclerData;
    /**
     * The caller's list of checked files. It is passed to every image row, which reads and changes
     * the same instance.
     */
    private List<AlbumFile> checkedFile;
    private boolean isEdit = false;
    private OnAlbumPhotoListListener onAlbumPhotoListListener;
    public PhotoListAdapter(List<Object> recyclerData, List<AlbumFile> checkedFile, OnAlbumPhotoListListener onAlbumPhotoListListener) {
        this.recyclerData = recyclerData;
        this.checkedFile = checkedFile;
        this.onAlbumPhotoListListener = onAlbumPhotoListListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a title row, and any other type is an image row. Only 0 and 3 come from
        // getItemViewType.
        if (viewType == 0){
            return new AlbumListTitleViewHolder(parent);
        }else{
            return new ImageViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumListTitleViewHolder){
            ((AlbumListTitleViewHolder) holder).setData((MyAlbum) recyclerData.get(position),onAlbumPhotoListListener);
        }
        // Anything that is not a MyAlbum is cast to AlbumFile, so other element types would throw
        // here.
        if (holder instanceof ImageViewHolder){
            ((ImageViewHolder) holder).setData(checkedFile,(AlbumFile) recyclerData.get(position),isEdit,onAlbumPhotoListListener);
        }
    }
    @Override
    public int getItemViewType(int position) {
        if ( recyclerData.get(position) instanceof MyAlbum)
            return 0;
        return 3;
    }
    @Override
    public int getItemCount() {
        return recyclerData.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves one item by swapping neighbours. For example, a move from 1 to 3 swaps (1,2) then
        // (2,3), so the item lands at 3 and the items that were at 2 and 3 shift to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(recyclerData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(recyclerData, i, i - 1);
            }
        }

        //刷新位置交换
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {

    }

    /**
     * Does not notify. Rows already on screen keep their old mode until they are bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Returns the live list, including any order changed by drags.
     */
    public List<Object> getRecyclerData() {
        return recyclerData;
    }

}
