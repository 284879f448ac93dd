/*
 * Shows one worship record: the offerings made, when, by whom and for whom, any words spoken and
 * up to three photos, and lets the record's author edit those words. init reads person_id and
 * recordId from the intent, requests the record and wires the edit and done buttons. setPage then
 * fills the views from the response and stores the author's name in pageUserName, which sendWords
 * reuses to redraw the words after a successful update. When pageType is 1, a right title button
 * runs the same chain as the record list, member info and then tombstone info, to open
 * WorshipActivity.
 */
package com.master.familytree.worship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.dynamic.bean.EditTombstoneBackgroundBean;
import com.master.familytree.funeral.utils.FuneralImageUtils;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.ShowDeedImageActivity;
import com.master.familytree.trunk.relatives.tree.data.ImageInfo;
import com.master.familytree.trunk.relatives.tree.data.TreeUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.familytree.utils.ToastUtils;
import com.master.familytree.worship.data.Oblation;
import com.master.familytree.worship.data.ScenarJson;
import com.master.toolslibrary.utils.RxUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @describe  祭拜详情
 */
public class WorshipRecordDetailsActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image1_tv)
    TextView image1TV;

    /**
     * Record id from the intent; used both to load the record and as the path suffix when editing
     * its words.
     */
    private int recordId;
    /**
     * Minute-precision pattern for the record time in the summary header.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("祭拜详情");
        // pageType is read only here and only decides whether the worship button appears.
        int pageType = getIntent().getExtras().getInt("pageType", 0);
        if (pageType == 1){
            setTitleRight("去祭拜",12,getResources().getColor(R.color.C_14C3CE));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worship_record_details;
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {
        toWorship();
    }

    /**
     * @describe 去祭拜
     */
    private void toWorship() {
        // family_id is read from the extras at click time; person_id was set in init.
        String family_id = getIntent().getExtras().getString("family_id");
        Map<String, String> params = new ArrayMap<>();
        params.put("genealogy_id", person_id);
        params.put("family_id", family_id);
        OkGo.<FamilyResponse<TreeUserInfo>>post(HttpPath.GET_GENEALOGY_MEMBER_INFO)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<TreeUserInfo>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<TreeUserInfo>> response) {
                        getTombstoneInfo(person_id, family_id, response.body().data);
                    }
                });
    }

    /**
     * @describe 获取墓碑信息
     */
    private void getTombstoneInfo(String gid, String familyId, TreeUserInfo details) {
        OkGo.<FamilyResponse<EditTombstoneBackgroundBean>>get(HttpPathJava.GET_TOMBSTONE_INFO_BY_DEATH + gid)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<EditTombstoneBackgroundBean>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<EditTombstoneBackgroundBean>> response) {
                        // Only a non-null tombstone result opens WorshipActivity, carrying the
                        // member fields from the earlier lookup.
                        if (response.body().data != null) {
                            EditTombstoneBackgroundBean data = response.body().data;
                            startActivity(new Intent(WorshipRecordDetailsActivity.this, WorshipActivity.class)
                                    .putExtra("graveyardPhoto", details.getGraveyard_photo())
                                    .putExtra("gid", gid)
                                    .putExtra("familyId", familyId)
                                    .putExtra("isAdmin", details.getIs_admin())
                                    .putExtra("tombstoneInfo", data)
                                    .putExtra("name", details.getName()));
                        }
                    }
                });
    }

    /**
     * Words-editor views: edit toggles inputRL, inputDone submits inputText, titleTips shows the
     * saved words and scrollView is reset to the top after submitting.
     */
    @BindView(R.id.worship_record_details_edit)
    LinearLayout edit;
    @BindView(R.id.worship_record_details_input)
    RelativeLayout inputRL;
    @BindView(R.id.worship_record_details_tips)
    TextView titleTips;
    @BindView(R.id.worship_record_details_content_done)
    TextView inputDone;
    @BindView(R.id.worship_record_details_content)
    EditText inputText;
    @BindView(R.id.worship_record_details_sv)
    ScrollView scrollView;
    /**
     * Id of the person the record is for; sent as a query parameter when loading and as
     * genealogy_id when going to worship.
     */
    private String person_id;

    @Override
    protected void init() {
        person_id = getIntent().getExtras().getString("person_id");
        recordId = getIntent().getExtras().getInt("recordId");
        // The edit button's visibility is left to setPage, which decides it by comparing user ids.
        getDeparted();
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button toggles the input area; when opening it, the field is made
                // focusable and focused before the keyboard call.
                if (inputRL.getVisibility() == View.GONE) {
                    inputRL.setVisibility(View.VISIBLE);
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                    // Called right after focusing, so the toggle here brings the keyboard up for
                    // the field.
                    hideKeyboard();
                } else {
                    inputRL.setVisibility(View.GONE);
                }
            }
        });
        inputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input closes and the page scrolls to the top whether or not text was typed;
                // only non-empty text is sent, and the field is cleared once the request starts,
                // not after it succeeds.
                inputRL.setVisibility(View.GONE);
                String content = inputText.getText().toString();
                hideKeyboard();
                scrollView.scrollTo(0, 0);
                if (!TextUtils.isEmpty(content)) {
                    sendWords(content);
                    inputText.setText("");
                }
            }
        });
    }

    /**
     * @describe 获取记录详情
     */
    private void getDeparted() {
        // recordId and person_id are joined straight into the URL, and the response data goes
        // whole to setPage.
        OkGo.<FamilyResponse<ScenarJson>>get(HttpPathJava.RECORD + recordId + "?person_id=" + person_id)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<ScenarJson>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<ScenarJson>> response) {
                        setPage(response.body().data);
                    }
                });
    }

    /**
     * @describe 收起键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard between shown and hidden, which is why one helper
            // serves both opening the editor and finishing it.
            imm.toggleSoftInput(1, 0);
        }
    }

    /**
     * @describe 编辑祭拜说的话
     */
    private void sendWords(String content) {
        // The new words go as form parameter sacDiscourse in a PUT to the edit path ending in
        // recordId.
        HashMap<String, String> map = new HashMap<>();
        map.put("sacDiscourse", content);
        PutRequest<FamilyResponse> request = OkGo.put(HttpPathJava.EDIT_WORSHIP_WORDS + recordId);
        request.tag(this);
        request.params(map);
        request.execute(new FamilyDialogCallback<FamilyResponse>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse> response) {
                // Success is judged by the body code 200, not the HTTP status; otherwise the
                // server message is shown as a toast.
                if (200 == response.body().code) {
                    // String.valueOf turns the returned data into display text, so null data would
                    // show as the text null.
                    String obj = String.valueOf(response.body().data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pageUserName comes from setPage; while it is empty the tip line is
                            // left unchanged.
                            if (!TextUtils.isEmpty(pageUserName)){
                                titleTips.setText(pageUserName + ":" + obj);
                                titleTips.setTextColor(Color.parseColor("#333333"));
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort(response.body().msg);
                }
            }
        });
    }

    /**
     * Author name saved by setPage so sendWords can prefix the updated words with it.
     */
    private String pageUserName;

    /**
     * @describe 详情页面数据设置
     */
    private void setPage(ScenarJson scenarJson) {
        // getOblations is used without a null check, so the response must carry a list.
        List<Oblation> list = scenarJson.getOblations();
        pageUserName = scenarJson.getUserName();
        // With no saved words, a grey placeholder prompt is shown instead of name:words in dark
        // text.
        if (!TextUtils.isEmpty(scenarJson.getSacDiscourse())) {
            titleTips.setText(scenarJson.getUserName() + ":" + scenarJson.getSacDiscourse());
            titleTips.setTextColor(Color.parseColor("#333333"));
        } else {
            titleTips.setText("说点什么");
            titleTips.setTextColor(Color.parseColor("#999999"));
        }
        // Editing is offered only when the signed-in uid equals the record's userId, compared as
        // strings.
        if (TextUtils.equals(CommonParametersUtils.getUid(this), String.valueOf(scenarJson.getUserId()))) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        // Groups offerings by name and counts them; for offerings flower, flower, fruit and one of
        // type 99, the map holds flower with 2 and fruit with 1, and chinese ends at 3, because
        // type 99 entries are left out of both groups and total.
        Map<String, List<Oblation>> map = new HashMap<>();
        int chinese = 0;
        for (int i = 0; i < list.size(); i++) {
            Oblation oblation = list.get(i);
            if (oblation.getType() == 99){
                continue;
            }
            // isHaveKey scans the key set with equals, which gives the same answer as containsKey.
            if (isHaveKey(map, oblation.getOblationName())) {
                map.get(oblation.getOblationName()).add(oblation);
            } else {
                List<Oblation> objectList = new ArrayList<>();
                objectList.add(oblation);
                map.put(oblation.getOblationName(), objectList);

            }
            chinese++;
        }
        // Header: user name, the time formatted from getOprTime as epoch milliseconds, the
        // person's name and the total count, then a newline.
        String val = scenarJson.getUserName() + "于" + formatter.format(new Date(scenarJson.getOprTime())) + "向" + scenarJson.getPersonName() + "祭献如下祭品(共计" + chinese + "件):\n";

        // HashMap key order is unspecified, so offering groups may appear in a different order
        // than the server sent them.
        Set<String> keySet = map.keySet();
        Iterator<String> iterator = keySet.iterator();

        StringBuilder mainText = new StringBuilder(val);
        // The iterator advances once per index, keeping i and the key in step; i only drives the
        // two-groups-per-line layout.
        for (int i = 0; i < keySet.size(); i++) {
            String key = iterator.next();
            mainText.append(key);
            mainText.append(":");
            List<Oblation> list1 = map.get(key);
            mainText.append(list1.size());
            mainText.append("件");
            // Even indexes end with four spaces and odd ones with a newline, so groups A:2, B:1,
            // C:3 give A:2件    B:1件, a newline, then C:3件 with trailing spaces.
            if (i % 2 != 0) {
                mainText.append("\n");
            } else {
                mainText.append("    ");
            }
        }
        // trim removes whatever trailing spaces or newline the last group left.
        introduce.setText(mainText.toString().trim());
        // An image id above zero means the record has that photo; it is loaded by id, and a tap
        // opens ShowDeedImageActivity with a one-item list whose URL is BASEHOST, then file/, the
        // id and /download.
        if (scenarJson.getImage1() > 0) {
            image1.setVisibility(View.VISIBLE);
            // Only the first photo has a caption view, and it is shown together with that photo.
            image1TV.setVisibility(View.VISIBLE);
            FuneralImageUtils.loadOriginalImg(image1, "" + scenarJson.getImage1());
            RxUtil.click(image1).subscribe(o -> {
                List<ImageInfo> images = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.setImg_url(HttpPathJava.BASEHOST  + "file/" + scenarJson.getImage1() + "/download");
                images.add(info);
                startActivity(new Intent(this, ShowDeedImageActivity.class)
                        .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) images));
            });
        }
        // Handled like the first photo, but with no caption.
        if (scenarJson.getImage2() > 0) {
            image2.setVisibility(View.VISIBLE);
            FuneralImageUtils.loadOriginalImg(image2, "" + scenarJson.getImage2());
            RxUtil.click(image2).subscribe(o -> {
                List<ImageInfo> images = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.setImg_url(HttpPathJava.BASEHOST + "file/" + scenarJson.getImage2() + "/download");
                images.add(info);
                startActivity(new Intent(this, ShowDeedImageActivity.class)
                        .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) images));
            });
        }
        if (scenarJson.getImage3() > 0) {
            image3.setVisibility(View.VISIBLE);
            FuneralImageUtils.loadOriginalImg(image3, "" + scenarJson.getImage3());
            RxUtil.click(image3).subscribe(o -> {
                List<ImageInfo> images = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.setImg_url(HttpPathJava.BASEHOST  + "file/" + scenarJson.getImage3() + "/download");
                images.add(info);
                startActivity(new Intent(this, ShowDeedImageActivity.class)
                        .putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) images));
            });
        }
    }

    /**
     * @describe 判断有没有这个键值
     */
    private boolean isHaveKey(Map<String, List<Oblation>> map, String key) {
        // Linear scan over the keys with equals, so the cost grows with the number of offering
        // groups.
        Set<String> keys = map.keySet();
        for (String string : keys) {
            if (string.equals(key))
                return true;
        }
        return false;
    }
}
