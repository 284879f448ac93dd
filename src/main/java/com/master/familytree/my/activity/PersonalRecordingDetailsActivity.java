/*
 * Shows one personal record as a list. It expects a RecordBen in the record extra, takes only its
 * id and posts that id to the single-record endpoint. The data in the response body is handed to
 * RecordingDetailsAdapter, and the request is tagged with this activity.
 */
package com.master.familytree.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.my.adapter.RecordingDetailsAdapter;
import com.master.familytree.my.bean.RecordBen;

/**
 * 功能描述：个人记录详情：标题、时间、内容和图片
 */
public class PersonalRecordingDetailsActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.recording_details_list)
    RecyclerView recordingDetailsList;

    private RecordingDetailsAdapter adapter = new RecordingDetailsAdapter();

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("记录详情");
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_recording_details;
    }

    @Override
    protected void init() {
        recordingDetailsList.setLayoutManager(new LinearLayoutManager(this));
        recordingDetailsList.setAdapter(adapter);
        RecordBen record = getIntent().getParcelableExtra("record");
        // Without a record extra there is no id to fetch, so the screen closes at once.
        if (record == null) {
            finish();
            return;
        }
        // Only the id is used; what is displayed comes from the server response, not from the
        // passed record's other fields.
        getData(record.getId());
    }

    /** 按 id 取这条记录的最新内容 */
    private void getData(String id) {
        // The request is tagged with this activity so that it can be cancelled by tag.
        OkGo.<FamilyResponse<RecordBen>>post(HttpPath.SELECT_SINGLERECORDING).tag(this)
                .params("id", id)
                .execute(new FamilyDialogCallback<FamilyResponse<RecordBen>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<RecordBen>> response) {
                        adapter.setData(response.body().data);
                    }
                });
    }
}
