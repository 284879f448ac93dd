/*
 * Searches funeral services by name within the city saved by the list screen, reusing
 * FuneralListFragment's static query with type 0 so every service type can match. Both the search
 * button and the keyboard's search action run search. It trims the input and rejects an empty
 * keyword with a toast; otherwise it hides the keyboard, queries, and fills the list, showing the
 * empty hint when nothing comes back.
 */
package com.master.familytree.funeral;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.funeral.adapter.FuneralAdapter;
import com.master.familytree.funeral.data.FuneralItem;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

/**
 * 功能描述：在所选城市的殡葬服务机构中按名称搜索
 */
public class FuneralSearchAcitvity extends BaseFamilyTitleActivity {
    private EditText search;
    private TextView emptyTv;
    private FuneralAdapter funeralAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_funeral_search;
    }

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddle("搜索");
    }

    @Override
    protected void init() {
        search = findViewById(R.id.search);
        emptyTv = findViewById(R.id.funeral_empty);
        RecyclerView list = findViewById(R.id.funeral_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        funeralAdapter = new FuneralAdapter();
        list.setAdapter(funeralAdapter);
        RxUtil.click(findViewById(R.id.search_btn)).subscribe(o -> search());
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; any other editor action is left
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Because of the trim, input of only spaces counts as empty and sends no request.
        String name = search.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            RxToast.info("请输入搜索内容");
            return;
        }
        StringUtils.hideInputMethod(search);
        // The city code is read at search time, so a city picked later on the list screen applies
        // to the next search.
        FuneralListFragment.getFuneralItems(this, FuneralListFragment.getCityCode(this), 0, name,
                new FuneralListFragment.OnFuneralItemsListener() {
                    @Override
                    public void onFuneralItems(List<FuneralItem> items) {
                        funeralAdapter.setFuneralItems(items);
                        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onClickTitleLeft() {
        finish();
    }

    @Override
    protected void onClickTitleRight() {

    }
}
