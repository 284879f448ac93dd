/*
 * Lets the user choose a phone country or region code and returns it to the caller as the "area"
 * extra, such as "+86". init sets up the list and click handler, then loads the countries from the
 * server. On success it refills both the country list and the adapter and checks the row matching
 * the "area" passed in. Clicks depend on row i of the adapter being countries.get(i).
 */
package com.master.familytree.login.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.login.bean.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择手机号的国家或地区区号，选中后以 "area"（如 +86）返回
 */
public class CountrieListActivity extends BaseFamilyTitleActivity {

    private ListView countrieList;
    /**
     * Kept parallel to the adapter's rows so a click position can be mapped back to its Country.
     */
    private final List<Country> countries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countrie_list;
    }

    @Override
    protected void initTitle() {
        setTitleMiddleBold("选择国家和地区");
        setTitleLeftBack();
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    /**
     * Left empty because the title bar gets no right button (initTitle sets only the middle and
     * left).
     */
    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected void init() {
        countrieList = findViewById(R.id.countrieList);
        // Backed by a fresh ArrayList, so the adapter's clear and add calls in onSuccess can
        // change it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        countrieList.setAdapter(adapter);
        countrieList.setOnItemClickListener((parent, view, position, id) -> {
            // A country with code "86" returns "+86" under the "area" key; the caller reads it
            // from the result Intent.
            setResult(RESULT_OK, new Intent().putExtra("area", "+" + countries.get(position).getCode()));
            finish();
        });
        // tag(this) ties the request to this screen so it can be cancelled by that tag.
        OkGo.<FamilyResponse<List<Country>>>get(HttpPath.GET_COUNTRYS)
                .tag(this)
                .execute(new FamilyDialogCallback<FamilyResponse<List<Country>>>(this, true) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<Country>>> response) {
                        // The code the caller passed in, in the same "+code" form this screen
                        // returns; when it is null no row matches.
                        String area = getIntent().getStringExtra("area");
                        // Both the data list and the adapter are cleared before refilling so the
                        // two stay index-aligned.
                        countries.clear();
                        countries.addAll(response.body().data);
                        adapter.clear();
                        for (Country country : countries) {
                            adapter.add(country.getName() + "  +" + country.getCode());
                        }
                        for (int i = 0; i < countries.size(); i++) {
                            // Each row whose "+" plus code equals the incoming area is marked
                            // checked, showing the current choice.
                            if (("+" + countries.get(i).getCode()).equals(area)) {
                                countrieList.setItemChecked(i, true);
                            }
                        }
                    }
                });
    }
}
