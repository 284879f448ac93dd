/*
 * Binds one deed record to a list row. It shows the time, title, content and location, up to three
 * square thumbnails and a total image count, plus delete and edit actions. Those actions are
 * forwarded to the caller's OnUserInfoItemClickListener and are shown only to admin users.
 * Thumbnail sizes are fixed once, in the constructor, from the screen size. At bind time each
 * tapped thumbnail goes through the private OnClickImageListener, which opens
 * ShowDeedImageActivity with the full image list and the tapped index.
 */
package com.master.familytree.trunk.relatives.tree.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.master.familytree.R;
import com.master.familytree.trunk.relatives.tree.ShowDeedImageActivity;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.trunk.relatives.tree.data.Record;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.trunk.relatives.tree.listener.OnUserInfoItemClickListener;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.glide.transformations.RoundedCornersTransformation;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DeedsViewHolder extends BaseViewHolder {
    private TextView time;
    private TextView content;
    private TextView title;
    private RoundedImageView image1;
    private RoundedImageView image2;
    private RoundedImageView image3;
    private TextView imageCount;
    private RelativeLayout imageView;
    private View deedsPointLine;
    private TextView delete;
    private TextView editor;
    private TextView locationTv;
    private LinearLayout fun;

    public DeedsViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_deeds, parent, false));
        image1 = (RoundedImageView) findViewById(R.id.image1);
        image2 = (RoundedImageView) findViewById(R.id.image2);
        image3 = (RoundedImageView) findViewById(R.id.image3);
        imageView = (RelativeLayout) findViewById(R.id.imageView);
        // The shorter screen side, minus 76dp of margins, is split into three equal squares, and
        // the image row is made exactly one square tall. For example, a 1080 px wide screen at
        // density 3 gives (1080 - 228) / 3 = 284 px per thumbnail.
        int min = Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext()));
        int pX = DisplayUtil.dip2px(itemView.getContext(),76);
        min = (min - pX)/3;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
        layoutParams1.width = min;
        layoutParams1.height = min;
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
        layoutParams2.width = min;
        layoutParams2.height = min;
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        layoutParams3.width = min;
        layoutParams3.height = min;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = min;
        deedsPointLine = findViewById(R.id.deedsPointLine);
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        locationTv = (TextView) findViewById(R.id.locationTv);
        delete = (TextView) findViewById(R.id.delete);
        editor = (TextView) findViewById(R.id.editor);
        imageCount = (TextView) findViewById(R.id.imageCount);
        fun = (LinearLayout) findViewById(R.id.fun);
    }

    /**
     * Holders are recycled, so every view's visibility is reset here before it is set again from
     * this record. The caller's position decides whether the connecting line is drawn.
     */
    public void setData(TreeUserInfo loginUser, Record record, int position, OnUserInfoItemClickListener onUserInfoItemClickListener){
        deedsPointLine.setVisibility(View.VISIBLE);
        // Only the row at position 1 hides the connecting line. Every other position keeps it
        // visible.
        if (position == 1) {
            deedsPointLine.setVisibility(View.INVISIBLE);
        }
        time.setText(""+record.getTime());
        title.setText(""+record.getTitle());
        content.setText(""+record.getContent());
        // An empty location is replaced by fixed placeholder text instead of showing nothing.
        if (StringUtils.isEmpty(record.getLocation())){
            locationTv.setText("无位置信息");
        }else {
            locationTv.setText(""+record.getLocation());
        }
        // All three thumbnails and the count badge start hidden, so a record with fewer images
        // does not show stale pictures from a recycled row.
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        imageCount.setVisibility(View.GONE);
        if (record.getImg_list() != null && record.getImg_list().size() > 0) {
            // Each of the first three indices loads its URL into the matching thumbnail with 5dp
            // rounded corners and wires a tap that passes the whole list and that index.
            for (int i = 0; i < record.getImg_list().size(); i++) {
                // 仅显示前三张图片
                if (i == 0) {
                    ImageUtil.loadImg(image1, record.getImg_list().get(i).getImg_url(), new RoundedCornersTransformation(com.master.familytree.utils.DisplayUtil.dip2px(5),0));
                    image1.setVisibility(View.VISIBLE);
                    RxUtil.click(image1).subscribe(o -> {
                        onClickImageListener.onClickImage(record.getImg_list(),0);
                    });
                }
                if (i == 1) {
                    ImageUtil.loadImg(image2, record.getImg_list().get(i).getImg_url(), new RoundedCornersTransformation(com.master.familytree.utils.DisplayUtil.dip2px(5),0));
                    image2.setVisibility(View.VISIBLE);
                    RxUtil.click(image2).subscribe(o -> {
                        onClickImageListener.onClickImage(record.getImg_list(),1);
                    });
                }
                if (i == 2) {
                    ImageUtil.loadImg(image3, record.getImg_list().get(i).getImg_url(), new RoundedCornersTransformation(com.master.familytree.utils.DisplayUtil.dip2px(5),0));
                    image3.setVisibility(View.VISIBLE);
                    imageCount.setVisibility(View.VISIBLE);
                    RxUtil.click(image3).subscribe(o -> {
                        onClickImageListener.onClickImage(record.getImg_list(),2);
                    });
                    // Stops the loop after the third image, so any further images are counted but
                    // never loaded.
                    break;
                }
            }
            // The badge always shows the total image count, such as "+5" for five images. It only
            // becomes visible once a third image exists.
            imageCount.setText("+"+record.getImg_list().size());
            imageView.setVisibility(View.VISIBLE);
        } else {
            // With a null or empty image list, the whole image row is removed from layout.
            imageView.setVisibility(View.GONE);
            image1.setOnClickListener(null);
            image2.setOnClickListener(null);
            image3.setOnClickListener(null);
        }
        // Delete and edit taps hand the record itself back to the caller's listener.
        RxUtil.click(delete).subscribe(o -> {
            onUserInfoItemClickListener.onDeleteDeeds(record);
        });

        RxUtil.click(editor).subscribe(o -> {
            onUserInfoItemClickListener.onModifyDeeds(record);
        });
        fun.setVisibility(View.INVISIBLE);
        // The action bar stays invisible only when getIs_admin() returns exactly "0". Any other
        // value shows delete and edit.
        if (!loginUser.getIs_admin().equals("0")) {
            fun.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Internal hook between a thumbnail tap and opening the image viewer.
     */
    interface OnClickImageListener{
        void onClickImage(List<ImageInfo> list, int pisition);
    }

    /**
     * The list is cast to ArrayList because putParcelableArrayListExtra needs one. The viewer
     * receives the list as "images" and the tapped index as "item".
     */
    private OnClickImageListener onClickImageListener = new OnClickImageListener() {
        @Override
        public void onClickImage(List<ImageInfo> list, int pisition) {
            itemView.getContext().startActivity(new Intent(imageView.getContext(), ShowDeedImageActivity.class).putParcelableArrayListExtra("images", (ArrayList<ImageInfo>) list).putExtra("item", pisition));
        }
    };
}
