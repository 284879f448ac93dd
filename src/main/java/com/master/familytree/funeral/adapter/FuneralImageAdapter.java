/*
 * Turns one comma-separated string of image paths into grid cells, each a square image of a fixed
 * pixel width. The constructor splits the string once, and getView sizes each cell and hands its
 * path to FuneralImageUtils for loading.
 */
package com.master.familytree.funeral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.toolslibrary.utils.StringUtils;

public class FuneralImageAdapter extends BaseAdapter {
    private Context mContext;
    private String[] imageFiles;
    private int width;


    class OneViewHolder {
        RelativeLayout box;
        ImageView sendImage;
        TextView havePacture;
    }


    /**
     * A null or empty string becomes an empty path, and since splitting an empty string yields one
     * element, the grid then shows a single cell; "a.jpg,b.jpg" gives two cells.
     */
    public FuneralImageAdapter(Context context, String imagePaths,int width) {
        if (StringUtils.isEmpty(imagePaths))
            imagePaths = "";
        this.mContext = context;
        imageFiles = imagePaths.split(",");
        this.width = width;

    }

    @Override
    public int getCount() {
        return imageFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return imageFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneViewHolder mHolder;
        // A recycled view is reused only when its tag is this adapter's holder; any other view is
        // replaced by a fresh inflation.
        if (null == convertView || null == convertView.getTag() || !(convertView.getTag() instanceof OneViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_nine_pir_item, null);
            mHolder = new OneViewHolder();
            mHolder.box = (RelativeLayout) convertView.findViewById(R.id.box);
            mHolder.havePacture = (TextView) convertView.findViewById(R.id.havePacture);
            mHolder.sendImage = (ImageView) convertView.findViewById(R.id.priture);
            convertView.setTag(mHolder);
        } else {
            mHolder = (OneViewHolder) convertView.getTag();
        }
        // Both the outer box and the image are forced to width by width on every bind, so a cell
        // recycled with another size is corrected.
        ViewGroup.LayoutParams layoutParams_box = new ViewGroup.LayoutParams(width, width);

        //图片
        RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) mHolder.sendImage.getLayoutParams();
        ivLayoutParams.width = width;
        ivLayoutParams.height = width;
        mHolder.sendImage.setLayoutParams(ivLayoutParams);
        mHolder.box.setLayoutParams(layoutParams_box);
        FuneralImageUtils.loadOriginalImg(mHolder.sendImage,imageFiles[position]);
        // The extra label is hidden on every bind, so no cell ever shows it.
        mHolder.havePacture.setVisibility(View.GONE);

        return convertView;
    }


}
