/*
 * Builds one reminder category card from a RemindMainItem. setData sets the title, wires the
 * header to open RemindListActivity for the card's category, and fills a nested vertical
 * RecyclerView through a new RemindMainItemListAdapter. When the item has no entries, it shows a
 * category-specific empty state with a shortcut to create one. Long presses on the header or
 * inside the nested list go to the single OnLongClickRemindHolder passed to setData.
 */
package com.master.familytree.home.remind.viewholder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.CreatOneRemindActivity;
import com.master.familytree.home.remind.RemindListActivity;
import com.master.familytree.home.remind.adapter.RemindMainItemListAdapter;
import com.master.familytree.home.remind.ben.RemindMainItem;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindMainItemViewHolder extends BaseViewHolder {
    /**
     * Replaced on every setData call, so it always belongs to the most recently bound
     * RemindMainItem.
     */
    private RemindMainItemListAdapter remindMainItemListAdapter;
    private TextView title = findViewById(R.id.title);
    private LinearLayout more = findViewById(R.id.more);
    private RecyclerView remindList = findViewById(R.id.remindList);
    private RelativeLayout toRemind = findViewById(R.id.toRemind);
    private LinearLayout emptyView = findViewById(R.id.emptyView);
    private ImageView emptyImage = findViewById(R.id.emptyImage);
    private TextView emptyTv = findViewById(R.id.emptyTv);
    private TextView emptyToCreate = findViewById(R.id.emptyToCreate);


    public RemindMainItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_main_item, parent, false));
    }

    /**
     * onLongClickRemindHolder is invoked without a null check, so callers must pass a non-null
     * callback if a long press can happen.
     */
    public void setData(RemindMainItem remindMainItem, OnLongClickRemindHolder onLongClickRemindHolder) {
        title.setText(remindMainItem.getName() + "");
        RxUtil.click(toRemind).subscribe(a -> {
            String model = "";
            // Types 1, 2 and 3 map to the model extra birthday, memorial and schedule. Any other
            // type sends an empty string as the model.
            switch (remindMainItem.getType()) {
                case 1:
                    model = "birthday";
                    break;
                case 2:
                    model = "memorial";
                    break;
                case 3:
                    model = "schedule";
                    break;
            }

            getContext().startActivity(new Intent(getContext(), RemindListActivity.class).putExtra("model", model));
        });
        toRemind.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClickRemindHolder.onLongClick();
                // Returning true consumes the long press, so Android does not also fire a normal
                // click for the same touch.
                return true;
            }
        });
        // The nested list holds at most the first two entries of getItems, followed by the
        // RemindMainItem itself, so the adapter receives Object entries of two kinds. For example,
        // five items give [item 0, item 1, remindMainItem], and a null or empty item list gives an
        // empty list.
        List<Object> list = new ArrayList<>();
        if (remindMainItem.getItems() != null && remindMainItem.getItems().size() > 0) {
            if (remindMainItem.getItems().size() == 1 || remindMainItem.getItems().size() == 2) {
                list.addAll(remindMainItem.getItems());
            } else {
                list.add(remindMainItem.getItems().get(0));
                list.add(remindMainItem.getItems().get(1));
            }
            list.add(remindMainItem);
        }
        remindMainItemListAdapter = new RemindMainItemListAdapter(list);
        // Nested rows report long presses to the same callback as the header.
        remindMainItemListAdapter.setOnLongClickRemindHolder(new RemindMainItemListAdapter.OnLongClickRemindHolder() {
            @Override
            public void onLongClick() {
                onLongClickRemindHolder.onLongClick();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        remindList.setLayoutManager(layoutManager);
        remindList.setAdapter(remindMainItemListAdapter);

        // Uses the same emptiness test as the list building above. Only then is the empty view
        // shown, with its image, texts and create target chosen by type. A type outside 1 to 3
        // makes the empty view visible without changing its contents or click target.
        if (remindMainItem.getItems() == null || remindMainItem.getItems().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            switch (remindMainItem.getType()) {
                case 1:
                    emptyImage.setImageResource(R.drawable.birthday_empty);
                    emptyTv.setText("不再错过重要的日子");
                    emptyToCreate.setText("+新建生日");
                    RxUtil.click(emptyView).subscribe(a -> {
                        getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "birthday"));
                    });
                    break;
                case 2:
                    emptyImage.setImageResource(R.drawable.memorlial_empty);
                    emptyTv.setText("记着一些美好的日子");
                    emptyToCreate.setText("+新建纪念日");
                    RxUtil.click(emptyView).subscribe(a -> {
                        getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "memorial"));
                    });
                    break;
                case 3:
                    emptyImage.setImageResource(R.drawable.schedule_empty);
                    emptyTv.setText("制定日程从容每一天");
                    emptyToCreate.setText("+新建日程");
                    RxUtil.click(emptyView).subscribe(a -> {
                        getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "schedule"));
                    });
                    break;

            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback through which the card reports a long press on its header or on any of its nested
     * rows. A single instance is shared by both sources per setData call.
     */
    public interface OnLongClickRemindHolder {
        public void onLongClick();
    }
}
