/*
 * Shows one family event taken from the "list" extra: its title, its time with the family name,
 * optional content, and a three-column grid of its images and videos. Tapping a cell opens
 * ShowEventActivity at that position. initTitle stores the event, and init, setData and the owner
 * checks all read that field; isMine decides whether the Edit button and the delete button appear.
 * An RxBus subscription refetches the event by id after an edit, a cover change or an image
 * deletion, and setData redraws from the new bean. Deleting calls the server, posts EVENT_DELETE
 * with the event id and closes the screen.
 */
package com.master.familytree.home.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.bean.EventBen;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.StateCode;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.VideoUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.rxtools.rxevent.rxbus.RxBus;
import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;
import com.master.toolslibrary.utils.DisplayUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 家里的那些事儿-记事详情：标题、时间、内容和图片，点图片看大图；发布人可以编辑、删除
 */
public class EventDetailsActivity extends BaseFamilyTitleActivity {

    private TextView title;
    private TextView time;
    private TextView content;
    private TextView delete;
    private EventBen event;
    private final List<ImgListBean> images = new ArrayList<>();
    private ImageAdapter adapter;
    private Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_details;
    }

    @Override
    protected void initTitle() {
        // The event is stored here so isMine can decide the Edit button; a missing extras bundle
        // would throw at this point.
        event = getIntent().getExtras().getParcelable("list");
        setTitleLeftBack();
        setTitleMiddleBold("记事详情");
        if (isMine()) {
            setTitleRight("编辑", 15, getResources().getColor(R.color.textBlack));
        }
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {
        // Only the publisher gets this button, and the same check guards the click; the editor
        // receives the same bean under the same "list" key.
        if (isMine()) {
            Intent intent = new Intent(this, EditorEventActivity.class);
            intent.putExtra("list", event);
            startActivity(intent);
        }
    }

    @Override
    protected void init() {
        title = findViewById(R.id.event_details_title);
        time = findViewById(R.id.event_details_time);
        content = findViewById(R.id.event_details_content);
        delete = findViewById(R.id.event_details_delete);
        RecyclerView recyclerView = findViewById(R.id.event_details_images);
        // Three columns match the width that onBindViewHolder divides by three; nested scrolling
        // is off so the grid does not scroll on its own inside its parent.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        // Only the publisher sees delete. The click opens a confirm dialog, and only its positive
        // button calls deleteEvent; the negative button has a null listener, so it just dismisses
        // the dialog.
        delete.setVisibility(isMine() ? View.VISIBLE : View.GONE);
        RxUtil.click(delete).subscribe(o -> new AlertDialog.Builder(this).setTitle("删除确认")
                .setMessage("你确定删除这条记事吗？这将是无法恢复的操作。")
                .setPositiveButton("确定", (dialog, which) -> deleteEvent())
                .setNegativeButton("取消", null).show());
        setData();
        // Every Msg posted on the bus arrives here. Only the three event codes trigger a refetch,
        // and every other code is ignored.
        disposable = RxBus.getInstance().tObservable(Msg.class).subscribe(msg -> {
            if (msg.code == StateCode.EVENT_EDIT.code.intValue() || msg.code == StateCode.EVENT_SET_COVR.code.intValue()
                    || msg.code == StateCode.EVENT_DELETE_IMAGE.code.intValue()) {
                getData();
            }
        });
    }

    private boolean isMine() {
        // The stored uid is compared as a string, so a numeric userId 12 becomes "12" through the
        // + "" concatenation; the result is false while no event is loaded.
        return event != null && CommonParametersUtils.getUid(this).equals(event.getUserId() + "");
    }

    private void setData() {
        title.setText(event.getTitle() + "");
        time.setText(event.getTime() + " | " + event.getFamilyName());
        // Empty content hides the view instead of leaving a blank line.
        content.setText(StringUtils.isEmpty(event.getContent()) ? "" : event.getContent());
        content.setVisibility(StringUtils.isEmpty(event.getContent()) ? View.GONE : View.VISIBLE);
        // The adapter reads this same list, so it is refilled in place rather than replaced, and
        // then the whole grid is redrawn.
        images.clear();
        images.addAll(event.getEventImgList());
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新取记事（编辑、设置封面、删除图片后）
     */
    private void getData() {
        OkGo.<FamilyResponse<EventBen>>get(HttpPathJava.EVENT + "/" + event.getId()).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EventBen>>(this, false) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EventBen>> response) {
                        // A reply with null data keeps the current event and the current views
                        // unchanged.
                        if (response.body().data != null) {
                            event = response.body().data;
                            setData();
                        }
                    }
                });
    }

    private void deleteEvent() {
        OkGo.<FamilyResponse<String>>delete(HttpPathJava.EVENT + "/" + event.getId()).tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<String>> response) {
                        RxToast.success("删除成功");
                        // Listeners elsewhere receive the deleted event's id so they can drop it;
                        // finish only runs after the server confirms the delete.
                        RxBus.getInstance().post(StateCode.EVENT_DELETE.code, event.getId());
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription's lambda refers to this activity, so it is removed from RxBus when the
        // screen is destroyed.
        if (disposable != null) {
            RxBus.getInstance().unRegister(disposable);
        }
    }

    /**
     * 功能描述：记事的图片网格，点击看大图
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_details_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ImgListBean image = images.get(position);
            // The shorter screen side keeps cells the same size in either orientation. Example:
            // 1080x1920 at density 3 gives min 1080, dip2px(39) = 117, and (1080 − 117) / 3 = 321
            // px square.
            int width = (Math.min(DisplayUtil.getDisplayWidthPixels(EventDetailsActivity.this),
                    DisplayUtil.getDisplayheightPixels(EventDetailsActivity.this)) - DisplayUtil.dip2px(EventDetailsActivity.this, 39)) / 3;
            holder.image.getLayoutParams().width = width;
            holder.image.getLayoutParams().height = width;
            // A fileType such as "video/mp4" takes the video thumbnail loader and shows the play
            // icon; an empty or any other type is treated as an image.
            boolean video = !StringUtils.isEmpty(image.getFileType()) && image.getFileType().startsWith("video");
            if (video) {
                VideoUtils.loadOriginalImg(holder.image, image.getId(), width, width);
            } else {
                EventImageUtils.loadOriginalImg(holder.image, image.getId(), width, width);
            }
            holder.videoTag.setVisibility(video ? View.VISIBLE : View.GONE);
            // The position is read at click time, so it reflects the cell's current index rather
            // than the one captured at bind; ShowEventActivity gets the whole event plus that
            // index.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(EventDetailsActivity.this, ShowEventActivity.class)
                    .putExtra("eventData", event).putExtra("item", holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView videoTag;

            ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                videoTag = itemView.findViewById(R.id.video_play_button);
            }
        }
    }
}
