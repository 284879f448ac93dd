/*
 * Shows the list of departed people fetched from the server and narrows it as the user types in
 * the search box. The full result is kept in departeds as the master copy. Each filter pass builds
 * a fresh list from it and hands that list to the adapter, so the master copy is never trimmed.
 * The cancel button is shown only while the box has text, and it resets the search to the full
 * list. Views are bound in onCreateView and released in onDestroyView.
 */
package com.master.familytree.worship.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.master.familytree.R;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.worship.adapter.DieListAdapter;
import com.master.familytree.worship.data.Departed;
import com.master.toolslibrary.utils.CharacterParser;
import com.master.toolslibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DieListFragment extends Fragment {

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    Unbinder unbinder;
    @BindView(R.id.search)
    EditText search;
    private DieListAdapter dieListAdapter;
    private List<Departed> departeds = new ArrayList<>();
    private CharacterParser characterParser;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_die_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        dieListAdapter = new DieListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setAdapter(dieListAdapter);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, deletions included, so the shown rows always match the
                // current text.
                filterDataEntity(s.toString());
                // INVISIBLE rather than GONE, so the hidden button still takes its space in the
                // layout.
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
        characterParser = CharacterParser.getInstance();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which already shows every entry and hides
                // this button. The explicit update below repeats the full list from the master
                // copy.
                search.setText("");
                StringUtils.hideInputMethod(search);
                dieListAdapter.updateListView(departeds);

            }
        });
        // The fetch starts only after the adapter is attached, because its callback writes to both
        // departeds and the adapter.
        getDeparted();
    }


    // Keeps entries whose name contains the text or whose pinyin starts with it
    private void filterDataEntity(String filterStr) {
        List<Departed> list = new ArrayList<>();

        // Empty text shows every entry, using a new list that holds the master copy's items.
        if (TextUtils.isEmpty(filterStr)) {

            list.addAll(departeds);
        } else {

            for (Departed sortModel : departeds) {

                String name = sortModel.getName();
                // Entries with an empty name are skipped, so they never match a non-empty filter.
                // For example, the filter "Li" keeps "Li Ming" through the substring test.
                if (!StringUtils.isEmpty(name)) {
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        list.add(sortModel);
                    }

                }
            }
        }
        dieListAdapter.updateListView(list);
    }


    private void getDeparted() {
        // The request is tagged with this fragment, so pending requests can be found by that tag.
        // On success, the master copy and the adapter both take the returned list.
        GetRequest<FamilyResponse<List<Departed>>> getRequest = OkGo.get(HttpPathJava.FAMILY + "/departed");
        getRequest.tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<Departed>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<Departed>>> response) {
                        departeds.clear();
                        departeds.addAll(response.body().data);
                        dieListAdapter.setDeparteds(response.body().data);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
