/*
 * Lets the user pick a family and grant it access to an album. init reads the album from the
 * "albumInfo" extra, sets up the list and the search box, and starts a GET for the user's
 * families. Each keystroke filters the loaded list into a new copy, and cancel clears the query
 * and restores the full list. Tapping a family posts a privilege change for the album and closes
 * the screen on success.
 */
package com.master.familytree.album;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.master.familytree.R;
import com.master.familytree.album.adapter.ShareFamilyListAdapter;
import com.master.familytree.album.data.MyAlbum;
import com.master.familytree.album.viewholder.ShareFamilyViewHolder;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.FamilyListJson;
import com.master.familytree.trunk.relatives.tree.data.InlawsData;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class ShareToFamilyAlbumActivity extends BaseFamilyTitleActivity implements ShareFamilyViewHolder.ShareFamilyOnClickListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;

    private ShareFamilyListAdapter familyListAdapter;
    private CharacterParser characterParser;//汉字转换成拼音的类
    /**
     * Full, unfiltered server result. It is null until the request succeeds; filtering copies from
     * it and cancel restores it.
     */
    private FamilyListJson familyListJson;
    private MyAlbum album;


    @Override
    protected void initTitle() {
        setTitleMiddleBold("选择家族");
        setTitleLeftBack();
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
        return R.layout.activity_share_to_family_album;
    }

    @Override
    protected void init() {
        // The album id from this extra builds the privilege URL in onShareFamily.
        album = getIntent().getExtras().getParcelable("albumInfo");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(layoutManager);
        familyListAdapter = new ShareFamilyListAdapter();
        familyListAdapter.setShareFamilyOnClickListener(this);
        swipeTarget.setAdapter(familyListAdapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change. Cancel is shown only while text is present;
                // INVISIBLE keeps its space in the layout.
                filterDataEntity(s.toString());
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must be set before any non-empty query is filtered, since filterDataEntity uses it only
        // then.
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text already fires the watcher, which resets the list and hides
                // cancel; the list is then set once more after the keyboard is hidden.
                search.setText("");
                StringUtils.hideInputMethod(ShareToFamilyAlbumActivity.this.search);
                familyListAdapter.setFamilyDes(familyListJson);
            }
        });
        getGenealogyFamilyList();

    }

    private void filterDataEntity(String filterStr) {
        FamilyListJson data = null;
        // With an empty query or no data loaded yet, the full list is shown, which may be null.
        if (TextUtils.isEmpty(filterStr) || familyListJson == null) {
            data = familyListJson;
        } else {
            // The result is a fresh object with two empty lists, so the loaded data is never
            // changed by filtering.
            data = new FamilyListJson();
            data.setMy_family(new ArrayList<>());
            data.setOther_family(new ArrayList<>());
            for (InlawsData item : familyListJson.getMy_family()) {
                String name = item.getFamily_name();
                // An item matches if its name contains the query anywhere, or if the name's
                // spelling from characterParser starts with the query. Both checks are
                // case-sensitive. Families of both groups are filtered the same way.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    data.getMy_family().add(item);
                }
            }
            for (InlawsData item : familyListJson.getOther_family()) {
                String name = item.getFamily_name();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    data.getOther_family().add(item);
                }
            }
        }
        familyListAdapter.setFamilyDes(data);
    }


    /**
     * 取得所有家族
     */
    private void getGenealogyFamilyList() {
        OkGo.<FamilyResponse<FamilyListJson>>get(HttpPathJava.GENEALOGY_LIST).tag(this).execute(new FamilyDialogCallback<FamilyResponse<FamilyListJson>>(this) {
            @Override
            public void onSuccess(Response<FamilyResponse<FamilyListJson>> response) {
                familyListJson = response.body().data;
                // The list is shown and the user's own families are stored only when my_family is
                // non-empty. Otherwise familyListJson is still kept, and searches can still show
                // other_family entries.
                if (familyListJson != null && familyListJson.getMy_family().size() > 0) {
                    familyListAdapter.setFamilyDes(familyListJson);
                    // Caches the user's own families application-wide for other screens.
                    CommonParametersUtils.setFamilys(FamilyApplication.getContext(), familyListJson.getMy_family());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onShareFamily(InlawsData item) {
        Map<String, String> map = new ArrayMap<>();
        // Sends privilege "2" with exactly one family id and an empty person_ids value.
        map.put("privilege", "2");
        map.put("family_ids", item.getFamily_id() + "");
        map.put("person_ids", "");
        OkGo.<FamilyResponse<MyAlbum>>post(HttpPathJava.ABLUM + "/" + album.getId() + "/privilege").tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<MyAlbum>>(this, true) {

            @Override
            public void onSuccess(Response<FamilyResponse<MyAlbum>> response) {
                // On success, a toast says the album was shared and the screen closes.
                RxToast.success("分享相册成功！");
                finish();
            }
        });
    }
}
