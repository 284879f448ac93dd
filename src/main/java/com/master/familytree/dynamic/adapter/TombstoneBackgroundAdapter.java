/*
 * Lists tombstone background choices, each with a name and picture, and tracks at most one
 * selected choice. Row clicks reach the adapter itself: onBindViewHolder stores the row position
 * as the item view's tag, and onClick reads it back and forwards it to the registered listener.
 * Callers then use setSelectorBean to toggle a row or setSelectorDef to preselect by id; both
 * update each bean's selected flag and selectorPosition, then redraw all rows, and getSelectorBean
 * returns the bean at selectorPosition.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.familytree.worship.data.TombstoneBackGroundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 墓碑背景
 */
public class TombstoneBackgroundAdapter extends RecyclerView.Adapter<TombstoneBackgroundAdapter
        .ViewHolder> implements View.OnClickListener {

    private OnTombstoneBackGroundItemClickListener mListener;

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<TombstoneBackGroundBean> beans;
    /**
     * Index of the selected bean in beans, or -1 when none is selected; getSelectorBean relies on
     * it matching the bean flags.
     */
    private int selectorPosition = -1;

    public TombstoneBackgroundAdapter(Context context, List<TombstoneBackGroundBean> beans) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Copies the list so later changes to the caller's list don't shift positions here, but
        // the bean objects are shared, so selection flags set below also appear on the caller's
        // beans.
        this.beans = new ArrayList<>(beans);
    }

    @Override
    public TombstoneBackgroundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View view = mInflater.inflate(R.layout.adapter_tombstone_back_ground, parent, false);
        // One click handler serves every row; it tells rows apart by the tag set during binding.
        view.setOnClickListener(this);
        return new TombstoneBackgroundAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set again on each bind, so a reused row's tag holds its current position.
        holder.itemView.setTag(position);

        holder.name.setText(beans.get(position).getName());
        // Selected rows show the check image on a light grey background; others hide it on a
        // transparent one.
        if (beans.get(position).isSelector()) {
            holder.selectorIV.setVisibility(View.VISIBLE);
            holder.viewBG.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            holder.selectorIV.setVisibility(View.GONE);
            holder.viewBG.setBackgroundColor(0x00000000);
        }

        FuneralImageUtils.loadOriginalImg(holder.pic, "tombstone/background/", beans
                .get(position).getId());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is unboxed to the position stored at the last bind.
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout viewBG;
        private ImageView pic;
        private TextView name;
        private ImageView selectorIV;

        public ViewHolder(View view) {
            super(view);
            viewBG = (RelativeLayout) view.findViewById(R.id
                    .item_tombstone_back_ground_rl);
            pic = (ImageView) view.findViewById(R.id.item_tombstone_back_ground_iv);
            name = (TextView) view.findViewById(R.id.item_tombstone_back_ground_tv);
            selectorIV = (ImageView) view.findViewById(R.id
                    .item_tombstone_back_ground_selector);
        }
    }

    public interface OnTombstoneBackGroundItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 点击事件处理
     */
    public void setOnItemClickListener(OnTombstoneBackGroundItemClickListener listener) {
        // A null listener is ignored, so once set the listener cannot be cleared.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    /**
     * 选择数据模型
     */
    public void setSelectorBean(int position) {
        for (int i = 0; i < beans.size(); i++) {
            // Tapping the selected row again deselects it; e.g. with row 2 selected,
            // setSelectorBean(2) clears it and sets -1, while setSelectorBean(4) selects row 4 and
            // clears row 2.
            if (i == position) {
                //已经选择的继续点击则取消选择，否则就选择
                if (beans.get(position).isSelector()) {
                    beans.get(position).setSelector(false);
                    selectorPosition = -1;
                } else {
                    beans.get(position).setSelector(true);
                    selectorPosition = position;
                }
            } else {
                //其余的全部设置为不选择
                beans.get(i).setSelector(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectorDef(int id) {
        // Reset first so that when no bean has the id, nothing is selected and the position stays
        // -1.
        selectorPosition = -1;
        for (TombstoneBackGroundBean bean : beans) {
            if (bean.getId() == id) {
                bean.setSelector(true);
                selectorPosition = beans.indexOf(bean);
            } else {
                bean.setSelector(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 得到选择数据模型
     */
    public TombstoneBackGroundBean getSelectorBean() {
        if (selectorPosition != -1) {
            return beans.get(selectorPosition);
        } else {
            return null;
        }
    }
}
