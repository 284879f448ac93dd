/*
 * Header row of the remind list: it keeps the remind icon swinging without end and states how many
 * invitations are waiting for confirmation, using the size of the given list.
 */
package com.master.familytree.home.remind.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.home.remind.ben.RemindInvite;
import com.master.toolslibrary.base.BaseViewHolder;

import java.util.List;

public class RemindMainMessageViewHolder extends BaseViewHolder {

    private ImageView remind = findViewById(R.id.remind);
    private TextView messageNumber = findViewById(R.id.messageNumber);


    public RemindMainMessageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_remind_main_message, parent, false));
    }

    public void setData(List<RemindInvite> remindInvites) {
        //设置 remind.. 动画
        RotateAnimation translateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setInterpolator(new CycleInterpolator(1f));
        // 设置无限重复
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setDuration(300);
        remind.setAnimation(translateAnimation);
        // Calling start after setAnimation makes it run from the next frame instead of waiting.
        translateAnimation.start();
        // The count is the list size, for example 3 gives 您有3条待确认的提醒; a null list throws here.
        messageNumber.setText("您有" + remindInvites.size() + "条待确认的提醒");
    }
}
