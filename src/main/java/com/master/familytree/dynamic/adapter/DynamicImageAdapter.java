/*
 * Shows the images of one dynamic-list entry as a grid in a RecyclerView, loading each from the
 * server host joined with the image's relative path. The caller fills the list through setList,
 * and getItemViewType picks one layout for the whole grid: a single large cell when the list holds
 * exactly one image, otherwise small cells. onCreateViewHolder inflates the matching layout from
 * that type, and onBindViewHolder casts the holder back by the same type, so the two must stay in
 * step. When more than nine images are present, each small cell shows an overlay with the count
 * beyond nine.
 */
package com.master.familytree.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.bean.DynamicListBean;
import com.master.familytree.http.HttpPath;
import com.master.toolslibrary.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：动态列表网格图片Adapter
 */
public class DynamicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; onBindViewHolder switches on the literals 1 and 2, so changing these values
     * means changing those cases too.
     */
    private int SINGLE = 1;
    private int DOUBLE = 2;
    private LayoutInflater layoutInflater;
    private Context mC;
    /**
     * Starts empty, so the adapter shows nothing until setList is called.
     */
    private List<DynamicListBean.DataBean.ImgBean> list = new ArrayList<>();

    public DynamicImageAdapter(Context context) {
        mC = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<DynamicListBean.DataBean.ImgBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; callers must call
     * notifyDataSetChanged or similar afterwards for the grid to redraw.
     */
    public void setList(List<DynamicListBean.DataBean.ImgBean> list) {
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //缩略图单张图片
    public class SingleViewHolder extends ViewHolder {
        private ImageView imageView;//图片

        public SingleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_image_single_image);
        }
    }

    //缩略图多张图片
    public class DoubleViewHolder extends ViewHolder {
        private ImageView imageView;
        private TextView more_tv;
        private RelativeLayout more_relative;

        public DoubleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_image_double_image);
            more_relative = view.findViewById(R.id.item_image_double_more_relative);
            more_tv = view.findViewById(R.id.item_image_double_more_tv);
        }
    }

    //创建视图管理器
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than SINGLE falls to the multi-image layout.
        if (viewType == SINGLE) {
            View view = layoutInflater.inflate(R.layout.item_image_single, parent, false);
            SingleViewHolder viewHolder = new SingleViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        } else {
            View view = layoutInflater.inflate(R.layout.item_image_double, parent, false);
            DoubleViewHolder viewHolder = new DoubleViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

    }

    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1: //单张图片
                SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                // Always true here, since SINGLE is only returned for a one-item list; position is
                // then 0.
                if (list.size() == 1) {
                    ImageUtil.loadImg(singleViewHolder.imageView,
                            HttpPath.BASEHOST + list.get(position).getImg());
                }
                break;
            case 2: //多张图片
                DoubleViewHolder doubleViewHolder = (DoubleViewHolder) holder;
                ImageUtil.loadImg(doubleViewHolder.imageView,
                        HttpPath.BASEHOST + list.get(position).getImg());
                // Two to nine images show no overlay; larger lists reach the else branch, since an
                // empty list has no items to bind.
                if (list.size() > 1 && list.size() <= 9) {
                    doubleViewHolder.more_relative.setVisibility(View.GONE);
                    doubleViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    doubleViewHolder.more_relative.setVisibility(View.VISIBLE);
                    // Shows how many images exceed nine, e.g. 12 images gives "3".
                    doubleViewHolder.more_tv.setText(String.valueOf(list.size() - 9));
                    doubleViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not the position, so every cell in one grid shares
        // the same layout.
        if (list.size() == 1) {
            return SINGLE;
        } else {
            return DOUBLE;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
