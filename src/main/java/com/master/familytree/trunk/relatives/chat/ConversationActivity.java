/*
 * Hosts a private or family group chat whose chat content comes from the layout. The chat target
 * id and title are read from the query of the launching URI. A "more" icon on the right of the
 * title bar toggles a popup menu, and its report entry opens ReportActivity with the title and
 * target id.
 */
package com.master.familytree.trunk.relatives.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.utils.RxUtil;

/**
 * 功能描述：会话界面（和家族成员私聊、家族群聊），融云的会话页嵌在布局里；
 * 由融云按 rong://包名/conversation/类型?targetId=…&title=… 打开。标题栏右侧的菜单可举报这个聊天
 */
public class ConversationActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.popuView)
    RelativeLayout popuView;
    @BindView(R.id.editView)
    TextView editView;

    /** 聊天对象：成员的用户 id 或家族 id */
    private String mTargetId;
    private String title;

    @Override
    protected void initTitle() {
        Uri uri = getIntent().getData();
        // Without a data URI both fields become empty strings. A URI missing a parameter makes
        // getQueryParameter return null, so the title can be null.
        mTargetId = uri == null ? "" : uri.getQueryParameter("targetId");
        title = uri == null ? "" : uri.getQueryParameter("title");
        setTitleLeftBack();
        setTitleMiddle(title);
        // The "more" icon is built in code rather than in the layout.
        ImageView more = new ImageView(this);
        more.setImageResource(R.mipmap.icon_family_more);
        setTitleRight(more);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        // Each press flips the menu between shown and hidden.
        popuView.setVisibility(popuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void init() {
        // Tapping the popup's background hides the menu.
        RxUtil.click(popuView).subscribe(o -> popuView.setVisibility(View.GONE));
        RxUtil.click(editView).subscribe(o -> {
            popuView.setVisibility(View.GONE);
            // The menu is hidden before ReportActivity opens, so it is closed when the user
            // returns. The extras are keyed "title" and "mTargetId".
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("mTargetId", mTargetId);
            startActivity(intent);
        });
    }
}
