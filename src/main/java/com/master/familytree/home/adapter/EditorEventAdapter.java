/*
 * Grid adapter for editing an event's images. Each entry in the shared images list becomes a cell
 * with a delete badge, and one extra "add" cell follows unless the list already holds MAX_IAMGE
 * entries. Uploaded entries load from the server by id, and local picks load from img_url. Add,
 * remove and preview go to the OnItemClickListener owner, while reordering happens here: dragging
 * one cell onto another moves the entry inside the list the caller also holds.
 */
package com.master.familytree.home.adapter;

import android.content.ClipData;
import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.master.familytree.R;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.activity.AddEventActivity;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.utils.VideoUtils;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：编辑家族记事的图片网格：已上传的和新选的图片，最后一格添加；长按图片拖到另一格调整顺序
 */
public class EditorEventAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's own list object, so the caller sees the new order after move; if the
     * caller changes it, the caller must call notifyDataSetChanged.
     */
    private List<ImgListBean> images;
    private OnItemClickListener onItemClickListener;
    private int width;

    public EditorEventAdapter(Context mContext, List<ImgListBean> images, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.images = images;
        this.onItemClickListener = onItemClickListener;
        // Example: 720x1280 at density 2 gives min 720, dip2px(36) = 72, and (720 − 72) / 3 = 216
        // px per square cell.
        width = Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext));
        width = (width - DisplayUtil.dip2px(mContext, 36)) / 3;
    }

    @Override
    public int getCount() {
        // With a MAX_IAMGE of 9, three images give four cells (the last is add), and nine images
        // give nine cells with no add cell.
        return images.size() >= AddEventActivity.MAX_IAMGE ? images.size() : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below images.size() have an entry; the add cell has none.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_help_pricture, null);
            holder = new ViewHolder();
            holder.imageBox = (RelativeLayout) convertView.findViewById(R.id.imageBox);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are reapplied on every bind because a recycled view may come from any cell.
        // imageBox must sit in a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageBox.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.imageBox.setLayoutParams(params);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        imageParams.width = width;
        imageParams.height = width;
        holder.image.setLayoutParams(imageParams);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The add cell clears the click, long-press, drop and delete handlers that a recycled
        // image cell may still carry, so it cannot be dragged, take a drop or remove anything.
        if (position >= images.size()) {
            ImageUtil.loadImg(holder.image, R.drawable.send_help_add_priture_icon);
            holder.deleteImage.setVisibility(View.GONE);
            holder.image.setOnClickListener(view -> onItemClickListener.onAdd());
            holder.image.setOnLongClickListener(null);
            holder.image.setOnDragListener(null);
            holder.deleteImage.setOnClickListener(null);
            return convertView;
        }
        ImgListBean bean = images.get(position);
        // Server-side entries use the video or image loader by fileType; local picks load straight
        // from their path.
        if (isUploaded(bean)) {
            if (!StringUtils.isEmpty(bean.getFileType()) && bean.getFileType().startsWith("video")) {
                VideoUtils.loadOriginalImg(holder.image, bean.getId(), width, width);
            } else {
                EventImageUtils.loadOriginalImg(holder.image, bean.getId(), width, width);
            }
        } else {
            ImageUtil.loadImg(holder.image, bean.getImg_url());
        }
        holder.deleteImage.setVisibility(View.VISIBLE);
        holder.image.setOnClickListener(view -> onItemClickListener.onShowImage(position));
        holder.deleteImage.setOnClickListener(view -> onItemClickListener.onRemove(position));
        holder.image.setOnLongClickListener(view -> {
            // The source position travels as an Integer in the drag's local state, which the drop
            // handler reads back; the clip data carries the same index as text.
            view.startDragAndDrop(ClipData.newPlainText("position", String.valueOf(position)),
                    new View.DragShadowBuilder(view), position, 0);
            return true;
        });
        holder.image.setOnDragListener((view, event) -> {
            // Each image cell moves the dragged entry to its own position on drop. Returning true
            // for every event, including the drag start, keeps the cell receiving later drag
            // events so the drop arrives.
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof Integer) {
                move((Integer) event.getLocalState(), position);
            }
            return true;
        });
        return convertView;
    }

    /**
     * 把 from 位置的图片移到 to 位置
     */
    private void move(int from, int to) {
        // Dropping on the same cell or with out-of-range positions does nothing. Example:
        // [a,b,c,d] with move(0,2) removes a to get [b,c,d], then inserts it at 2 to get
        // [b,c,a,d].
        if (from == to || from < 0 || to < 0 || from >= images.size() || to >= images.size()) {
            return;
        }
        images.add(to, images.remove(from));
        notifyDataSetChanged();
    }

    /**
     * 已上传的图片有 id，新选的本地图片没有
     */
    private boolean isUploaded(ImgListBean bean) {
        // An empty id or "0" marks a newly picked local image.
        return !StringUtils.isEmpty(bean.getId()) && !bean.getId().equals("0");
    }

    class ViewHolder {
        RelativeLayout imageBox;
        ImageView image;
        ImageView deleteImage;
    }

    public interface OnItemClickListener {
        void onAdd();

        void onRemove(int pos);

        void onShowImage(int pos);
    }
}
