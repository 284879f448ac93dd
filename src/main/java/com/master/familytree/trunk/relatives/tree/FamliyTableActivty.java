/*
 * Shows one family's genealogy as a table, fetched one generation at a time from the server. init
 * reads the family name and id from the intent extras, sets up the three columns and the table
 * config, then loads page 1. Pull-to-refresh resets the page to 1 and load-more advances it, and
 * both then call getUsers. Each successful response sets total from the maximum generation, marks
 * spouses in their names, and then either replaces the table data or appends rows. The page
 * counter is shared by all of these paths: it is checked against total before each request and
 * stepped back after a failed load-more.
 */
package com.master.familytree.trunk.relatives.tree;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.ArrayColumn;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPath;
import com.master.familytree.http.callback.FamilyDialogCallback;
import com.master.familytree.trunk.relatives.tree.data.BookUser;
import com.master.familytree.trunk.relatives.tree.data.Ebook;
import com.master.familytree.trunk.relatives.tree.data.EbookJson;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文  名： FamliyTableActivty
 * <p/>
 * 备  注：电子书
 */

public class FamliyTableActivty extends BaseFamilyTitleActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.swipe_target)
    SmartTable<Ebook> table;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.upInfo)
    RelativeLayout upInfo;

    /**
     * Generation number sent as the "generation" request parameter; it starts at the first
     * generation.
     */
    private int page = 1;
    /**
     * Stays 0 until a response arrives, and while it is 0 the end-of-list check in getUsers is
     * skipped.
     */
    private int total;
    private String familyId, familyName;

    private ArrayColumn<String> introduceColumn, nameColumn;
    private Column<String> generationColumn;
    private Map<String, Bitmap> map = new HashMap();
    /**
     * Collects the BookUser entries from every Ebook of each successful response.
     */
    private List<BookUser> bookUsers = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_table;
    }

    @Override
    protected void initTitle() {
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
    protected void init() {
        familyName = getIntent().getExtras().getString("familyName");
        setTitleMiddleBold("" + familyName + "");
        familyId = getIntent().getExtras().getString("familyId");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Minimum table width is the screen width less 32dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 96 = 984 px.
        int tableWidth = getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dip2px(this, 32f);
        table.getConfig().setMinTableWidth(tableWidth);
        generationColumn = new Column<>("世代", "generation");
        // Puts each character on its own line so the generation label reads vertically; for
        // example, "12" becomes "1\n2\n".
        generationColumn.setFormat(new IFormat<String>() {
            @Override
            public String format(String date) {
                String value = "";
                for(int i= 0;i<date.length();i++){
                    value+= date.charAt(i)+"\n";
                }
                return value;
            }
        });
        // The dotted field path reads name from each element of an Ebook's family_users list, so
        // one generation row can hold several people.
        nameColumn = new ArrayColumn<>("姓名", "family_users.name");
        DensityUtils.dp2px(this, 58);
        nameColumn.setMinHeight(DisplayUtil.dip2px(this, 60));

        introduceColumn = new ArrayColumn<>("简介", "family_users.des");
        introduceColumn.setWidth(DisplayUtil.dip2px(this, 100));
        introduceColumn.setTitleAlign(Paint.Align.LEFT);

        // Only the table title, which is the family name passed to TableData, is shown; column
        // headers and row and column sequence numbers are hidden.
        table.getConfig().setShowTableTitle(true);
        table.getConfig().setShowColumnTitle(false);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);

        getUsers();
    }

    @Override
    public void onLoadMore() {
        // The upInfo panel is hidden once the user pulls to load more.
        upInfo.setVisibility(View.GONE);
        page++;
        getUsers();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getUsers();
    }


    private void getUsers() {
        // Stops once the page passes the last generation; with total 5, a load-more to page 6 only
        // shows the toast and ends the loading indicator without a request.
        if (page > total && total != 0) {
            RxToast.info(FamliyTableActivty.this, "没有更多了！", 0, false).show();
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("generation", "" + page + "");
        params.put("family_id", "" + familyId + "");
        OkGo.<FamilyResponse<EbookJson>>post(HttpPath.GET_GENEALOGY_LIST_FOR_EBOOK)
                .tag(this)
                .params(params)
                .execute(new FamilyDialogCallback<FamilyResponse<EbookJson>>(this) {
                    @Override
                    public void onError(Response<FamilyResponse<EbookJson>> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same generation again, and never lets the page drop below 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<FamilyResponse<EbookJson>> response) {
                        EbookJson json = response.body().data;
                        // A missing body or list leaves total and the table unchanged, while
                        // onFinish still clears the indicators.
                        if (json == null || json.getList() == null) {
                            return;
                        }
                        total = json.getMax_generation();
                        List<Ebook> listEbook = json.getList();
                        for (Ebook ebook : listEbook) {
                            for (BookUser bookUser : ebook.getFamily_users()) {
                                // An is_spouse value of 1 adds a spouse marker to the name on a
                                // second line.
                                if (bookUser.getIs_spouse() == 1) {
                                    bookUser.setName(bookUser.getName() + "\n(配偶)");
                                }
                            }
                            bookUsers.addAll(ebook.getFamily_users());
                        }
                        // Page 1 (the first load or a refresh) builds fresh TableData that
                        // replaces the old rows; later pages append their generation's rows to the
                        // existing table.
                        if (page == 1) {
                            final TableData tableData = new TableData<>(familyName, listEbook, generationColumn, nameColumn, introduceColumn);
                            table.setTableData(tableData);
                        } else {
                            table.addData(listEbook, true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so neither the refresh spinner nor
                        // the load-more spinner stays on screen.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }


}
