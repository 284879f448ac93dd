/*
 * Binds the list row that opens CreatOneRemindActivity to create a new entry. The item's type
 * picks both the label and the "model" extra: 1 gives birthday, 2 gives memorial and 3 gives
 * schedule.
 */
package com.master.familytree.home.remind.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.CreatOneRemindActivity;
import com.master.familytree.home.remind.ben.RemindMainItem;
import com.master.toolslibrary.base.BaseViewHolder;
import com.master.toolslibrary.utils.RxUtil;

public class RemindAddItemViewHolder extends BaseViewHolder {
    private TextView toCreate = findViewById(R.id.toCreate);

    public RemindAddItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_add_item, parent, false));
    }

    public void setData(RemindMainItem remindMainItem) {
        // Any other type leaves the text as inflated and attaches no click handling.
        switch (remindMainItem.getType()) {
            case 1:
                toCreate.setText("+新建生日");
                // Every setData call subscribes once more to itemView clicks; the click value a is
                // ignored, and only the activity launch with its extra happens.
                RxUtil.click(itemView).subscribe(a -> {
                    getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "birthday"));
                });
                break;
            case 2:
                toCreate.setText("+新建纪念日");
                RxUtil.click(itemView).subscribe(a -> {
                    getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "memorial"));
                });
                break;
            case 3:
                toCreate.setText("+新建日程");
                RxUtil.click(itemView).subscribe(a -> {
                    getContext().startActivity(new Intent(getContext(), CreatOneRemindActivity.class).putExtra("model", "schedule"));
                });
                break;
        }
    }
}
