/*
 * Binds one feed post to its list row and sends row clicks back through an
 * OnDynamicItemClickListener. setData fills the author, time, text, like and collect states, the
 * comment list and the image grid, and decides which optional sections are visible. It hands each
 * callback the post and this holder, so the listener can reach the public views and the current
 * comment and grid adapters. Rows are recycled, so every visibility is set on each bind rather
 * than only in one branch. setGoods is public so the like icon and the liker names can be
 * refreshed without a full rebind.
 */
package com.master.familytree.dynamic.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.OnDynamicItemClickListener;
import com.master.familytree.dynamic.adapter.DynamicCommentAdapter;
import com.master.familytree.dynamic.adapter.DynamicGridViewAdapter;
import com.master.familytree.dynamic.bean.DynamicBen;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToolsUtils;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.glide.transformations.CropCircleTransformation;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.widgit.MyGridView;
import com.master.toolslibrary.widgit.MyListView;

public class DynamicViewHolder extends BaseViewHolder {
    ImageView itemFragmentDynamicHead;
    TextView itemFragmentDynamicOwnName;
    TextView itemFragmentDynamicDate;
    TextView itemFragmentDynamicDescribe;
    LinearLayout itemFragmentDynamicOprate;
    TextView itemFragmentDynamicAddress;

    private LinearLayout toComment, toLike, toDelete, toCollection, shareLL;

    public ImageView itemFragmentDymanicForwarding, itemFragmentDymanicLike;
    TextView goodUsers;
    public MyListView replyList;
    MyGridView pictures;
    public LinearLayout lineBoxView;

    public TextView likeTv, collectionTv;


    /**
     * Inflates the row with attachToRoot false, as RecyclerView requires, then looks up every
     * child view once.
     */
    public DynamicViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_dynamic, parent, false));
        itemFragmentDynamicHead = findViewById(R.id.item_fragment_dynamic_head);
        itemFragmentDynamicOwnName = findViewById(R.id.item_fragment_dynamic_ownName);
        itemFragmentDynamicDate = findViewById(R.id.item_fragment_dynamic_date);
        itemFragmentDynamicDescribe = findViewById(R.id.item_fragment_dynamic_describe);
        pictures = findViewById(R.id.pictures);
        toComment = findViewById(R.id.toComment);
        toCollection = findViewById(R.id.toCollection);
        itemFragmentDymanicForwarding = findViewById(R.id.item_fragment_dymanic_forwarding);
        toLike = findViewById(R.id.toLike);
        itemFragmentDymanicLike = findViewById(R.id.item_fragment_dymanic_like);
        toDelete = findViewById(R.id.toDelete);
        itemFragmentDynamicOprate = findViewById(R.id.item_fragment_dynamic_oprate);
        itemFragmentDynamicAddress = findViewById(R.id.item_fragment_dynamic_address);
        goodUsers = findViewById(R.id.goodsUser);
        replyList = findViewById(R.id.replyList);
        lineBoxView = findViewById(R.id.lineBoxView);
        collectionTv = findViewById(R.id.collectionTv);
        likeTv = findViewById(R.id.likeTv);
        shareLL = findViewById(R.id.item_fragment_dynamic_share_ll);
    }

    /**
     * Replaced on each setData. A listener callback can change the comment data through this field
     * on the holder it receives.
     */
    public DynamicCommentAdapter dynamicCommentAdapter;

    public DynamicGridViewAdapter dynamicGridViewAdapter;

    /**
     * Gap in dp between grid cells in both directions. It is also subtracted when the column width
     * is worked out.
     */
    private static final int GRID_VIEW_MAGIN = 3;

    public void setData(DynamicBen data, boolean isSelfDyn, final OnDynamicItemClickListener onDynamicItemClickListener) {
        ImageUtil.loadImg(itemFragmentDynamicHead, data.getPhoto(), new CropCircleTransformation());
        itemFragmentDynamicOwnName.setText(data.getName() + "");
        // If ToolsUtils.getTime throws a RuntimeException on the timestamp, the raw created_at
        // string is shown instead.
        try {
            itemFragmentDynamicDate.setText(ToolsUtils.getTime(data.getCreated_at()));
        } catch (RuntimeException e) {
            itemFragmentDynamicDate.setText(data.getCreated_at());
        }

        itemFragmentDynamicDescribe.setText(data.getContent() + "");
        itemFragmentDynamicAddress.setText(data.getLocation());

        // An is_praise of 0 means not liked. Any other value shows the liked icon, colour and
        // text, and collection uses is_collect the same way.
        itemFragmentDymanicLike.setImageResource(data.getIs_praise() == 0 ? R.mipmap.icon_fragment_dymanic_like : R.drawable.icon_dymanic_like_ed);
        likeTv.setTextColor(data.getIs_praise() == 0 ? itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
        likeTv.setText(data.getIs_praise() == 0 ? "点赞" : "已点赞");

        itemFragmentDymanicForwarding.setImageResource(data.getIs_collect() == 0 ? R.drawable.collection_icon : R.drawable.collection_ed_icon);
        collectionTv.setTextColor(data.getIs_collect() == 0 ? itemView.getContext().getResources().getColor(R.color.dynamic_tv_non) : itemView.getContext().getResources().getColor(R.color.dynamic_tv_sed));
        collectionTv.setText(data.getIs_collect() == 0 ? "收藏" : "已收藏");

        // The adapter is built even for an empty or null comment list. The list is made visible
        // first and hidden again below, so a recycled row never keeps a stale visibility.
        dynamicCommentAdapter = new DynamicCommentAdapter(getContext(), data.getComment_list());
        replyList.setAdapter(dynamicCommentAdapter);
        replyList.setVisibility(View.VISIBLE);
        replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onDynamicItemClickListener.onItemClickReply(data, position, DynamicViewHolder.this);
            }
        });
        if (data.getComment_list() == null || data.getComment_list().size() <= 0) {
            //为空的时候这个布局销毁
            replyList.setVisibility(View.GONE);
        }


        if (data.getImg_list() != null && data.getImg_list().size() > 0) {
            // Using the smaller screen side keeps the cell size the same in landscape. Example:
            // 1080 px wide at density 3 gives a margin of 90 and a spacing of 9. One or two images
            // give (1080 - 99) / 2 = 490 px, and three or more give (1080 - 108) / 3 = 324 px.
            int screamWidth = Math.min(DisplayUtil.getDisplayWidthPixels(itemView.getContext()), DisplayUtil.getDisplayheightPixels(itemView.getContext()));
            pictures.setVerticalSpacing(DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN));
            pictures.setHorizontalSpacing(DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN));
            int margin = DisplayUtil.dip2px(itemView.getContext(), 30);
            int imgWidth = 0;
            switch (data.getImg_list().size()) {
                // A single image still uses two columns, so it takes half the width.
                case 1:
                case 2:
                    pictures.setNumColumns(2);
                    imgWidth = (screamWidth - (margin + DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN) * 1)) / 2;
                    pictures.setColumnWidth(imgWidth);
                    break;
                default:
                    pictures.setNumColumns(3);
                    imgWidth = (screamWidth - (margin + DisplayUtil.dip2px(itemView.getContext(), GRID_VIEW_MAGIN) * 2)) / 3;
                    pictures.setColumnWidth(imgWidth);
                    break;
            }
            pictures.setVisibility(View.VISIBLE);
            // The computed width goes to the adapter so each cell can size its image. A tap on a
            // cell sends the post and the tapped index to showImages.
            dynamicGridViewAdapter = new DynamicGridViewAdapter(itemView.getContext(), data.getImg_list(), imgWidth, onDynamicItemClickListener);
            pictures.setAdapter(dynamicGridViewAdapter);
            pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    onDynamicItemClickListener.showImages(data, position, DynamicViewHolder.this);
                }
            });
        } else {
            pictures.setVisibility(View.GONE);
        }

        // TextUtils.equals treats two nulls as equal. The share button therefore appears only when
        // the stored uid matches the author, or when both are null.
        if (TextUtils.equals(CommonParametersUtils.getUid(getContext()), data.getUser_id())) {
            shareLL.setVisibility(View.VISIBLE);
        } else {
            shareLL.setVisibility(View.GONE);
        }


        setGoods(data);

        // The box around likes, images and comments is hidden only when all three are null or
        // empty. If any one of them has entries, the box stays visible.
        lineBoxView.setVisibility(View.VISIBLE);
        if (data.getPraise_people() == null
                || data.getPraise_people().size() <= 0) {
            if (data.getImg_list() == null
                    || data.getImg_list().size() <= 0) {
                if (data.getComment_list() == null
                        || data.getComment_list().size() <= 0)
                    lineBoxView.setVisibility(View.GONE);
            }
        }

        // Each subscription forwards the bound post and this holder to the matching listener
        // method.
        RxUtil.click(toComment).subscribe(o -> onDynamicItemClickListener.onComment(data, DynamicViewHolder.this));
        RxUtil.click(toLike).subscribe(o -> onDynamicItemClickListener.praise(data, DynamicViewHolder.this));
        RxUtil.click(toCollection).subscribe(o -> onDynamicItemClickListener.collect(data, DynamicViewHolder.this));
        RxUtil.click(shareLL).subscribe(o -> onDynamicItemClickListener.share(data, DynamicViewHolder.this));

        // Lists of the user's own posts or collections pass isSelfDyn true, which always hides
        // delete. Otherwise delete is shown and wired only for the user's own posts.
        if (isSelfDyn) {
            //我的动态，我的收藏，动态，隐藏删除
            toDelete.setVisibility(View.GONE);
        } else {
            // Unlike the share check above, this calls equals on the post's user id, so that id
            // must not be null here.
            if (data.getUser_id().equals(CommonParametersUtils.getUid(itemView.getContext()))) {
                toDelete.setVisibility(View.VISIBLE);
                RxUtil.click(toDelete).subscribe(o -> onDynamicItemClickListener.delete(data, DynamicViewHolder.this));
            } else {
                toDelete.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets the like icon and rebuilds the liker line from praise_people. The line is hidden when
     * that list is null or empty.
     */
    public void setGoods(DynamicBen data) {
        itemFragmentDymanicLike.setImageResource(data.getIs_praise() == 0 ? R.mipmap.icon_fragment_dymanic_like : R.drawable.icon_dymanic_like_ed);

        if (data.getPraise_people() != null && data.getPraise_people().size() > 0) {
            goodUsers.setVisibility(View.VISIBLE);
            String names = "";
            for (int i = 0; i < data.getPraise_people().size(); i++) {
                names = names + data.getPraise_people().get(i).getName();
                // The separator goes only between names, so ["A", "B", "C"] becomes "A、B、C" with
                // nothing after the last name.
                if (i < data.getPraise_people().size() - 1) {
                    names = names + "、";
                }
            }
            goodUsers.setText(names);
        } else {
            goodUsers.setVisibility(View.GONE);
        }

    }
}
