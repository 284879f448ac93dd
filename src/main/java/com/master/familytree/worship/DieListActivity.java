/*
 * Shows the departed family members fetched from the server and filters them live as the user
 * types. departeds holds the full list from the response. Each keystroke builds a new filtered
 * list for the adapter, so the full list is never changed by searching. The cancel button clears
 * the text, hides the keyboard and restores the full list.
 */
package com.master.familytree.worship;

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
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.adapter.DieListAdapter;
import com.master.familytree.worship.data.Departed;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DieListActivity extends BaseFamilyTitleActivity {
    private DieListAdapter dieListAdapter;
    /**
     * Unfiltered copy of the last server response. Every filter pass starts from this list.
     */
    private List<Departed> departeds = new ArrayList<>();
    private CharacterParser characterParser;

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_die_list;
    }

    @Override
    protected void initTitle() {
        setTitleMiddle("追思");
        setTitleLeftBack();
    }

    @Override
    protected void init() {
        dieListAdapter = new DieListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(linearLayoutManager);
        swipeTarget.setAdapter(dieListAdapter);
        // Every text change refilters at once. The cancel button is visible only while the box
        // holds text.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterDataEntity(charSequence.toString());
                if (charSequence.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Assigned after the watcher is registered. The watcher only needs it once the user types,
        // which happens after init returns.
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged itself. That already restores the full
                // list and hides the cancel button before the explicit update below.
                search.setText("");
                StringUtils.hideInputMethod(search);
                dieListAdapter.updateListView(departeds);
            }
        });
        getDeparted();
    }

    /**
     * 按姓名或拼音首字母过滤逝者列表
     */
    private void filterDataEntity(String searchStr) {
        List<Departed> filterDateList = new ArrayList<>();
        // An empty query shows every entry, including those with empty names that a non-empty
        // query skips.
        if (TextUtils.isEmpty(searchStr)) {
            filterDateList.addAll(departeds);
        } else {
            for (Departed enclosure : departeds) {
                String name = enclosure.getName();
                if (StringUtils.isEmpty(name)) {
                    continue;
                }
                // An entry matches if its name contains the query anywhere, or if
                // characterParser.getSelling(name) starts with it. For example, the name "Li Ming"
                // with the query "Min" matches through indexOf.
                if ((name.indexOf(searchStr.toString()) != -1 || characterParser.getSelling(name).startsWith(searchStr.toString()))) {
                    filterDateList.add(enclosure);
                }
            }
        }
        dieListAdapter.updateListView(filterDateList);
    }

    private void getDeparted() {
        OkGo.<FamilyResponse<List<Departed>>>get(HttpPathJava.FAMILY + "/departed")//
                .tag(this)//
                .execute(new FamilyDialogCallback<FamilyResponse<List<Departed>>>(this) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<Departed>>> response) {
                        // departeds gets its own copy of the entries, while the adapter receives
                        // the response list itself.
                        departeds.clear();
                        departeds.addAll(response.body().data);
                        dieListAdapter.setDeparteds(response.body().data);
                    }
                });
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }
}
